/*
 * Loads a JSON file of event and gacha rules from the game's config folder into the public static
 * ROOT, writing an example file first when none exists. load() is the entry point: it calls
 * createDefaultConfig() only if the file is missing, then parses the whole file with Gson. Gson
 * maps JSON keys directly onto the field names of the nested classes, so renaming a field changes
 * the expected JSON key. Callers read ROOT after load() has run.
 */
package org.lantara.biomestarters.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.lantara.biomestarters.Biomestarters;

public class EventConfigManager {

    /**
     * HTML escaping is off so that strings such as "level=15" are written with a literal '='
     * instead of a Gson unicode escape.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final File CONFIG_FILE = new File(FMLPaths.CONFIGDIR.get().toFile(), "biomestarters-events.json");

    /**
     * Replaced as a whole on each successful load, so a reference kept from before a reload still
     * points at the old maps. A failed load leaves the previous ROOT in place.
     */
    public static ConfigRoot ROOT = new ConfigRoot();

    public static class ConfigRoot {
        /**
         * Maps a pool name to a species list; a pool name can then be used as a
         * targetBucketOrSpecies, as the default ghost_pool and dragon_pool show.
         */
        public Map<String, List<String>> custom_pools = new HashMap<>();
        public Map<String, EventDefinition> events = new HashMap<>();
        public Map<String, GachaCatalystRule> gacha_catalysts = new HashMap<>();
    }

    public static class EventDefinition {
        public Map<String, CatalystRule> catalysts = new HashMap<>();
    }

    public static class CatalystRule {
        public boolean isSpecificPokemon = false;
        /**
         * Read as a species when isSpecificPokemon is true, otherwise as a bucket or custom pool
         * name.
         */
        public String targetBucketOrSpecies = "common";
        public String bonusProperties = "";
        public double waitDays = 1.0;
    }

    /** Definition of a gacha catalyst rule */
    public static class GachaCatalystRule {
        /**
         * The default file sets this true for the emerald token, which names no target, and false
         * for the dragon egg, which names dragon_pool as its target instead.
         */
        public boolean unlocksRegularPool = false;
        public boolean isSpecificPokemon = false;
        public String targetBucketOrSpecies = "common";
        public String bonusProperties = "";
        public double waitDays = 1.0;
    }

    public static void load() {
        if (!CONFIG_FILE.exists()) createDefaultConfig();

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ROOT = GSON.fromJson(reader, ConfigRoot.class);

            // Safety Fallback
            if (ROOT == null) ROOT = new ConfigRoot();

            Biomestarters.LOGGER.info("Successfully loaded biomestarters-events.json (Custom Pools: {}, Events: {}, Catalysts: {})",
                    ROOT.custom_pools.size(), ROOT.events.size(), ROOT.gacha_catalysts.size());
        } catch (Exception e) {
            Biomestarters.LOGGER.error("Failed to load biomestarters-events.json! Check for syntax errors.", e);
        }
    }

    private static void createDefaultConfig() {
        ConfigRoot defaultRoot = new ConfigRoot();

        // 1. Generate Custom Pool example
        defaultRoot.custom_pools.put("ghost_pool", List.of("gastly", "haunter", "litwick", "misdreavus", "phantump"));
        defaultRoot.custom_pools.put("dragon_pool", List.of("dratini", "bagon", "gible", "deino", "dreepy"));

        // 2. Generate Event Example
        EventDefinition ghostEvent = new EventDefinition();
        CatalystRule boneRule = new CatalystRule();
        boneRule.isSpecificPokemon = false; // It's a bucket
        boneRule.targetBucketOrSpecies = "ghost_pool";
        boneRule.waitDays = 1.0;
        boneRule.bonusProperties = "level=15";
        ghostEvent.catalysts.put("minecraft:bone", boneRule);
        defaultRoot.events.put("spooky_hollow", ghostEvent);

        // 3. Generate Gacha Examples
        GachaCatalystRule tokenRule = new GachaCatalystRule();
        tokenRule.unlocksRegularPool = true;  // The Token
        tokenRule.bonusProperties = "level=20";
        defaultRoot.gacha_catalysts.put("minecraft:emerald", tokenRule);

        GachaCatalystRule dragonRule = new GachaCatalystRule();
        dragonRule.unlocksRegularPool = false; // The Summon
        dragonRule.targetBucketOrSpecies = "dragon_pool";
        dragonRule.waitDays = 3.0;
        dragonRule.bonusProperties = "shiny=yes ability=ha";
        defaultRoot.gacha_catalysts.put("minecraft:dragon_egg", dragonRule);

        // If writing fails, the error is only logged. load() then cannot open the file and logs
        // its own error, so ROOT keeps its earlier value.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(defaultRoot, writer);
        } catch (Exception e) {
            Biomestarters.LOGGER.error("Could not generate default biomestarters-events.json", e);
        }
    }
}
