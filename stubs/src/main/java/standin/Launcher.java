// Stand-in host: the start. Loads the mods, starts the server in the working directory and reads console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        Host host = Host.start(Path.of(""), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            host.run(line);
        }
        host.stop();
        System.exit(0);
    }
}
