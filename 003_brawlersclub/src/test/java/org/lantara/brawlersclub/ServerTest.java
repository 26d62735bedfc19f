package org.lantara.brawlersclub;

import java.io.IOException;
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
    static final Path CONFIG = Path.of("src/test/resources/brawlersclub.json");

    static {
        try {
            GAME_DIR = Files.createTempDirectory("game");
            // Read once, when the mod is constructed: one-minute sign-ups, reminders and auto-start every second.
            Files.createDirectories(GAME_DIR.resolve("config"));
            Files.copy(CONFIG, GAME_DIR.resolve("config/brawlersclub.json"));
            HOST = Host.start(GAME_DIR, false);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs console lines one after another; returns what they printed. */
    static List<String> run(String... lines) {
        return ServerTests.run(HOST, lines);
    }

    /** Lines printed so far: where a wait for lines of the tournament's timers starts. */
    static int mark() {
        return Host.output().size();
    }

    /** Waits (up to 80 s) for a line printed since from that contains text, as the timers print from their own threads. */
    static String await(int from, String text) throws InterruptedException {
        for (int i = 0; i < 1600; i++, Thread.sleep(50)) {
            List<String> out = Host.output();
            for (String line : out.subList(from, out.size())) if (line.contains(text)) return line;
        }
        throw new AssertionError("no line with " + text);
    }

    /** The start command with this module's mod alone in dir, its config/brawlersclub.json holding config unless that is null. */
    static List<String> launchOwn(Path dir, String config, String... lines) throws IOException, InterruptedException {
        if (config != null) Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("brawlersclub.json"), config);
        return launch(dir, ownClassPath(), lines);
    }
}
