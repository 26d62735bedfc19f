/*
 * Loads and saves the mod's settings as pretty-printed JSON in the loader's config directory.
 * loadConfig must run before getConfig returns anything other than null. A missing file, a parse
 * failure or a missing tournament, rewards or formats section is replaced by built-in defaults,
 * which are written straight back over the file. Each format names a reward pack by its key in the
 * rewards map.
 */
package org.lantara.brawlersclub.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.lantara.brawlersclub.Brawlersclub;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is resolved once, when the class is first loaded.
     */
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("brawlersclub.json");
    private Config config;

    public void loadConfig() {
        if (Files.exists(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                config = GSON.fromJson(reader, Config.class);
                // Gson leaves absent JSON fields null, so these checks catch older files. An empty
                // file makes fromJson return null, and the resulting exception is handled by the
                // catch below. Other fields, such as interval, are not checked.
                if (config.rewards() == null || config.tournament() == null || config.tournament().formats() == null) {
                    Brawlersclub.LOGGER.warn("Config file seems outdated or corrupted. Generating default config.");
                    config = createDefaultConfig();
                    saveConfig();
                }
            } catch (Exception e) {
                Brawlersclub.LOGGER.error("Failed to load or parse Brawler's Club config", e);
                // On any read or parse error the existing file is overwritten with defaults.
                config = createDefaultConfig();
                saveConfig();
            }
        } else {
            config = createDefaultConfig();
            saveConfig();
        }
    }

    public void saveConfig() {
        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            Brawlersclub.LOGGER.error("Failed to save Brawler's Club config", e);
        }
    }

    /**
     * The defaults are two reward packs and two formats, with auto-start every two hours on
     * "3v3_standard". Reward commands use %player% as a placeholder.
     */
    private Config createDefaultConfig() {
        Map<String, Config.RewardSettings> defaultRewardPacks = new HashMap<>();
        defaultRewardPacks.put("default", new Config.RewardSettings(
                List.of("eco give %player% 100"),
                List.of("eco give %player% 10")
        ));
        defaultRewardPacks.put("standard_pack", new Config.RewardSettings(
                List.of("give %player% cobblemon:master_ball 1", "eco give %player% 500"),
                List.of("eco give %player% 50")
        ));

        // Example formats
        Map<String, Config.FilterSettings> defaultFormats = new HashMap<>();
        defaultFormats.put("3v3_standard", new Config.FilterSettings(3, List.of("Mewtwo", "Rayquaza", "Kyogre", "Groudon"), "standard_pack"));
        defaultFormats.put("6v6_open", new Config.FilterSettings(6, List.of(), "default"));

        return new Config(
                new Config.TournamentSettings(
                        true, "2h", 4, 32, "30s", true, 5,
                        "3v3_standard", // Default format for auto-starts
                        defaultFormats
                ),
                defaultRewardPacks
        );
    }

    /**
     * Returns the instance held in the field, which stays null until loadConfig has run.
     */
    public Config getConfig() {
        return config;
    }
}
