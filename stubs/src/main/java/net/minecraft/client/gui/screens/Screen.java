// Stand-in for Minecraft's Screen: a title and its buttons; the host presses them by label.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<Button> buttons = new ArrayList<>();
    public int width = 427, height = 240;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<Button> buttons() { return buttons; }

    protected void init() {
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    /**
     * Widgets go into one list here; Minecraft adds them to separate renderable, child and
     * narratable lists.
     */
    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }
}
