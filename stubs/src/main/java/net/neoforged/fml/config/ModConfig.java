// Stand-in for FML's ModConfig: one mod's config file of a type, loaded (read, or written with defaults) by the host.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        /** "common", "client", "server", "startup": the default file name's suffix. */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;

    /** A null fileName means {@code <modId>-<type>.toml}, e.g. salty-common.toml. */
    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName != null ? fileName : modId + "-" + type.extension() + ".toml";
    }

    public Type getType() {
        return type;
    }

    /**
     * Loads {@code dir/<fileName>}: read when present, written with comments and defaults when
     * missing. A missing key, a value of the wrong type or one out of range gets its default, and
     * the file is then rewritten (keys the spec does not know are dropped by that rewrite).
     */
    public void load(Path dir) {
        Path file = dir.resolve(fileName);
        try {
            if (Files.exists(file)) {
                CommentedConfig parsed;
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    parsed = new TomlParser().parse(reader);
                } catch (ParsingException e) {
                    throw new IllegalStateException("Config file " + file + " of " + modId + " is not valid TOML: " + e.getMessage(), e);
                }
                List<String> corrected = spec.load(parsed);
                if (!corrected.isEmpty()) {
                    LOGGER.warn("Config {}: {} missing or invalid, set to the default; rewriting the file", file, corrected);
                    write(file);
                }
            } else {
                spec.load(CommentedConfig.inMemory());
                write(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load config " + file + " of " + modId, e);
        }
    }

    private void write(Path file) throws IOException {
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.writeString(file, new TomlWriter().writeToString(spec.toConfig()), StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + ", " + type + ", " + fileName + "]";
    }
}
