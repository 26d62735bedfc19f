/*
 * Combines the soil profile with the depth of dirt beneath a farmland block to give that block's
 * nutrient cap.
 */
package adal.salty.agriculture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class NutrientCalculator {

    public static int calculateMaxNutrients(Level level, BlockPos pos, Block block) {
        SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, pos, block);
        int physicalDepth = SoilDepthScanner.calculatePhysicalDepth(level, pos);

        // Core Agronomy Rules
        switch (profile) {
            case TROPICAL:
                return 1; // Always capped at 1

            case ARID:
                // Depth runs from 1 to 5; farmland over two dirt blocks and then stone has depth
                // 3, so arid soil gets 2 while standard soil gets 3.
                return Math.min(physicalDepth, 2); // Capped at 2

            case ALLUVIAL:
            case LOESS:
            case STANDARD:
            default:
                // Base Rule: 1 nutrient per block of soil depth
                return physicalDepth;
        }
    }
}
