package org.lantara.brawlersclub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;
import org.lantara.brawlersclub.registry.ItemRegistry;

/** Brawler's Club loading: its config, its data folder and the ticket's creative tab. */
@Execution(ExecutionMode.CONCURRENT)
class LoadingTest extends ServerTest {

    @Test
    void configIsWrittenReadOrReplacedAndTheTicketIsInToolsAndUtilities() throws Exception {
        // The config ServerTest writes before the start is the one in use (the default allows 32).
        assertEquals(4, Brawlersclub.getConfigManager().getConfig().tournament().maxPlayers());
        assertTrue(Files.isDirectory(GAME_DIR.resolve("brawlersclub")));
        assertTrue(CreativeModeTabs.TABS.get(CreativeModeTabs.TOOLS_AND_UTILITIES.location()).getDisplayItems().stream()
                .anyMatch(stack -> stack.is(ItemRegistry.TOURNAMENT_TICKET.get())));

        // Missing, then top-level entries missing, then no JSON at all: the defaults are written each time.
        String defaults = null;
        for (String config : Arrays.asList(null, "{\"tournament\": {}}", "{oops")) {
            Path dir = Files.createTempDirectory("loading");
            launchOwn(dir, config, "stop");
            String written = Files.readString(dir.resolve("config/brawlersclub.json"));
            if (defaults == null) defaults = written;
            assertEquals(defaults, written);
            assertTrue(Files.isDirectory(dir.resolve("brawlersclub")));
        }
        // Empty data files, as an interrupted save leaves them, load as no data.
        Path data = Files.createDirectories(Files.createTempDirectory("empty").resolve("brawlersclub"));
        Files.writeString(data.resolve("player_stats.json"), "");
        Files.writeString(data.resolve("arenas.json"), "");
        List<String> out = launchOwn(data.getParent(), null, "@A join op", "@A /tournament setarena hall spectator", "tournament stats A", "stop");
        assertTrue(out.containsAll(List.of("[A] Set spectator location for building 'hall'.", "[console] A's Stats: 0 Wins / 0 Losses")), out.toString());
        for (String name : new String[] {"\"3v3_standard\"", "\"6v6_open\"", "\"default\"", "\"standard_pack\"", "\"Mewtwo\""}) {
            assertTrue(defaults.contains(name), defaults);
        }
    }
}
