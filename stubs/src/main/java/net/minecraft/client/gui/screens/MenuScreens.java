// Stand-in for Minecraft's MenuScreens: screen factories by menu type, and the screen each local player has open.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();
    private static final Map<UUID, Screen> OPEN = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        FACTORIES.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void open(ServerPlayer player, M menu, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) FACTORIES.get(menu.getType());
        // This stub returns silently when no factory is registered; Minecraft logs a warning.
        if (factory == null) return;
        Screen screen = factory.create(menu, player.getInventory(), title);
        // The size is fixed here; Minecraft sizes a screen from the game window.
        screen.init(427, 240);
        OPEN.put(player.getUUID(), screen);
    }

    public static Screen screenOf(ServerPlayer player) { return OPEN.get(player.getUUID()); }

    public static void close(ServerPlayer player) { OPEN.remove(player.getUUID()); }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
