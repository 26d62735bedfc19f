/*
 * Defines the mod's common config spec: a static builder collects an integer salinity radius, a
 * fractional lethal threshold, three per-stage growth day counts and four fallow recovery day
 * counts, grouped into three sections. Each entry is created before SPEC is built, and the static
 * fields are the handles other code reads values through.
 */
package adal.salty.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class SaltyConfig {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Salinity Settings
    public static final ModConfigSpec.IntValue MAX_SALINITY_RADIUS;
    public static final ModConfigSpec.DoubleValue LETHAL_THRESHOLD;

    // Day-Based Growth Settings
    public static final ModConfigSpec.IntValue PREMIUM_SOIL_DAYS;
    public static final ModConfigSpec.IntValue STANDARD_SOIL_DAYS;
    public static final ModConfigSpec.IntValue POOR_SOIL_DAYS;

    // Fallow Recovery Settings
    public static final ModConfigSpec.IntValue ALLUVIAL_RECOVERY_DAYS;
    public static final ModConfigSpec.IntValue LOESS_RECOVERY_DAYS;
    public static final ModConfigSpec.IntValue STANDARD_RECOVERY_DAYS;
    public static final ModConfigSpec.IntValue POOR_RECOVERY_DAYS;

    static {
        // Each push opens a named section and the matching pop closes it, so every entry defined
        // between them is nested under that heading in the config file.
        BUILDER.push("Agriculture Settings");
        // defineInRange takes the name, the default, then the minimum and maximum, so the radius
        // accepts 4 to 128 blocks.
        MAX_SALINITY_RADIUS = BUILDER.comment("The maximum distance (in blocks) that ocean salinity reaches inland. Default: 32")
                .defineInRange("maxSalinityRadius", 100, 4, 128);
        LETHAL_THRESHOLD = BUILDER.comment("The salinity percentage (0.0 to 1.0) where soil turns to Salted Earth. Default: 0.75")
                .defineInRange("lethalThreshold", 0.75, 0.1, 1.0);
        BUILDER.pop();

        BUILDER.push("Calendar Growth Speeds (Days)");
        PREMIUM_SOIL_DAYS = BUILDER.comment("Days required per growth stage for Loess/Alluvial (Default: 3)")
                .defineInRange("premiumSoilDays", 3, 1, 100);
        STANDARD_SOIL_DAYS = BUILDER.comment("Days required per growth stage for Vanilla Dirt (Default: 5)")
                .defineInRange("standardSoilDays", 5, 1, 100);
        POOR_SOIL_DAYS = BUILDER.comment("Days required per growth stage for Arid/Tropical (Default: 7)")
                .defineInRange("poorSoilDays", 7, 1, 100);
        BUILDER.pop();

        BUILDER.push("Fallow Soil Recovery (Days)");
        ALLUVIAL_RECOVERY_DAYS = BUILDER.comment("Days for Alluvial soil to passively recover 1 nutrient while fallow (Default: 12 - Half a season)")
                .defineInRange("alluvialRecoveryDays", 12, 1, 365);

        LOESS_RECOVERY_DAYS = BUILDER.comment("Days for Loess soil to passively recover 1 nutrient while fallow (Default: 24 - One season)")
                .defineInRange("loessRecoveryDays", 24, 1, 365);

        STANDARD_RECOVERY_DAYS = BUILDER.comment("Days for Vanilla soil to passively recover 1 nutrient while fallow (Default: 32)")
                .defineInRange("standardRecoveryDays", 32, 1, 365);

        POOR_RECOVERY_DAYS = BUILDER.comment("Days for Arid/Tropical soil to passively recover 1 nutrient while fallow (Default: 48 - Half a year)")
                .defineInRange("poorRecoveryDays", 48, 1, 365);
        BUILDER.pop();

        // Building must come after every define call, since entries added later would not be part
        // of SPEC; the static field is assigned here even though it is declared below.
        SPEC = BUILDER.build();
    }

    public static final ModConfigSpec SPEC;
}
