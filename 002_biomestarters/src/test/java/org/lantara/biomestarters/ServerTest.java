package org.lantara.biomestarters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.Host;
import standin.ServerTests;

/**
 * One stand-in server per test JVM, started in a temporary game folder with this module's mod
 * loaded as the start command loads it. Tests share it, so each uses its own players and places.
 */
abstract class ServerTest extends ServerTests {
    static final Path GAME_DIR;
    static final Host HOST;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("game");
            // The event, custom pools and gacha catalysts the tests offer to, read at start.
            Files.createDirectories(GAME_DIR.resolve("config"));
            Files.writeString(GAME_DIR.resolve("config/biomestarters-events.json"), """
                    {"custom_pools": {"ghost_pool": ["gastly"], "dragon_pool": ["bagon"]},
                     "events": {"spooky_hollow": {"catalysts": {"minecraft:bone": {"targetBucketOrSpecies": "ghost_pool", "bonusProperties": "level=15"}}}},
                     "gacha_catalysts": {"minecraft:emerald": {"unlocksRegularPool": true, "bonusProperties": "level=20"},
                      "#c:ores/iron": {"isSpecificPokemon": true, "targetBucketOrSpecies": "ditto", "bonusProperties": "level=7", "waitDays": 0.5},
                      "is_food": {"targetBucketOrSpecies": "dragon_pool", "waitDays": 2.5}}}""");
            HOST = Host.start(GAME_DIR, false);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs console lines one after another; returns what they printed. */
    static List<String> run(String... lines) {
        return ServerTests.run(HOST, lines);
    }

    /** Fails unless out holds lines ending so, in this order (other lines may come between). */
    static void expect(List<String> out, String... lines) {
        int i = 0;
        for (String line : out) if (i < lines.length && line.endsWith(lines[i])) i++;
        assertEquals(lines.length, i, "missing " + (i < lines.length ? lines[i] : "") + " in\n" + String.join("\n", out));
    }
}
