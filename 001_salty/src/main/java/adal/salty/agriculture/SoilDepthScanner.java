package adal.salty.agriculture;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SoilDepthScanner {

    /**
     * Returns 1 to 5: the farmland plus up to four contiguous dirt-tagged blocks directly below.
     * E.g. farmland over two dirt and then stone gives 3.
     */
    public static int calculatePhysicalDepth(Level level, BlockPos farmPos) {
        int depth = 1; // The farmland block itself counts as 1

        // Only offsets 1 to 4 are checked, which caps the result at 5.
        for (int i = 1; i < 5; i++) {
            BlockPos scanPos = farmPos.below(i);
            BlockState state = level.getBlockState(scanPos);

            // Count contiguous dirt-tagged blocks below the farmland
            if (state.is(BlockTags.DIRT)) {
                depth++;
            } else {
                break; // Chain interrupted by a non-dirt block
            }
        }
        return depth;
    }
}
