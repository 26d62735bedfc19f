package adal.salty.util;

import adal.salty.config.SaltyConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class SalinityHelper {

    public static final float LETHAL_THRESHOLD = 0.75F;

    /**
     * Checks whether a biome counts as salty.
     * Uses the tag as primary source of truth.
     * Falls back to a check of the biome's key path if the biome is not tagged.
     */
    private static boolean isSaltyBiome(Holder<Biome> biome) {
        // 1. Tag Check
        if (biome.is(SaltyTags.Biomes.IS_SALTY)) {
            return true;
        }

        // 2. Fallback: String Check on the biome's key path
        if (biome.unwrapKey().isPresent()) {
        	var key = biome.unwrapKey().get();
            String path = key.location().getPath();       
            // Substring match on untagged biomes, so any path containing these words counts, e.g.
            // "deep_ocean" or "stony_shore".
            return path.contains("ocean") ||
                   path.contains("beach") ||
                   path.contains("shore");
        }

        return false;
    }

    /**
     * Returns a value from 0 to 1. Anything more than 8 blocks above sea level is 0, even inside a
     * salty biome.
     */
    public static float getSalinity(Level level, BlockPos pos) {
        // Height Cutoff
        if (pos.getY() > level.getSeaLevel() + 8) return 0.0F;

        // 1. Check exact spot (0 distance)
        Holder<Biome> currentBiome = level.getBiome(pos);
        if (isSaltyBiome(currentBiome)) {
            return 1.0F; // Full Salinity
        }

        int maxRadius = SaltyConfig.MAX_SALINITY_RADIUS.get();
        // Rings are checked from nearest outward and the first hit wins. If maxRadius is below 4,
        // no ring is scanned.
        int step = 4; // Low resolution scan

        // 2. Expand outwards
        // We check the straight and diagonal directions at each radius.
        for (int r = step; r <= maxRadius; r += step) {
            // Check 8 points at radius r
            BlockPos[] checkPoints = {
                pos.offset(r, 0, 0), pos.offset(-r, 0, 0),
                pos.offset(0, 0, r), pos.offset(0, 0, -r),
                pos.offset(r, 0, r), pos.offset(r, 0, -r),
                pos.offset(-r, 0, r), pos.offset(-r, 0, -r)
            };

            for (BlockPos p : checkPoints) {
                // With maxRadius 32, a hit at r=8 gives 1 - 8/32 = 0.75, and a hit at r=32 gives
                // 0.
                if (isSaltyBiome(level.getBiome(p))) {
                    // Linear Interpolation:
                    // Salinity falls linearly from 1.0 towards 0.0 at r=MAX.
                    // We invert it so "Close Distance" = "High Salinity".
                    return 1.0F - ((float)r / (float)maxRadius);
                }
            }
        }

        return 0.0F;
    }

    public static boolean isLethallySaline(Level level, BlockPos pos) {
        // The comparison is strictly greater, so salinity equal to the threshold is not lethal.
        return getSalinity(level, pos) > SaltyConfig.LETHAL_THRESHOLD.get();
    }
}
