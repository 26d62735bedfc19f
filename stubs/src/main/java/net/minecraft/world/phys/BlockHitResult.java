// Stand-in for Minecraft's BlockHitResult: the block a ray hit, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(BlockPos pos) {
        this(pos, false);
    }

    private BlockHitResult(BlockPos pos, boolean miss) {
        this.pos = pos;
        this.miss = miss;
    }

    /**
     * Takes only the position; the game's also needs location and face.
     */
    public static BlockHitResult miss(BlockPos pos) {
        return new BlockHitResult(pos, true);
    }

    public BlockPos getBlockPos() { return pos; }
    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
