/*
 * Turns salinity, soil and plant tags into two growth numbers for a crop: a tick-count bound that
 * rises with soil days and salinity, and a speed multiplier relative to standard soil. Both read
 * salinity from SalinityHelper and the soil profile and nutrients from the chunk holding the soil,
 * then scale configured days by profile, growth tag and soil preference in the same order.
 * calculateGrowthBound takes the block just below as soil; getTickGrowthMultiplier first walks
 * down through stacked copies of the plant.
 */
package adal.salty.util;

import adal.salty.agriculture.NutrientCalculator;
import adal.salty.agriculture.SoilAttachments;
import adal.salty.agriculture.SoilProfileRegistry;
import adal.salty.config.SaltyConfig;
import adal.salty.events.UnifiedGrowthEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class SaltyGrowthMechanics {

    /**
     * Returns -1 when the crop must not grow, otherwise a bound of at least 1. Example: targetDays
     * 2 and salinity 0.5 give 35.14 required ticks, then (34.14 / 0.5) + 1 = 69.28, truncated to
     * 69.
     */
    public static int calculateGrowthBound(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos soilPos = pos.below();
        BlockState soilState = level.getBlockState(soilPos);

        // 1. Salinity Check
        float salinity = SalinityHelper.getSalinity(level, pos);
        // Strictly greater: salinity exactly at the threshold is not lethal, only slower.
        if (salinity > SaltyConfig.LETHAL_THRESHOLD.get().floatValue()) return -1;

        // 2. Soil Data
        SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, soilPos, soilState.getBlock());
        LevelChunk chunk = level.getChunkAt(soilPos);
        SoilAttachments.SoilData data = chunk.getData(SoilAttachments.SOIL_DATA);

        int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, soilPos, soilState.getBlock());
        // A soil position with no stored entry counts as fully stocked at its computed maximum.
        int currentNutrients = data.nutrients.getOrDefault(soilPos, maxNutrients);

        if (currentNutrients <= 0) return -1;

        // 3. Target Growth (Ticks)
        float targetDays = SaltyConfig.STANDARD_SOIL_DAYS.get();
        // At most one profile branch applies; every other profile keeps the standard day count.
        if (profile == SoilProfileRegistry.Profile.LOESS || profile == SoilProfileRegistry.Profile.ALLUVIAL) targetDays = SaltyConfig.PREMIUM_SOIL_DAYS.get();
        else if (profile == SoilProfileRegistry.Profile.ARID || profile == SoilProfileRegistry.Profile.TROPICAL) targetDays = SaltyConfig.POOR_SOIL_DAYS.get();

        // Only the first matching tag in this order counts, so a block in both the slow and fast
        // tags takes the slow factor.
        if (state.is(SaltyTags.Blocks.GROWTH_VERY_SLOW)) targetDays *= 2.0F;
        else if (state.is(SaltyTags.Blocks.GROWTH_SLOW)) targetDays *= 1.5F;
        else if (state.is(SaltyTags.Blocks.GROWTH_FAST)) targetDays *= 0.66F;
        else if (state.is(SaltyTags.Blocks.GROWTH_VERY_FAST)) targetDays *= 0.33F;

        // Preference Match
        boolean isPreferred = false;
        if (profile == SoilProfileRegistry.Profile.LOESS && state.is(UnifiedGrowthEvents.LOAM_CROPS)) isPreferred = true;
        else if (profile == SoilProfileRegistry.Profile.ALLUVIAL && state.is(UnifiedGrowthEvents.SILTY_CROPS)) isPreferred = true;
        else if (profile == SoilProfileRegistry.Profile.ARID && (state.is(UnifiedGrowthEvents.SANDY_CROPS) || state.is(UnifiedGrowthEvents.CLAY_CROPS))) isPreferred = true;
        
        // The preference bonus stacks on the tag factor: a fast, preferred crop ends at 0.66 ×
        // 0.66 ≈ 0.44 of its soil days.
        if (isPreferred) targetDays *= 0.66F;

        // The half-day floor keeps required ticks at no less than 0.5 × 17.57 = 8.785 before the
        // salinity division.
        float time = Math.max(0.5F, targetDays); // Real days
        
        // Convert to ticks
        float requiredTicks = time * 17.57F; 

        // 4. Apply Penalties (Instead of subtracting time, we divide the chance of growth)
        // The bound grows in inverse proportion to (1 - salinity).
        float salinityFactor = Math.max(0.01F, 1.0F - salinity);
        // The 0.01 floor on the factor avoids dividing by zero and caps the salinity scaling at
        // 100 times.
        int bound = (int) ((requiredTicks - 1.0F) / salinityFactor + 1.0F);
        return Math.max(1, bound);
    }
    
    /**
     * Walks down while the block still matches the plant block and returns the first other block,
     * so a plant stacked several high reads the soil under the whole column.
     */
    public static BlockPos getRootSoilPos(ServerLevel level, BlockPos plantPos, Block plantBlock) {
        BlockPos currentPos = plantPos.below();
        
        while (level.getBlockState(currentPos).is(plantBlock)) {
            currentPos = currentPos.below();
        }
        
        return currentPos;
    }
    
    /**
     * Calculates the growth multiplier for a specific plant on a specific soil.
     * Base speed is 1.0 (Standard Soil).
     */
    public static float getTickGrowthMultiplier(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos soilPos = getRootSoilPos(level, pos, state.getBlock());
        BlockState soilState = level.getBlockState(soilPos);
        // 1. Salinity Check
        float salinity = SalinityHelper.getSalinity(level, pos);
        if (salinity > SaltyConfig.LETHAL_THRESHOLD.get().floatValue()) return 0.0F; // Lethal

        // 2. Soil Data
        SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, soilPos, soilState.getBlock());
        SoilAttachments.SoilData data = level.getChunkAt(soilPos).getData(SoilAttachments.SOIL_DATA);
        
        int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, soilPos, soilState.getBlock());
        int currentNutrients = data.nutrients.getOrDefault(soilPos, maxNutrients);

        // Both lethal salinity and empty nutrients yield 0, which is indistinguishable to a
        // caller.
        if (currentNutrients <= 0) return 0.0F; // Starved

        // 3. Calculate Base Target (Standard Soil Days)
        float standardDays = SaltyConfig.STANDARD_SOIL_DAYS.get();
        // standardDays is kept unchanged as the numerator of the ratio computed below.
        float targetDays = standardDays;
        
        if (profile == SoilProfileRegistry.Profile.LOESS || profile == SoilProfileRegistry.Profile.ALLUVIAL) targetDays = SaltyConfig.PREMIUM_SOIL_DAYS.get();
        else if (profile == SoilProfileRegistry.Profile.ARID || profile == SoilProfileRegistry.Profile.TROPICAL) targetDays = SaltyConfig.POOR_SOIL_DAYS.get();

        // 4. Apply Plant Modifiers
        if (state.is(SaltyTags.Blocks.GROWTH_VERY_SLOW)) targetDays *= 2.0F;
        else if (state.is(SaltyTags.Blocks.GROWTH_SLOW)) targetDays *= 1.5F;
        else if (state.is(SaltyTags.Blocks.GROWTH_FAST)) targetDays *= 0.66F;
        else if (state.is(SaltyTags.Blocks.GROWTH_VERY_FAST)) targetDays *= 0.33F;

        // 5. Apply Specific Crop Preference Bonus
        boolean isPreferred = false;
        if (profile == SoilProfileRegistry.Profile.LOESS && state.is(UnifiedGrowthEvents.LOAM_CROPS)) isPreferred = true;
        else if (profile == SoilProfileRegistry.Profile.ALLUVIAL && state.is(UnifiedGrowthEvents.SILTY_CROPS)) isPreferred = true;
        else if (profile == SoilProfileRegistry.Profile.ARID && (state.is(UnifiedGrowthEvents.SANDY_CROPS) || state.is(UnifiedGrowthEvents.CLAY_CROPS))) isPreferred = true;
        
        if (isPreferred) targetDays *= 0.66F;

        // Lower bound
        targetDays = Math.max(0.1F, targetDays);

        // 6. Calculate Multiplier (Ratio)
        // If Soil is 2x Standard Days, output is 0.5.
        float multiplier = standardDays / targetDays;
        
        // 7. Apply Salinity Penalty to the Multiplier
        float salinityFactor = Math.max(0.01F, 1.0F - salinity);
        // Example: standard 4 days and premium soil at 2 days give 2.0; salinity 0.5 halves that
        // to 1.0. The 0.1-day floor limits the ratio to standardDays / 0.1 before this step.
        multiplier *= salinityFactor;

        return multiplier;
    }
}
