package org.lantara.brawlersclub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Host;

/**
 * One stand-in server per test JVM, started in a temporary game folder with this module's mod
 * loaded as the start command loads it. Tests share it, so each uses its own players and places.
 */
abstract class ServerTest {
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
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(HOST.run(line));
        return out;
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

    /**
     * Runs the start command (java with the Mixin agent and standin.Launcher) in dir on the given class path, feeding it lines.
     * A line "#text" is not fed: it waits (up to 90 s) until the output holds text.
     */
    static List<String> launch(Path dir, String classPath, String... lines) throws IOException, InterruptedException {
        String agent = System.getProperty("agent.jar");
        Process process = new ProcessBuilder("java", "-javaagent:" + agent, "-cp", classPath, "standin.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        List<String> out = new CopyOnWriteArrayList<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).lines().forEach(out::add));
        reader.start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                for (int i = 0; line.startsWith("#") && i < 900 && out.stream().noneMatch(l -> l.contains(line.substring(1))); i++) Thread.sleep(100);
                if (!line.startsWith("#")) {
                    in.write(line + "\n");
                    in.flush();
                }
            }
        }
        process.waitFor();
        reader.join();
        return out;
    }

    /** The start command with this module's mod alone in dir, its config/brawlersclub.json holding config unless that is null. */
    static List<String> launchOwn(Path dir, String config, String... lines) throws IOException, InterruptedException {
        if (config != null) Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("brawlersclub.json"), config);
        return launch(dir, ownClassPath(), lines);
    }

    /** This module's own start: the stand-in and this module's mod. */
    static String ownClassPath() {
        return System.getProperty("agent.jar") + java.io.File.pathSeparator + Path.of("target", "classes").toAbsolutePath();
    }
}
