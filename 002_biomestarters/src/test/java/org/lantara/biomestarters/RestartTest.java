/*
 * Launches separate servers in temporary game folders and checks their printed lines in order with
 * expect. The first test reuses one folder over four launches: default configs are written, broken
 * config files are reported, an offering survives because closing the menu saves it, and the wait
 * stays on the saved clock. The second writes the server config before each start to pick the
 * curse, the Poké Ball rule and the notification.
 */
package org.lantara.biomestarters;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The start command, run more than once in one game folder, or with the server config set before the start. */
class RestartTest extends ServerTest {

    @Test
    void configsAreWrittenOrReadAndShrinesOfferedItemsAndWaitsSurviveRestarts() throws Exception {
        Path dir = Files.createTempDirectory("restart");
        // Ann creates a land shrine at 0 63 -2, the block the later lines use.
        List<String> out = launch(dir, ownClassPath(), "@Ann join op", "@Ann look 0 63 -2", "@Ann /biomestarter shrine create land");
        expect(out, "Successfully loaded biomestarters-events.json (Custom Pools: 2, Events: 1, Catalysts: 2)",
                "Successfully loaded biomestarters-values.json (Exact Items: 3, Tags: 4)", "Shrine data loaded.");
        // The server config is written per world, under world/serverconfig.
        String toml = Files.readString(dir.resolve("world/serverconfig/biomestarters-server.toml"));
        for (String line : List.of("[\"Shrine Settings\"]", "requirePokeballInOffering = true", "wait_days_common = 0.2", "wait_days_ultra_rare = 3.0",
                "common = 1", "ultra_rare = 100", "curse_type = \"SEVERE\"", "notification_type = \"BIOME\"")) {
            assertTrue(toml.contains(line), toml);
        }
        // The events file is cut down to one pool with no events or catalysts, and the values file
        // is left as unfinished JSON so its load fails.
        Files.writeString(dir.resolve("config/biomestarters-events.json"), "{\"custom_pools\": {\"p\": [\"eevee\"]}}");
        Files.writeString(dir.resolve("config/biomestarters-values.json"), "{\"exact_items\": ");
        // The offering made in this run is saved only because closing the menu marks the shrines dirty.
        out = launch(dir, ownClassPath(), "@Ann join op", "@Ann use 0 63 -2", "@Ann slot 0 cobblemon:poke_ball",
                "@Ann slot 1 minecraft:diamond", "@Ann close");
        expect(out, "Successfully loaded biomestarters-events.json (Custom Pools: 1, Events: 0, Catalysts: 0)",
                "Failed to load biomestarters-values.json! Check for syntax errors.", "[Ann menu] Offering Shrine");
        // 240000 ticks are 10 days, so the offering made in the previous launch is old enough to
        // accept.
        out = launch(dir, ownClassPath(), "@Ann join op", "time add 240000", "@Ann use 0 63 -2", "@Ann press Accept Offering", "tick 20", "@Ann use 0 63 -2");
        // The values file still does not parse, so the diamond scores by the heuristics: 1 + 25.
        expect(out, "[Ann] §e[DEBUG] Points Calculated: 26 | Target Biome: minecraft:plains");
        // The clocks are saved with the world, so the wait (under a day, not the 11 days of a clock back at 0) holds over a restart.
        String wait = "[Ann actionbar] §eThe scent of your offering is growing strong. It should be ready by the next dawn.";
        expect(out, wait);
        // A fourth launch in the same folder must still show the same wait.
        expect(launch(dir, ownClassPath(), "@Ann join op", "@Ann use 0 63 -2"), wait);
    }

    @Test
    void theServerConfigChoosesTheCurseTheBallRequirementAndTheNotification() throws Exception {
        // The bone is offered alone; 4800 ticks are 0.2 of a 24000-tick day, the default common
        // wait; then the shrine is broken and milk is drunk, with status lines between.
        String[] lines = {"@Eve join op", "@Eve look 0 63 -2", "@Eve /biomestarter shrine create land", "@Eve use 0 63 -2",
                "@Eve slot 0 minecraft:bone", "@Eve press Accept Offering", "time add 4800", "tick 100", "@Eve use 0 63 -2",
                "@Eve status", "@Eve break 0 63 -2", "@Eve status", "@Eve hold milk_bucket", "@Eve eat", "@Eve status"};
        // The Poké Ball rule is left at its default, so the bone alone is refused; breaking the
        // shrine gives nausea for 72000 ticks and lasting weakness, and milk clears only the
        // nausea.
        List<String> weak = launchWith("curse_type = \"WEAK\"", lines);
        expect(weak, "[Eve actionbar] An offering requires a Poké Ball to be included.",
                "[Eve actionbar] §cYou have desecrated a sacred shrine. All offerings have been lost to the void.",
                "[Eve actionbar] §6A Angry spirits are feasting upon your flesh...",
                "[Eve status] effects [minecraft:nausea 1 for 72000 ticks, minecraft:weakness 1 for ever]",
                "[Eve actionbar] §5The milk soothes your throat, but the divine curse remains...",
                "[Eve status] effects [minecraft:weakness 1 for ever]");
        // With no ball needed and no common wait the offering succeeds at once, and breaking the
        // shrine brings lightning and leaves no effects.
        List<String> lightning = launchWith("curse_type = \"LIGHTNING\"\nrequirePokeballInOffering = false\nwait_days_common = 0.0", lines);
        expect(lightning, "[Eve] Your offering was accepted instantly! You sense a presence near the shrine.",
                "has been drawn to your offering and has joined you!", " hp 20/20 ball cobblemon:poke_ball]",
                "[entity] minecraft:lightning_bolt at 0.5, 64.0, 0.5", "[Eve actionbar] §bThe skies themselves rebuke you for your sacrilege!!",
                "[Eve status] effects []");
        // The bone waits the default 0.2 day, exactly the 4800 ticks added, then the notice gives
        // coordinates; this curse adds no effects.
        List<String> none = launchWith("curse_type = \"NONE\"\nrequirePokeballInOffering = false\nnotification_type = \"COORDINATES\"", lines);
        expect(none, "[Eve] Your offering has been accepted. It may take up to 0.2 day(s) for a Pokémon to be drawn to the scent...",
                "[Eve] §aYou sense a presence near the shrine at 0, 63, -2. You should go check on it.",
                "[Eve actionbar] §cYou have desecrated a sacred shrine. All offerings have been lost to the void.",
                "[Eve status] effects []", "[Eve status] effects []");
    }

    /**
     * Only the given keys are written under the section header; keys left out keep their defaults,
     * as the weak run's ball requirement shows.
     */
    private static List<String> launchWith(String settings, String... lines) throws Exception {
        Path dir = Files.createTempDirectory("config");
        Files.createDirectories(dir.resolve("world/serverconfig"));
        Files.writeString(dir.resolve("world/serverconfig/biomestarters-server.toml"), "[\"Shrine Settings\"]\n" + settings + "\n");
        return launch(dir, ownClassPath(), lines);
    }
}
