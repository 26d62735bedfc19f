package org.lantara.biomestarters.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lantara.biomestarters.network.packets.AcceptOfferingPacket;

/**
 * Client screen of the offering menu. Its one button asks the server to accept the offering at
 * the menu's shrine.
 */
public class OfferingScreen extends AbstractContainerScreen<OfferingMenu> {
    // The vanilla dispenser background; the mod ships no art of its own.
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/container/dispenser.png");

    public OfferingScreen(OfferingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        addRenderableWidget(Button.builder(Component.literal("Accept Offering"),
                        button -> PacketDistributor.sendToServer(new AcceptOfferingPacket(menu.getShrinePos())))
                .bounds(leftPos + 110, topPos + 40, 60, 20)
                .build());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
