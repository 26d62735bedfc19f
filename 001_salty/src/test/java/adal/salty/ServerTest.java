package adal.salty;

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

    static {
        try {
            GAME_DIR = Files.createTempDirectory("game");
            copyPack(GAME_DIR);
            HOST = Host.start(GAME_DIR, false);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Copies the tests' data pack (the salty and grounded tags) into the world's datapacks. */
    static void copyPack(Path gameDir) throws IOException {
        Path from = Path.of("src/test/resources/saltypack"), to = gameDir.resolve("world/datapacks/saltypack");
        Files.createDirectories(to.getParent());
        try (var files = Files.walk(from)) {
            for (Path f : files.toList()) Files.copy(f, to.resolve(from.relativize(f).toString()));
        }
    }

    /** Runs console lines one after another; returns what they printed. */
    static List<String> run(String... lines) {
        return ServerTests.run(HOST, lines);
    }

    /** The same, joined into one text. */
    static String all(String... lines) {
        return String.join("\n", run(lines));
    }
}
