/*
 * Tests /tournament on the shared server, with a fixed set of player names in each test. The ARENA
 * run happens once, when the class loads, and gives every test the building hall: a spectator
 * place at 30 70 30, and field f1 with side a at 10 70 10 and side b at 20 71 20. Only one
 * tournament can run at a time, so each test that starts one ends it by cancelling or by finishing
 * the run. Timers print from other threads, so tests note the output size with mark and wait with
 * await.
 */
package org.lantara.brawlersclub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** /tournament on the shared server, with the test config: format "cup" (team of 1, Mewtwo banned), 2 to 4 players. */
class TournamentTest extends ServerTest {
    /**
     * The broadcast for a start in format cup. The auto-start test gets its zero-minute form from
     * this text by replacement.
     */
    static final String START = "[broadcast] A new tournament in format 'cup' is starting! Type /tournament join to enter. Sign-ups close in 1 minutes!";
    /** The one arena every run here uses: hall, its spectator place and field f1. */
    static final List<String> ARENA = run("@Ref join op", "@Ref at 30 70 30", "@Ref /tournament setarena hall spectator",
            "@Ref at 10 70 10", "@Ref /tournament setarena hall field f1 a", "@Ref at 20 71 20", "@Ref /tournament setarena hall field f1 b");

    /**
     * Doubles print with a decimal point, so at(10, 70, 10) yields "10.0, 70.0, 10.0". The facing
     * and game mode are the same for every player here.
     */
    static String at(double x, double y, double z) {
        return " status] at " + x + ", " + y + ", " + z + " in minecraft:overworld facing 180.0 / 0.0 survival";
    }

    /**
     * The player must be online; otherwise getPlayerByName gives null and this call fails.
     */
    static UUID uuid(String name) {
        return HOST.server().getPlayerList().getPlayerByName(name).getUUID();
    }

    @Test
    void setArenaSavesWhereTheOpStandsAndAnUnknownSideKeepsTheField() throws Exception {
        assertTrue(ARENA.contains("[Ref] Set spectator location for building 'hall'."), ARENA.toString());
        assertTrue(ARENA.contains("[Ref] Set building 'hall' field 'f1' side 'b'."), ARENA.toString());
        // Side c is accepted and reported as set, yet arenas.json keeps only sides a and b. Nell
        // lacks op, and the console has no position, so both are refused.
        List<String> out = run("@Ref at 40 70 40", "@Ref /tournament setarena hall field f1 c", "@Nell join", "@Nell /tournament setarena hall spectator",
                "tournament setarena hall spectator");
        assertEquals(List.of("[Ref] Set building 'hall' field 'f1' side 'c'.", "[broadcast] Nell joined the game", "[Nell] Unknown or incomplete command",
                "[console] A player is required to run this command here"), out);
        // Every saved place holds the dimension, the coordinates and the op's facing of yaw 180
        // and pitch 0.
        String loc = "{\"dimension\":\"minecraft:overworld\",\"x\":%s,\"y\":%s,\"z\":%s,\"yaw\":180.0,\"pitch\":0.0}";
        String hall = JsonParser.parseString(Files.readString(GAME_DIR.resolve("brawlersclub/arenas.json"))).getAsJsonObject().get("hall").toString();
        // Compares the whole saved hall, so an extra field or a changed key order also fails.
        assertEquals("{\"id\":\"hall\",\"spectator\":" + loc.formatted(30.0, 70.0, 30.0) + ",\"fields\":[{\"fieldId\":\"f1\",\"a\":"
                + loc.formatted(10.0, 70.0, 10.0) + ",\"b\":" + loc.formatted(20.0, 71.0, 20.0) + ",\"parentBuildingId\":\"hall\"}]}", hall);
    }

    @Test
    void startBroadcastsAndRemindsAndRefusesUnknownFormatsASecondTournamentAndNonOps() throws Exception {
        // Marked before the start, so that await can see the first reminder.
        int from = mark();
        // Sid lacks op, "nope" is not a format, and the last start comes while the one before it
        // is still running.
        List<String> out = run("@Sue join op", "@Sid join", "@Sid /tournament start cup friendly", "@Sue /tournament start nope friendly",
                "@Sue /tournament start cup friendly", "@Sue /tournament start cup friendly");
        assertTrue(out.containsAll(List.of("[Sid] Unknown or incomplete command", "[Sue] Unknown format: nope", START,
                "[Sue] A tournament is already in progress.")), out.toString());
        // Reminders come every second; the first one matched still has 50 to 59 of the 60 seconds
        // left.
        assertTrue(await(from, "tournament is open for signups!")
                .matches("\\[broadcast] The 'cup' tournament is open for signups! 5\\d second\\(s\\) remaining! Type /tournament join"));
        // Ends the run so that later tests can start their own.
        run("tournament cancel");
    }

    @Test
    void joinNeedsATicketInMoneyModeAnAllowedPartyAndRoomAndLeaveWorksDuringSignUps() {
        // A refused second start keeps the running tournament's money mode.
        run("tournament start cup money", "tournament start cup friendly", "@Jo join", "@Jay join");
        // Jo first has no ticket. Holding two, Jo joins and is left with one, and a repeated join
        // is refused. Jay holds a ticket but also a banned Mewtwo.
        List<String> out = run("@Jo /tournament join", "@Jo hold brawlersclub:tournament_ticket 2", "@Jo /tournament join", "@Jo /tournament join",
                "@Jo status", "@Jay hold brawlersclub:tournament_ticket", "@Jay pokemon pikachu", "@Jay pokemon mewtwo", "@Jay /tournament join", "@Jay status");
        // Ka, Kb and Kc bring the count to 4, the maximum, so Kd is turned away and keeps the
        // ticket.
        for (String k : List.of("Ka", "Kb", "Kc", "Kd")) out.addAll(run("@" + k + " join", "@" + k + " hold brawlersclub:tournament_ticket", "@" + k + " /tournament join", "@" + k + " status"));
        // Leaving is allowed while sign-ups are open. After the cancel, no tournament is open to
        // join.
        out.addAll(run("@Jo /tournament leave", "tournament cancel", "@Jo /tournament join"));
        assertTrue(out.containsAll(List.of("[Jo] Cannot join! This is a money tournament and you need a Tournament Ticket in your inventory.",
                "[Jo] You have joined the tournament!", "[broadcast] Jo has joined the tournament! (1 participants)", "[Jo] You are already in the tournament.",
                "[Jo status] holding 1 brawlersclub:tournament_ticket", "[Jay] Cannot join! Your Mewtwo is banned in this format.",
                "[Jay status] holding 1 brawlersclub:tournament_ticket", "[broadcast] Kc has joined the tournament! (4 participants)",
                "[Kd] The tournament is full!", "[Kd status] holding 1 brawlersclub:tournament_ticket", "[Jo] You have left the tournament.",
                "[broadcast] The tournament has been cancelled by an admin.", "[Jo] There is no tournament to join right now.")), out.toString());
    }

    @Test
    void aRunDrawsAByeTeleportsBattlesAdvancesRewardsAndEndsIdle() throws Exception {
        // Each player's x is also used as z, which gives a home place to check the returns
        // against.
        Map<String, Integer> home = Map.of("Ash", 100, "Bea", 110, "Cy", 120);
        int from = mark();
        run("tournament start cup friendly");
        // Three entrants have two Pokémon each. The draw gives one of them a bye, and only
        // Pikachu, the first in each party, fights.
        home.forEach((p, x) -> run("@" + p + " join", "@" + p + " at " + x + " 64 " + x, "@" + p + " pokemon pikachu", "@" + p + " pokemon eevee", "@" + p + " /tournament join"));
        await(from, "[broadcast] Signups are now closed! The tournament will begin in 10 seconds...");
        // Keeps only the bracketed name at the start of the bye line.
        String bye = await(from, "] You have a bye this round and automatically advance!").replaceAll("\\[(\\w+)].*", "$1");
        // The round-1 announcement names player 1, who is sent to side a, then player 2, who is
        // sent to side b.
        Matcher round1 = Pattern.compile("\\[Tournament] (\\w+) vs (\\w+) is starting in Building 'hall' \\(Field: f1\\)!").matcher(await(from, "[Tournament] "));
        assertTrue(round1.find());
        String p1 = round1.group(1), p2 = round1.group(2);
        List<String> out = run("@" + p1 + " status", "@" + p2 + " status", "@" + p1 + " /tournament leave");
        assertTrue(out.containsAll(List.of("[" + p1 + at(10, 70, 10), "[" + p2 + at(20, 71, 20),
                "[" + p1 + "] You cannot leave a tournament that has already started.")), out.toString());
        // Each side fights with the first teamSize (1) of its party.
        assertEquals("[[Pikachu], [Pikachu]]", Cobblemon.INSTANCE.getBattleRegistry().getBattleByParticipatingPlayerId(uuid(p1)).getActors().stream()
                .map(a -> a.getPokemonList().stream().map(b -> b.getEffectedPokemon().getSpecies().getName()).toList()).toList().toString());

        // "battle p1" ends the running battle with p1 as the winner. The first return takes p2
        // home, and the second finds no stored place, so returning uses up the saved place.
        out = run("battle " + p1, "@" + p2 + " /tournament return", "@" + p2 + " status", "@" + p2 + " /tournament return");
        assertTrue(out.containsAll(List.of("[broadcast] [Match Result] " + p1 + " defeated " + p2 + "!", "[console] Healed " + p1 + "'s party",
                "[console] Healed " + p2 + "'s party", "[" + p2 + "] You have been knocked out of the tournament.",
                "[" + p2 + "] [Return to Previous Location] | [Spectate the Tournament]", "[broadcast] Round 2 is starting!",
                "[broadcast] [Tournament] " + bye + " vs " + p1 + " is starting in Building 'hall' (Field: f1)!",
                "[" + p2 + "] Teleported back to your original location.", "[" + p2 + at(home.get(p2), 64, home.get(p2)),
                "[" + p2 + "] No previous location found to return to.")), out.toString());

        // The bye wins the final and gets the master ball, and every entrant gets two bread. Ash's
        // join fails because the run is over.
        out = run("battle " + bye, "@" + bye + " status", "@" + p1 + " status", "@Ash /tournament join", "tournament stats " + p1);
        assertTrue(out.containsAll(List.of("[broadcast] " + bye + " has defeated " + p1 + " in the grand final!", "[broadcast] " + bye + " has won the tournament!",
                "[console] Gave 1 cobblemon:master_ball to " + bye, "[console] Unknown or incomplete command", "[console] Gave 2 minecraft:bread to Ash",
                "[console] Gave 2 minecraft:bread to Bea", "[console] Gave 2 minecraft:bread to Cy",
                "[" + bye + "] The tournament has ended. You have been returned to your original location.",
                "[" + bye + at(home.get(bye), 64, home.get(bye)), "[" + p1 + at(home.get(p1), 64, home.get(p1)),
                "[Ash] There is no tournament to join right now.", "[console] " + p1 + "'s Stats: 1 Wins / 1 Losses")), out.toString());
        // p2 was already sent home after being knocked out, so the end-of-tournament return
        // message is not sent to that player.
        assertFalse(out.contains("[" + p2 + "] The tournament has ended. You have been returned to your original location."));
        // p1's entry in the file matches the stats command: the round-1 win and the loss in the
        // final.
        assertEquals("{\"wins\":1,\"losses\":1}", JsonParser.parseString(Files.readString(GAME_DIR.resolve("brawlersclub/player_stats.json")))
                .getAsJsonObject().get(uuid(p1).toString()).toString());
    }

    @Test
    void spectateAndReturnTeleportOrSayWhy() {
        // Spectating hall moves Viv to 30 70 30, yet the return afterwards finds no stored place;
        // an unknown building is refused.
        List<String> out = run("@Viv join", "@Viv /tournament spectate hall", "@Viv status", "@Viv /tournament spectate nowhere", "@Viv /tournament return");
        assertTrue(out.containsAll(List.of("[Viv] Teleported to the spectator area of hall.", "[Viv" + at(30, 70, 30),
                "[Viv] Arena or spectator location not found.", "[Viv] No previous location found to return to.")), out.toString());
    }

    @Test
    void participantsCannotUseThePcBlockOrCommand() {
        // Pia is a participant and Ola is not. The console places the PC block at 60 64 60.
        run("setblock 60 64 60 cobblemon:pc", "tournament start cup friendly", "@Pia join", "@Pia /tournament join", "@Ola join");
        List<String> out = run("@Pia use 60 64 60", "@Pia /pc", "@Ola use 60 64 60", "@Ola /pc", "tournament cancel");
        // The exact list shows that Ola's use of the PC block prints nothing.
        assertEquals(List.of("[Pia actionbar] You cannot use PCs during a tournament.", "[Pia] You cannot use /pc during a tournament.",
                "[Ola] Use the PC block instead.", "[broadcast] The tournament has been cancelled by an admin.", "[console] Tournament cancelled."), out);
    }

    @Test
    void autoStartStartsOnceEachIntervalOfTicksAndAnUnparsableIntervalStartsNone() throws Exception {
        // The test interval of "1s" is 20 ticks, so 20 ticks start one tournament.
        assertTrue(run("tick 20").contains(START));
        run("tournament cancel");
        // The count restarts at each start: 19 ticks fall short, and the 20th tick starts another
        // tournament.
        assertFalse(run("tick 19").contains(START));
        assertTrue(run("tick 1").contains(START));
        run("tournament cancel");
        // Unparsable: logged, nothing starts; also sign-ups of 0 minutes close at once, short of players.
        List<String> out = launchOwn(Files.createTempDirectory("auto"), Files.readString(CONFIG).replace("\"interval\": \"1s\"", "\"interval\": \"x\"")
                .replace("\"signupDurationMinutes\": 1", "\"signupDurationMinutes\": 0"), "tick 40", "tournament start cup friendly", "#not enough", "stop");
        // An interval of "x" is logged, and the 40 ticks start nothing.
        assertTrue(out.stream().anyMatch(l -> l.endsWith("Invalid time interval format in config: x")), out.toString());
        // Only the manual start and its immediate cancellation are broadcast, because zero-minute
        // sign-ups close before anyone joins.
        assertEquals(List.of(START.replace("1 minutes", "0 minutes"), "[broadcast] Tournament cancelled: not enough players."),
                out.stream().filter(l -> l.startsWith("[broadcast] ")).toList());
    }
}
