/*
 * Drives the shrine features on the shared server with scripted lines: run sends them in order,
 * where a line starting with "@Name" acts as that player and a bare line acts as the console, and
 * expect checks the printed lines. Each test keeps to its own player and its own x coordinate (Ada
 * 10, Bea 20, Cal 30 to 38, Fay 50), so shrines and parties do not overlap between tests. The
 * reload test works differently: it rewrites the two JSON files under GAME_DIR and then reads the
 * parsed ItemValueManager.ROOT and EventConfigManager.ROOT directly.
 */
package org.lantara.biomestarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lantara.biomestarters.config.EventConfigManager;
import org.lantara.biomestarters.config.ItemValueManager;
import org.lantara.biomestarters.network.packets.AcceptOfferingPacket;
import standin.Host;

/** Shrines, offerings, claims and curses on the shared server, driven from its console. */
class ShrineTest extends ServerTest {

    /**
     * Covers the admin path of one event shrine at 10 63 0: creation, and the refusals for a
     * duplicate, a bad type, a console caller and a non-op. It then binds the shrine to an
     * undefined id, toggles it dormant and back, claims with a catalyst and deletes it.
     */
    @Test
    void adminCommandsMakeBindToggleAndDeleteShrinesAndEventShrinesWantTheirCatalyst() {
        // Ada stands at 10.5 64 0.5 and looks at the block under her, so create puts the shrine at
        // 10 63 0. Ed joins without op, so the shrine command is unknown to him. The apple alone
        // first meets the undefined id 'nope', then the dormant shrine, then the mundane check.
        // Only adding the bone in slot 2 gets the offering accepted, and advancetime 1 covers its
        // 1.0-day wait. The last create looks at 10 90 0, where it finds no block.
        List<String> out = run("@Ada join op", "@Ada at 10.5 64 0.5", "@Ada look 10 63 0",
                "@Ada /biomestarter shrine create event", "@Ada /biomestarter shrine create land", "@Ada /biomestarter shrine create cave",
                "biomestarter shrine create land", "@Ed join", "@Ed /biomestarter shrine create land",
                "@Ada /biomestarter shrine event 10 63 0 bind nope", "@Ada use 10 63 0", "@Ada slot 0 cobblemon:poke_ball",
                "@Ada slot 1 minecraft:apple", "@Ada press Accept Offering",
                "@Ada /biomestarter shrine event 10 63 0 bind spooky_hollow", "@Ada /biomestarter shrine event 10 63 0 toggle",
                "@Ada press Accept Offering", "biomestarter shrine event 10 63 0 toggle", "@Ada use 10 63 0",
                "@Ada press Accept Offering", "@Ada slot 2 minecraft:bone", "@Ada press Accept Offering",
                "@Ada /biomestarter advancetime 1", "@Ada use 10 63 0", "@Ada status",
                "@Ada /biomestarter shrine delete", "@Ada /biomestarter shrine delete", "biomestarter shrine event 10 63 0 bind x",
                "@Ada look 10 90 0", "@Ada /biomestarter shrine create land");
        // The Gastly comes in the Poké Ball from slot 0. A second delete, and a console bind after
        // deletion, both report that no shrine is left.
        expect(out, "[Ada] EVENT Shrine created successfully at 10, 63, 0", "[Ada] A shrine already exists at this location.",
                "[Ada] Invalid shrine type. Use: land, sea, or event.", "[console] This command can only be run by a player.",
                "[Ed] Unknown or incomplete command",
                "[Ada] Warning: 'nope' is not defined in biomestarters-events.json yet.", "[Ada] §aShrine at 10, 63, 0 bound to event: nope",
                "[Ada menu] Offering Shrine", "[Ada actionbar] §cThe energies of this shrine are confused. (Event ID not found).",
                "[Ada] §aShrine at 10, 63, 0 bound to event: spooky_hollow", "[Ada] Shrine at 10, 63, 0 is now §cDORMANT",
                "[Ada actionbar] §cThis shrine currently lies dormant. It does not react to your presence.", "[Ada menu] closed",
                "[console] Shrine at 10, 63, 0 is now §aACTIVE", "[Ada menu] Offering Shrine",
                "[Ada actionbar] §cThe shrine rejects this mundane offering. It demands a specific catalyst...",
                "[Ada] Your offering has been accepted. It may take up to 1.0 day(s) for a Pokémon to be drawn to the scent...",
                "[Ada] §aA wild Gastly has been drawn to your offering and has joined you!",
                "[Ada status] party [Gastly Lv.15 hp 40/40 ball cobblemon:poke_ball]",
                "[Ada] Shrine removed successfully from 10, 63, 0", "[Ada] No shrine exists at this location.",
                "[console] No shrine exists at 10, 63, 0.", "[Ada] You must be looking at a block to create a shrine.");
        // Only the bind to 'nope' warns. The bind to spooky_hollow finds that id defined, and the
        // console bind after deletion stops at the missing shrine.
        assertEquals(1, out.stream().filter(l -> l.contains("Warning")).count(), String.join("\n", out));
    }

    /**
     * Follows one land shrine at 20 63 0 through a whole claim: the Poké Ball rule, scoring, the
     * three maturing messages as time passes and the claim. It then checks the veteran rule, under
     * which only a catalyst gets a further offering accepted.
     */
    @Test
    void anOfferingIsScoredAwaitedAndClaimedThenAVeteranNeedsACatalyst() {
        // The first press has no ball and is refused; adding the Great Ball in slot 4 scores 146
        // and is accepted for up to 3.0 days. The time adds total 50000 + 21000 + 1000 = 72000
        // ticks, which is three days of 24000, and a use after each step reads the next maturing
        // message. Later the nether star, iron ore and apple each pass as catalysts, and each
        // advancetime lets one claim finish before the next offering.
        List<String> out = run("@Bea join op", "@Bea at 20.5 64 0.5", "@Bea look 20 63 0", "@Bea /biomestarter shrine create land",
                "@Bea use 20 63 0", "@Bea status", "@Bea hold minecraft:netherite_hoe", "@Bea shift 32", "@Bea slot 1 minecraft:diamond",
                "@Bea slot 2 minecraft:gold_ingot", "@Bea slot 3 minecraft:iron_ore", "@Bea press Accept Offering",
                "@Bea slot 4 cobblemon:great_ball", "@Bea press Accept Offering", "@Bea status", "@Bea use 20 63 0",
                "time add 50000", "@Bea use 20 63 0", "time add 21000", "tick 100", "@Bea use 20 63 0",
                "time add 1000", "tick 100", "@Bea use 20 63 0", "@Bea status",
                // A veteran now: turned away without a catalyst; an exact id, a #tag and is_food.
                "@Bea use 20 63 0", "@Bea slot 0 cobblemon:poke_ball", "@Bea slot 1 minecraft:nether_star", "@Bea press Accept Offering",
                "@Bea use 20 63 0", "@Bea slot 2 minecraft:emerald", "@Bea press Accept Offering", "@Bea /biomestarter advancetime 1",
                "@Bea use 20 63 0", "@Bea use 20 63 0", "@Bea slot 0 cobblemon:poke_ball", "@Bea slot 1 minecraft:iron_ore",
                "@Bea press Accept Offering", "@Bea /biomestarter advancetime 1", "@Bea use 20 63 0",
                "@Bea use 20 63 0", "@Bea slot 0 cobblemon:poke_ball", "@Bea slot 1 minecraft:apple", "@Bea press Accept Offering");
        // Sends the accept packet as Bea while her 2.5-day apple offering is still maturing, so
        // the refusal comes from the server's handling of the packet itself.
        HOST.call(() -> {
            PacketDistributor.clientPlayer = HOST.server().getPlayerList().getPlayerByName("Bea");
            PacketDistributor.sendToServer(new AcceptOfferingPacket(new BlockPos(20, 63, 0)));
            // Runs the queued server tasks, so the packet is handled and its actionbar line is
            // printed inside this call.
            HOST.server().runTasks();
        });
        // Appends only the newest line of the host's output, which is the refusal caused by the
        // packet.
        out.addAll(Host.output().subList(Host.output().size() - 1, Host.output().size()));
        // Three days outlast the 2.5-day apple offering, so the use that follows claims the Bagon.
        out.addAll(run("@Bea /biomestarter advancetime 3", "@Bea use 20 63 0", "@Bea status"));
        // The party lists the claims in order: the shiny Riolu in its Great Ball, then the three
        // catalyst claims, each in the Poké Ball from slot 0.
        expect(out, "[Bea menu] Offering Shrine", "[Bea status] menu OfferingMenu with screen Offering Shrine",
                "[Bea actionbar] An offering requires a Poké Ball to be included.",
                // exact 30, tags 20 and 15 ("c:ores" covers c:ores/iron), heuristic 1 + 80
                "[Bea] §e[DEBUG] Points Calculated: 146 | Target Biome: minecraft:plains", "[Bea menu] closed",
                "[Bea] Your offering has been accepted. It may take up to 3.0 day(s) for a Pokémon to be drawn to the scent...",
                "[Bea status] inventory []", "[Bea actionbar] §eYour offering is maturing. Check back in about 4 day(s).",
                "[Bea actionbar] §eThe scent of your offering is growing strong. It should be ready by the next dawn.",
                "[Bea actionbar] §eYou feel a presence drawing near the shrine. It will be ready any moment now...",
                "[Bea] §aYou sense a presence near the shrine in the plains.",
                // Mew, the other ultra-rare of the plains, is mythical.
                "[Bea] §aA wild Riolu has been drawn to your offering and has joined you!",
                "[Bea status] party [Riolu Lv.5 hp 20/20 ball cobblemon:great_ball shiny]",
                "[Bea actionbar] §cThis shrine has no effect on you anymore... unless you offer a specific catalyst.", "[Bea menu] closed",
                "[Bea] §e[DEBUG] Points Calculated: 500 | Target Biome: minecraft:plains",
                "[Bea] Your offering has been accepted. It may take up to 1.0 day(s) for a Pokémon to be drawn to the scent...",
                "[Bea] §aA wild Riolu has been drawn to your offering and has joined you!",
                "[Bea] Your offering has been accepted. It may take up to 0.5 day(s) for a Pokémon to be drawn to the scent...",
                "[Bea] §aA wild Ditto has been drawn to your offering and has joined you!",
                "[Bea] Your offering has been accepted. It may take up to 2.5 day(s) for a Pokémon to be drawn to the scent...",
                "[Bea actionbar] You are already waiting for an offering to mature at this shrine.",
                "[Bea] §aA wild Bagon has been drawn to your offering and has joined you!",
                "[Bea status] party [Riolu Lv.5 hp 20/20 ball cobblemon:great_ball shiny, Riolu Lv.20 hp 50/50 ball cobblemon:poke_ball shiny, "
                        + "Ditto Lv.7 hp 24/24 ball cobblemon:poke_ball, Bagon Lv.5 hp 20/20 ball cobblemon:poke_ball]");
    }

    /**
     * Places four shrines along x, after painting the biomes, to show that the points choose the
     * bucket while the shrine's own biome and type choose the species, or find none.
     */
    @Test
    void scentStrengthPicksTheBucketAndTheShrinesBiomeTheSpecies() {
        // These biome lines put the shrines at 34 and 36 in ocean and the one at 38 in dark
        // forest; x 30 keeps plains.
        List<String> out = run("@Cal join op", "biome 34 -5 36 5 ocean", "biome 38 -5 38 5 dark_forest");
        // Each entry gives x, the shrine type, then the two items added for the second offering.
        for (String shrine : List.of("30 land diamond golden_apple", "34 sea diamond dirt", "36 land diamond dirt", "38 land nether_star dirt")) {
            String[] a = shrine.split(" ");
            // The first press offers the ball and dirt alone, which scores 0 and is turned away at
            // x 30. The second press adds the two listed items.
            out.addAll(run("@Cal at " + a[0] + ".5 64 0.5", "@Cal look " + a[0] + " 63 0", "@Cal /biomestarter shrine create " + a[1],
                    "@Cal use " + a[0] + " 63 0", "@Cal slot 0 cobblemon:poke_ball", "@Cal slot 1 minecraft:dirt", "@Cal press Accept Offering",
                    "@Cal slot 2 minecraft:" + a[2], "@Cal slot 3 minecraft:" + a[3], "@Cal press Accept Offering"));
        }
        // After one day only the sea shrine's 1.0-day offering is due. The plains offering needs
        // 2.0 days, and the other two were refused.
        out.addAll(run("@Cal /biomestarter advancetime 1", "@Cal use 34 63 0"));
        // Diamond with golden apple and dirt gives 52, while diamond with dirt gives 30. The same
        // 30 is enough for a sea shrine in the ocean but not for a land shrine there.
        expect(out, "[Cal] §e[DEBUG] Points Calculated: 0 | Target Biome: minecraft:plains",
                "[Cal actionbar] Your offering was not strong enough to attract any Pokémon.",
                "[Cal] §e[DEBUG] Points Calculated: 52 | Target Biome: minecraft:plains",
                "[Cal] Your offering has been accepted. It may take up to 2.0 day(s) for a Pokémon to be drawn to the scent...",
                "[Cal] §e[DEBUG] Points Calculated: 30 | Target Biome: minecraft:ocean",
                "[Cal] Your offering has been accepted. It may take up to 1.0 day(s) for a Pokémon to be drawn to the scent...",
                // A land shrine in the ocean finds no grounded uncommon; Mewtwo, alone in the dark forest, is legendary.
                "[Cal] §e[DEBUG] Points Calculated: 30 | Target Biome: minecraft:ocean",
                "[Cal actionbar] Your offering was not strong enough to attract any Pokémon from this area.",
                "[Cal] §e[DEBUG] Points Calculated: 500 | Target Biome: minecraft:dark_forest",
                "[Cal actionbar] Your offering was not strong enough to attract any Pokémon from this area.",
                "[Cal] §aA wild Horsea has been drawn to your offering and has joined you!");
    }

    /**
     * Breaking a shrine loses its offerings and curses the player. Milk clears only the wither,
     * and death lifts the rest.
     */
    @Test
    void breakingAShrineCursesUntilDeathAndMilkDoesNotLiftIt() {
        // Fay breaks her own new shrine at 50 63 0 and drinks milk twice, once while cursed and
        // once after dying. The console toggle then shows the shrine is gone.
        List<String> out = run("@Fay join op", "@Fay at 50.5 64 0.5", "@Fay look 50 63 0", "@Fay /biomestarter shrine create land",
                "@Fay break 50 63 0", "@Fay status", "@Fay hold milk_bucket", "@Fay eat", "@Fay status", "@Fay die",
                "@Fay hold milk_bucket", "@Fay eat", "@Fay status", "biomestarter shrine event 50 63 0 toggle");
        // Wither lasts 100 ticks while blindness and hunger have no end, so only those two remain
        // after the milk.
        expect(out, "[Fay actionbar] §cYou have desecrated a sacred shrine. All offerings have been lost to the void.",
                "[Fay actionbar] §4A terrible curse falls upon you!",
                "[Fay status] effects [minecraft:wither 2 for 100 ticks, minecraft:blindness 1 for ever, minecraft:hunger 2 for ever]",
                "[Fay actionbar] §5The milk soothes your throat, but the divine curse remains...",
                "[Fay status] effects [minecraft:blindness 1 for ever, minecraft:hunger 2 for ever]",
                "[Fay] §aYour death has served as penance. The divine curse has been lifted.", "[Fay status] effects []",
                "[console] No shrine exists at 50, 63, 0.");
        // The milk after death prints no curse message, because the curse is already lifted.
        assertEquals(1, out.stream().filter(l -> l.contains("milk soothes")).count(), String.join("\n", out));
    }

    /**
     * Edits both config files in place and reloads them from the console. It then breaks one file
     * to show that a failed parse keeps the earlier values loaded.
     */
    @Test
    void reloadEventsRereadsBothFilesAndKeepsTheOldValuesOnASyntaxError() throws Exception {
        Path events = GAME_DIR.resolve("config/biomestarters-events.json"), values = GAME_DIR.resolve("config/biomestarters-values.json");
        // Inserts an empty event 'tide' as the first entry of the events object, by replacing the
        // object's opening text.
        Files.writeString(events, Files.readString(events).replace("\"events\": {", "\"events\": {\"tide\": {},"));
        // In the same way, puts minecraft:coal worth 55 first in exact_items.
        Files.writeString(values, Files.readString(values).replace("\"exact_items\": {", "\"exact_items\": {\"minecraft:coal\": 55,"));
        assertEquals(List.of("[console] §aSuccessfully reloaded JSON configs (events & item values)!"), run("biomestarter reload_events"));
        assertEquals(55, ItemValueManager.ROOT.exact_items.get("minecraft:coal"));
        assertTrue(EventConfigManager.ROOT.events.containsKey("tide"));
        // Writes an unterminated object, so the next reload cannot parse the values file.
        Files.writeString(values, "{\"exact_items\": {");
        run("biomestarter reload_events");
        // Coal keeps the 55 from the earlier successful reload.
        assertEquals(55, ItemValueManager.ROOT.exact_items.get("minecraft:coal"));
    }
}
