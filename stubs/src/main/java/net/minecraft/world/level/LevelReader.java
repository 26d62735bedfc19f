// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    /** Sky light only: 15 under open sky, 0 at or below a solid block; no block light. */
    default int getRawBrightness(BlockPos pos, int skyDarken) { return canSeeSky(pos) ? 15 - skyDarken : 0; }
    default int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, 0); }

    default boolean canSeeSky(BlockPos pos) {
        for (BlockPos p = pos; p.getY() < 320; p = p.above()) if (getBlockState(p).isSolidRender(this, p)) return false;
        return true;
    }

    boolean isClientSide();
}
