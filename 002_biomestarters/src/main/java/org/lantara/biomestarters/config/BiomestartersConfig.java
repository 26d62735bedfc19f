/*
 * Declares the shrine ritual's settings as a NeoForge config spec, built once in a static
 * initializer. Every value sits inside the single "Shrine Settings" section that push opens and
 * pop closes. SPEC is built only after all the defines, so it holds each of them. Other code reads
 * the static value handles, such as the wait days per rarity or the curse type, once the spec's
 * file has been loaded.
 */
package org.lantara.biomestarters.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class BiomestartersConfig {

    /**
     * Shared builder; each comment call attaches its text to the next value defined on it.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // --- Shrine Settings ---
    public static final ModConfigSpec.BooleanValue REQUIRE_POKEBALL;

    // --- Offering wait time in in-game days ---
    public static final ModConfigSpec.DoubleValue WAIT_DAYS_COMMON;
    public static final ModConfigSpec.DoubleValue WAIT_DAYS_UNCOMMON;
    public static final ModConfigSpec.DoubleValue WAIT_DAYS_RARE;
    public static final ModConfigSpec.DoubleValue WAIT_DAYS_ULTRA_RARE;
    public static final ModConfigSpec.IntValue THRESHOLD_COMMON;
    public static final ModConfigSpec.IntValue THRESHOLD_UNCOMMON;
    public static final ModConfigSpec.IntValue THRESHOLD_RARE;
    public static final ModConfigSpec.IntValue THRESHOLD_ULTRA_RARE;
    public static final ModConfigSpec.ConfigValue<String> CURSE_TYPE;
    public static final ModConfigSpec.ConfigValue<String> NOTIFICATION_TYPE;

    static {
        BUILDER.push("Shrine Settings");
        REQUIRE_POKEBALL = BUILDER
                .comment("If true, the player must include a valid Poké Ball in one of the offering slots to complete the ritual.",
                         "The type of ball used will become the starter Pokémon's caught ball.")
                .define("requirePokeballInOffering", true);

        // This header text ends up on wait_days_common, the next value defined. Each wait value is
        // a fractional count of in-game days, bounded from 0 to 100, where 0 gives an instant
        // result.
        BUILDER.comment("\n--- Offering Wait Times ---",
                        "The time in in-game days (tick count: a day and a night are both 24000 ticks, if you sleep only 12000 ticks would have pass)",
                        "a player must wait for a Pokémon to be attracted. Set to 0 for an instant result.",
                        "If you or your server plan on sleeping I advice to change values by half (1 day would be 0.5)");
        WAIT_DAYS_COMMON = BUILDER.defineInRange("wait_days_common", 0.2, 0.0, 100.0);
        WAIT_DAYS_UNCOMMON = BUILDER.defineInRange("wait_days_uncommon", 1.0, 0.0, 100.0);
        WAIT_DAYS_RARE = BUILDER.defineInRange("wait_days_rare", 2.0, 0.0, 100.0);
        WAIT_DAYS_ULTRA_RARE = BUILDER.defineInRange("wait_days_ultra_rare", 3.0, 0.0, 100.0);

        BUILDER.comment(" --- Rarity Thresholds --- ");
        BUILDER.comment("The minimum Scent Strength required to attract a Pokémon from each rarity bucket.");
        // A lower bound of 1 keeps every threshold positive. The defaults rise from common to
        // ultra rare (1, 20, 50, 100), though the spec itself does not check that order.
        THRESHOLD_COMMON = BUILDER.defineInRange("common", 1, 1, 10000);
        THRESHOLD_UNCOMMON = BUILDER.defineInRange("uncommon", 20, 1, 10000);
        THRESHOLD_RARE = BUILDER.defineInRange("rare", 50, 1, 10000);
        THRESHOLD_ULTRA_RARE = BUILDER.defineInRange("ultra_rare", 100, 1, 10000);

        BUILDER.comment("\n--- Shrine Destruction ---", "Determines what happens when a player breaks a shrine block.");
        // Stored as a plain string defaulting to SEVERE; the listed option names appear only in
        // the comment text, not in any check here.
        CURSE_TYPE = BUILDER.comment(
                        "The type of 'divine punishment' a player receives for desecrating a shrine.",
                        "Valid options are:",
                        "NONE - No effect. The shrine is simply removed.",
                        "WEAK - Nausea for 3 days and eternal weakness",
                        "SEVERE - A true divine punishment (Wither for 5 seconds + eternal Blindness + Hunger).",
                        "LIGHTNING - The heavens themselves strike back! (Summons a lightning bolt at the player's location).")
                .define("curse_type", "SEVERE");

        NOTIFICATION_TYPE = BUILDER
                .comment("BIOME - Mentions the name of the biome where the shrine is located.",
                         "COORDINATES - The classic, functional message with the exact shrine coordinates.")
                .define("notification_type", "BIOME");

        BUILDER.pop();
        // build() fixes the tree defined above, so a value defined after this line would not
        // belong to SPEC.
        SPEC = BUILDER.build();
    }
}
