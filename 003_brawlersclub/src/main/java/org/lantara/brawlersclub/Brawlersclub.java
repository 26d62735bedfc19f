/*
 * Wires the mod together at load time. The constructor registers items and a creative-tab hook,
 * loads the config and saved data, and builds the tournament manager. It then subscribes the
 * server-started, tick and command handlers, plus the battle and protection listeners. The three
 * managers sit in static fields that commands and listeners reach through the getters, which
 * return null until the constructor has run.
 */
package org.lantara.brawlersclub;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.lantara.brawlersclub.commands.TournamentCommand;
import org.lantara.brawlersclub.config.Config;
import org.lantara.brawlersclub.config.ConfigManager;
import org.lantara.brawlersclub.data.DataManager;
import org.lantara.brawlersclub.listeners.BattleListener;
import org.lantara.brawlersclub.listeners.ProtectionListener;
import org.lantara.brawlersclub.registry.ItemRegistry;
import org.lantara.brawlersclub.tournament.TournamentManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("brawlersclub")
public class Brawlersclub {
    public static final String MOD_ID = "brawlersclub";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ConfigManager configManager;
    private static DataManager dataManager;
    private static TournamentManager tournamentManager;

    /**
     * Counts ticks since the last auto-start. It only advances while auto-start is on and the
     * interval parses to a positive value, and it resets to zero when a tournament is launched.
     */
    private int tickCounter = 0;

    public Brawlersclub(IEventBus modEventBus) {
        // Register registries
        ItemRegistry.register(modEventBus);
        modEventBus.addListener(this::addCreative);

        // Initialize Managers
        configManager = new ConfigManager();
        // The config is loaded before the tick handler is registered, because onServerTick reads
        // it on every tick.
        configManager.loadConfig();

        dataManager = new DataManager();
        dataManager.load();

        tournamentManager = new TournamentManager();

        // Register Events
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onCommandRegister);

        // Register other listeners
        BattleListener.register();
        ProtectionListener.register();

        LOGGER.info("Brawler's Club initialized on NeoForge!");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ItemRegistry.TOURNAMENT_TICKET);
        }
    }

    private void onServerStarted(ServerStartedEvent event) {
        // The tournament manager only receives the server once the server has fully started.
        getTournamentManager().setServerInstance(event.getServer());
    }

    private void onCommandRegister(RegisterCommandsEvent event) {
        TournamentCommand.register(event.getDispatcher());
    }

    private void onServerTick(ServerTickEvent.Post event) {
        Config.TournamentSettings settings = getConfigManager().getConfig().tournament();
        if (!settings.autoStart()) return;

        // The interval is parsed again on every tick, so an invalid or non-positive value keeps
        // auto-start idle.
        long intervalTicks = parseIntervalToTicks(settings.interval());
        if (intervalTicks <= 0) return;

        tickCounter++;
        // With the default "2h" the threshold is 2 × 3600 × 20 = 144000 ticks, which is two hours
        // at 20 ticks per second.
        if (tickCounter >= intervalTicks) {
            tickCounter = 0;
            String autoFormat = settings.autoStartFormat();
            // Starts with the server's own command source and the configured auto-start format. It
            // passes true where the start command passes false, and never requires a ticket.
            getTournamentManager().startTournament(event.getServer().createCommandSourceStack(), autoFormat, true, false);
        }
    }

    /**
     * Splits the string into a number and a one-letter unit, so "30s" gives 600 and "5m" gives
     * 6000. An unknown unit returns -1. An empty, null or non-numeric value throws inside the try
     * and is logged before returning -1.
     */
    private long parseIntervalToTicks(String interval) {
        try {
            char unit = interval.charAt(interval.length() - 1);
            int value = Integer.parseInt(interval.substring(0, interval.length() - 1));
            return switch (unit) {
                case 's' -> value * 20L;
                case 'm' -> value * 60L * 20L;
                case 'h' -> value * 3600L * 20L;
                default -> -1;
            };
        } catch (Exception e) {
            LOGGER.error("Invalid time interval format in config: {}", interval);
            return -1;
        }
    }

    public static ConfigManager getConfigManager() { return configManager; }
    public static DataManager getDataManager() { return dataManager; }
    public static TournamentManager getTournamentManager() { return tournamentManager; }
}
