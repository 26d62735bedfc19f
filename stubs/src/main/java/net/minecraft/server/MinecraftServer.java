// Stand-in for Minecraft's MinecraftServer: one overworld, the players, the commands and the tasks run between ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(this, Level.OVERWORLD, worldDir);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    /**
     * Only the overworld exists here, so the nether and end keys give null from getLevel.
     */
    public Set<ResourceKey<Level>> levelKeys() { return Set.of(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return key.equals(Level.OVERWORLD) ? overworld : null; }

    public String[] getPlayerNames() {
        return playerList.getPlayers().stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new);
    }

    /**
     * Named "console" here, where the game's server source is named "Server"; both have permission
     * level 4.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, "console", 4); }

    /** Queued to run on the server thread between ticks. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One tick: ServerTickEvent.Pre, the queued tasks, the level, ServerTickEvent.Post. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        runTasks();
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
