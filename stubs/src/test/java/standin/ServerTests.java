package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mods' test helpers: console lines on an in-process server, and runs of the start command. */
public abstract class ServerTests {

    /** Runs console lines one after another; returns what they printed. */
    public static List<String> run(Host host, String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(host.run(line));
        return out;
    }

    /**
     * Runs the start command (java with the Mixin agent and standin.Launcher) in dir on the given class path, feeding it lines.
     * A line "#text" is not fed: it waits (up to 90 s) until the output holds text.
     */
    public static List<String> launch(Path dir, String classPath, String... lines) throws IOException, InterruptedException {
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

    /** The module's own start: the stand-in and the module's mod. */
    public static String ownClassPath() {
        return System.getProperty("agent.jar") + java.io.File.pathSeparator + Path.of("target", "classes").toAbsolutePath();
    }
}
