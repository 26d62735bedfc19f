/*
 * Runs whole tournaments from start to end, each on a separate server launched in its own
 * temporary folder through launchOwn, so these one-minute sign-ups run beside the other tests.
 * Each test writes a config derived from the shared test file, then checks that server's printed
 * lines or its brawlersclub/player_stats.json. The cases are battles that cannot start, a match
 * that has to wait for a field, and a tournament with no arena at all.
 */
package org.lantara.brawlersclub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;

/** Whole runs from the start command, each in its own folder and beside the other tests, as sign-ups last a minute. */
@Execution(ExecutionMode.CONCURRENT)
class RunBranchesTest extends ServerTest {

    /**
     * Overloads ServerTest.run by taking a folder. The config is the test file with every literal
     * true turned to false, wherever it appears.
     */
    static List<String> run(Path dir, String... lines) throws Exception {
        return launchOwn(dir, Files.readString(CONFIG).replace("true", "false"), lines);
    }

    @Test
    void aBattleThatCannotStartGoesToPlayer1AndAnOfflinePlayerForfeits() throws Exception {
        // Nobody has a Pokémon, so every battle fails to start; Sam is gone when the bracket is drawn.
        Path dir = Files.createTempDirectory("forfeit");
        List<String> out = run(dir, "@Pam join op", "@Pam at 5 70 5", "@Pam /tournament setarena hall field f a", "@Pam at 6 70 6",
                "@Pam /tournament setarena hall field f b", "@Quin join", "@Rex join", "@Sam join", "tournament start cup friendly",
                "@Pam /tournament join", "@Quin /tournament join", "@Rex /tournament join", "@Sam /tournament join", "@Sam quit",
                "#has won the tournament!", "stop");
        // A battle that cannot start is reported with both names. Rewriting each report as "first
        // defeated second!" gives the result that should be awarded to the first player.
        List<String> failed = out.stream().filter(l -> l.contains("Battle failed to start between ")).map(l -> l.replaceAll(".* between (\\w+) and (\\w+)", "$1 defeated $2!")).toList();
        // Two battles fail: the round-1 match beside Sam's forfeit, and the final.
        assertEquals(2, failed.size(), out.toString());
        for (String result : failed) assertTrue(out.contains("[broadcast] [Match Result] " + result), out.toString());
        // The winner of the second failed battle, the final, wins the tournament.
        assertTrue(out.contains("[broadcast] " + failed.get(1).replaceAll(" .*", "") + " has won the tournament!"), out.toString());
        // No match ever reaches a field.
        assertTrue(out.stream().noneMatch(l -> l.contains("is starting in Building")), out.toString());
        // Sam is offline, so he is looked up by the offline-mode UUID built from "OfflinePlayer:"
        // and his name.
        String sam = UUID.nameUUIDFromBytes("OfflinePlayer:Sam".getBytes(StandardCharsets.UTF_8)).toString();
        // His forfeit is stored as one loss.
        assertEquals("{\"wins\":0,\"losses\":1}", JsonParser.parseString(Files.readString(dir.resolve("brawlersclub/player_stats.json")))
                .getAsJsonObject().get(sam).toString());
    }

    @Test
    void aMatchLeftWithoutAFieldStartsOnceTheRoundFreesOne() throws Exception {
        // Four players and one field: the second match of round 1 waits for the first to end.
        List<String> names = List.of("Wes", "Xia", "Yul", "Zed"), lines = new ArrayList<>(List.of("@Wes join op", "@Wes at 5 70 5",
                "@Wes /tournament setarena hall field f a", "@Wes at 6 70 6", "@Wes /tournament setarena hall field f b"));
        for (String p : names) lines.addAll(List.of("@" + p + " join", "@" + p + " pokemon pikachu"));
        lines.add("tournament start cup friendly");
        for (String p : names) lines.add("@" + p + " /tournament join");
        lines.add("#Out of available battlefields");
        // Two passes of battle over every name finish whichever matches are running, including the
        // one that waited for the field.
        for (int i = 0; i < 2; i++) for (String p : names) lines.add("battle " + p);
        lines.add("stop");
        List<String> out = run(Files.createTempDirectory("wait"), lines.toArray(String[]::new));
        assertTrue(out.contains("[broadcast] Round 2 is starting!"), out.toString());
        // Exactly two matches start before round 2, so the waiting match did start once the field
        // was free.
        assertEquals(2, out.subList(0, out.indexOf("[broadcast] Round 2 is starting!")).stream().filter(l -> l.contains("is starting in Building")).count(), out.toString());
    }

    @Test
    void withNoFreeBattlefieldTheAdminIsCalledAndCancelSendsEveryoneBack() throws Exception {
        // This folder has no arena, so the match cannot be placed. Una's leave is refused because
        // the tournament has started. She then walks to 50 64 50, and cancel returns her to 7 64
        // 7, where she stood when she joined.
        List<String> out = run(Files.createTempDirectory("noarena"), "@Una join", "@Val join", "@Una at 7 64 7", "tournament start cup friendly",
                "@Una /tournament join", "@Val /tournament join", "#Server is out of arenas!", "@Una /tournament leave", "@Una at 50 64 50",
                "tournament cancel", "@Una status", "@Una /tournament join", "stop");
        // Either player may be the one told, depending on the draw.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[(Una|Val)] Server is out of arenas! Please notify an admin\\.")), out.toString());
        assertTrue(out.containsAll(List.of("[Una] You cannot leave a tournament that has already started.",
                "[broadcast] The tournament has been cancelled by an admin.", "[console] Tournament cancelled.",
                "[Una status] at 7.0, 64.0, 7.0 in minecraft:overworld facing 180.0 / 0.0 survival", "[Una] There is no tournament to join right now.")), out.toString());
    }
}
