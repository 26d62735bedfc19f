package adal.salty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import standin.Host;

/**
 * One stand-in server per test JVM, started in a temporary game folder with this module's mod
 * loaded as the start command loads it. Tests share it, so each uses its own players and places.
 */
abstract class ServerTest {
    static final Path GAME_DIR;
    static final Host HOST;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("game");
            copyPack(GAME_DIR);
            // Grounded's loamy farmland (the LOESS profile goes by its id); Grounded itself is not here.
            BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("grounded", "loamy_farmland"), new FarmBlock(BlockBehaviour.Properties.of()));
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
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(HOST.run(line));
        return out;
    }

    /** The same, joined into one text. */
    static String all(String... lines) {
        return String.join("\n", run(lines));
    }

    /** Runs the start command (java with the Mixin agent and standin.Launcher) in dir on the given class path, feeding it lines. */
    static List<String> launch(Path dir, String classPath, String... lines) throws IOException, InterruptedException {
        String agent = System.getProperty("agent.jar");
        Process process = new ProcessBuilder("java", "-javaagent:" + agent, "-cp", classPath, "standin.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out;
        try (InputStream stdout = process.getInputStream()) {
            out = new String(stdout.readAllBytes(), StandardCharsets.UTF_8);
        }
        process.waitFor();
        return List.of(out.split("\n"));
    }

    /** This module's own start: the stand-in and this module's mod. */
    static String ownClassPath() {
        return System.getProperty("agent.jar") + java.io.File.pathSeparator + Path.of("target", "classes").toAbsolutePath();
    }
}
