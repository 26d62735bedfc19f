// Stand-in host: the game's part. Starts the server with the mods loaded, runs console lines on the server thread, saves on stop.
package standin;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.cobblemon.mod.common.Cobblemon;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public final class Host {
    private final MinecraftServer server;
    private final ConcurrentLinkedQueue<Runnable> jobs = new ConcurrentLinkedQueue<>();
    private final Thread thread;
    private volatile boolean running = true;

    private Host(MinecraftServer server, boolean realTime) {
        this.server = server;
        this.thread = new Thread(() -> loop(realTime), "Server thread");
        thread.setDaemon(true);
        thread.start();
    }

    public MinecraftServer server() { return server; }

    /**
     * Loads the mods (once per process) with gameDir as the game directory, then starts a server on gameDir/world.
     * With realTime the server ticks 20 times a second; otherwise only the console's tick lines move it.
     */
    public static Host start(Path gameDir, boolean realTime) throws Exception {
        FMLPaths.setGameDir(gameDir);
        Mods.load();
        Path worldDir = FMLPaths.GAMEDIR.get().resolve("world");
        Files.createDirectories(worldDir);
        MinecraftServer server = new MinecraftServer(worldDir);
        Tags.load(worldDir);
        for (ModContainer mod : Mods.loaded()) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) config.load(worldDir.resolve("serverconfig"));
            }
        }
        registerVanillaCommands(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        Host host = new Host(server, realTime);
        host.call(() -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
        Console.print("[server] started");
        return host;
    }

    private void loop(boolean realTime) {
        long next = System.nanoTime();
        while (running) {
            for (Runnable job; (job = jobs.poll()) != null; ) job.run();
            guard(server::runTasks);
            if (realTime && System.nanoTime() >= next) {
                next += 50_000_000L;
                guard(server::tickServer);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void guard(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException | Error e) {
            Console.print("[error] " + e);
            e.printStackTrace();
        }
    }

    /** Runs the task on the server thread and waits for it. */
    public void call(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        jobs.add(() -> {
            guard(task);
            done.complete(null);
        });
        done.join();
    }

    /** Runs one console line on the server thread, then the tasks it handed in; returns the lines printed meanwhile. */
    public List<String> run(String line) {
        int from = Console.mark();
        call(() -> {
            Console.handle(server, line);
            server.runTasks();
        });
        return Console.since(from);
    }

    /** Writes the clocks, the dirty saved data and chunk attachments, then stops the server thread. */
    public void stop() {
        // A real server stop saves every level and each player. Here only the overworld's save
        // runs before the loop's flag ends the thread.
        call(() -> server.overworld().save());
        running = false;
        Console.print("[server] stopped");
    }

    private static void registerVanillaCommands(MinecraftServer server) {
        var dispatcher = server.getCommands().getDispatcher();
        // Vanilla /give takes a selector of many players and an item with components, drops what
        // does not fit and returns the number of targets. Here only the first profile gets the
        // item, leftovers are not dropped, and the result is the count.
        dispatcher.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("player", GameProfileArgument.gameProfile())
                        .then(Commands.argument("item", StringArgumentType.word())
                                .executes(c -> give(c, 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        dispatcher.register(Commands.literal("pokeheal").requires(s -> s.hasPermission(2))
                .then(Commands.argument("player", GameProfileArgument.gameProfile()).executes(c -> {
                    ServerPlayer player = player(c);
                    Cobblemon.INSTANCE.getStorage().getParty(player).heal();
                    c.getSource().sendSuccess(() -> Component.literal("Healed " + player.getGameProfile().getName() + "'s party"), true);
                    return 1;
                })));
        // Vanilla /gamemode also knows adventure and spectator and can take a target. This one
        // only switches the caller between creative and survival.
        dispatcher.register(Commands.literal("gamemode").requires(s -> s.hasPermission(2))
                .then(Commands.argument("mode", StringArgumentType.word()).executes(c -> {
                    ServerPlayer player = c.getSource().getPlayerOrException();
                    String mode = StringArgumentType.getString(c, "mode");
                    if (!mode.equals("creative") && !mode.equals("survival")) throw new CommandSyntaxException("Unknown game mode '" + mode + "'");
                    player.setCreative(mode.equals("creative"));
                    c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + mode), true);
                    return 1;
                })));
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        var profile = GameProfileArgument.getGameProfiles(c, "player").iterator().next();
        return c.getSource().getServer().getPlayerList().getPlayer(profile.getId());
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer player = player(c);
        String id = StringArgumentType.getString(c, "item");
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        player.getInventory().add(new ItemStack(item, count));
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " " + BuiltInRegistries.ITEM.getKey(item) + " to " + player.getGameProfile().getName()), true);
        return count;
    }

    /** Lines printed so far, for a caller that waits on work of other threads. */
    public static List<String> output() { return new ArrayList<>(Console.since(0)); }
}
