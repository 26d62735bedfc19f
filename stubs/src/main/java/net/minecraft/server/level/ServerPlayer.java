// Stand-in for Minecraft's ServerPlayer: prints what the player would see, opens menus and screens, teleports.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

import standin.Console;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    private final int permissionLevel;
    private boolean creative;
    private int containerCounter;

    /**
     * The permission level is fixed when the player is built here, while the game looks it up from
     * the server's operator list.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public int getPermissionLevel() { return permissionLevel; }
    @Override public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /**
     * Prints to the console here instead of sending a chat packet to the client as the game does.
     */
    public void sendSystemMessage(Component message, boolean actionBar) {
        Console.print("[" + getGameProfile().getName() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getGameProfile().getName(), permissionLevel);
    }

    /**
     * Only the level, position and rotation are set here, while the game also moves the player
     * between levels and sends the new position to the client.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        this.level = level;
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
    }

    /** The server menu from the provider, then the client's menu from the menu type and the written data, then its screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
        extraData.accept(data);
        AbstractContainerMenu clientMenu = menu.getType().create(id, getInventory(), data);
        Console.print("[" + getGameProfile().getName() + " menu] " + provider.getDisplayName().getString());
        MenuScreens.open(this, clientMenu, provider.getDisplayName());
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu == null) return;
        containerMenu = null;
        MenuScreens.close(this);
        menu.removed(this);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        Console.print("[" + getGameProfile().getName() + " menu] closed");
    }
}
