/*
 * Loads per-item offering values from a JSON file in the config folder into the public static
 * ROOT, writing example values first when the file is missing. A missing file triggers
 * createDefaultConfig(), and an empty file falls back to a fresh ConfigRoot. A read or parse error
 * is logged while ROOT keeps its previous contents.
 */
package org.lantara.biomestarters.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.lantara.biomestarters.Biomestarters;

public class ItemValueManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File(FMLPaths.CONFIGDIR.get().toFile(), "biomestarters-values.json");

    // The loaded data, accessible globally
    public static ConfigRoot ROOT = new ConfigRoot();

    public static class ConfigRoot {
        public boolean use_fallback_heuristics = true;
        /**
         * Keys are item registry ids such as "minecraft:diamond"; a value of 0, as given to dirt
         * in the defaults, is allowed.
         */
        public Map<String, Integer> exact_items = new HashMap<>();
        /**
         * Keys are item tag ids; the defaults list both the forge: and c: namespaces for the same
         * tags, with equal values.
         */
        public Map<String, Integer> item_tags = new HashMap<>();
    }

    public static void load() {
        if (!CONFIG_FILE.exists()) createDefaultConfig();

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ROOT = GSON.fromJson(reader, ConfigRoot.class);

            if (ROOT == null) {
                ROOT = new ConfigRoot();
            }
            Biomestarters.LOGGER.info("Successfully loaded biomestarters-values.json (Exact Items: {}, Tags: {})",
                    ROOT.exact_items.size(), ROOT.item_tags.size());
        } catch (Exception e) {
            Biomestarters.LOGGER.error("Failed to load biomestarters-values.json! Check for syntax errors.", e);
        }
    }

    private static void createDefaultConfig() {
        ConfigRoot defaultRoot = new ConfigRoot();
        defaultRoot.use_fallback_heuristics = true;

        // A few basic examples
        defaultRoot.exact_items.put("minecraft:diamond", 30);
        defaultRoot.exact_items.put("minecraft:nether_star", 500);
        defaultRoot.exact_items.put("minecraft:dirt", 0); // Dirt has zero value

        defaultRoot.item_tags.put("forge:ingots/gold", 20);
        defaultRoot.item_tags.put("c:ingots/gold", 20);
        defaultRoot.item_tags.put("forge:ores", 15);
        defaultRoot.item_tags.put("c:ores", 15);

        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(defaultRoot, writer);
        } catch (Exception e) {
            Biomestarters.LOGGER.error("Could not generate default biomestarters-values.json", e);
        }
    }
}
