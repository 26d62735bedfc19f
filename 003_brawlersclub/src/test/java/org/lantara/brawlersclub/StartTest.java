/*
 * Launches a server with the agent jar and the compiled classes of all three modules. It drives a
 * few lines through the mods and checks the load messages, the farmland change, a shrine, the save
 * at stop, and that no mixin or error text was printed.
 */
package org.lantara.brawlersclub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The README's start command with all three mods, driven from its console. */
class StartTest extends ServerTest {

    @Test
    void startLoadsTheThreeModsWeavesTheMixinsRunsLinesAndSavesOnStop() throws Exception {
        Path dir = Files.createTempDirectory("start");
        // The jar named by the agent.jar system property comes first, followed by each module's
        // target/classes, joined with the platform's path separator.
        String classPath = Stream.of("001_salty", "002_biomestarters", "003_brawlersclub")
                .map(m -> Path.of("..", m, "target", "classes").toAbsolutePath().toString())
                .collect(Collectors.joining(File.pathSeparator, System.getProperty("agent.jar") + File.pathSeparator, ""));
        // The farmland at 0 63 5 lies in the ocean set by the biome line, and the random tick
        // gives the mixin its chance to change it.
        List<String> out = launch(dir, classPath,
                "@Alice join op",
                "biome 0 5 0 5 ocean",
                "setblock 0 63 5 farmland",
                "randomtick 0 63 5",
                "block 0 63 5",
                "@Alice look 0 63 -2",
                "@Alice /biomestarter shrine create land",
                "tournament cancel",
                "stop");
        String all = String.join("\n", out);

        assertTrue(all.contains("Biome Starters mod is loading!"), all);
        assertTrue(all.contains("Brawler's Club initialized on NeoForge!"), all);
        assertTrue(all.contains("Shrine data loaded."), all);
        assertTrue(out.contains("[server] started"), all);
        assertTrue(out.contains("[broadcast] Alice joined the game"), all);
        // MixinFarmBlock turned the farmland in an ocean into salted earth.
        assertTrue(all.contains("[block] 0, 63, 5 salty:salted_earth in minecraft:ocean"), all);
        assertTrue(out.contains("[Alice] LAND Shrine created successfully at 0, 63, -2"), all);
        assertTrue(out.contains("[console] Tournament cancelled."), all);
        // Any of these texts anywhere in the output fails the test.
        assertFalse(all.contains("[mixin]") || all.contains("InjectionError") || all.contains("[error]"), all);
        assertEquals("[server] stopped", out.get(out.size() - 1), all);
        // Shrine data is written to the world's data folder when the server stops.
        assertTrue(Files.exists(dir.resolve("world/data/biomestarters_shrines.dat")), "saved data written at stop");
    }
}
