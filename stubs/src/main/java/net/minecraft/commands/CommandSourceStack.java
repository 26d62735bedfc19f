// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import standin.Console;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final Entity entity;
    private final String name;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, Entity entity, String name, int permission) {
        this.server = server;
        this.entity = entity;
        this.name = name;
        this.permission = permission;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public boolean hasPermission(int level) { return permission >= level; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public Vec3 getPosition() { return entity != null ? entity.position() : new Vec3(0, 0, 0); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * The admin broadcast flag is ignored; Minecraft also relays the message to operators when it
     * is set.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { reply(message.get()); }
    /**
     * Minecraft shows failures in red; this stub sends the message unstyled.
     */
    public void sendFailure(Component message) { reply(message); }

    private void reply(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else Console.print("[" + name + "] " + message.getString());
    }
}
