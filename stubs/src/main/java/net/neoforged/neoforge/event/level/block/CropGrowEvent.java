// Stand-in for NeoForge's CropGrowEvent.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class CropGrowEvent extends BlockEvent {
    protected CropGrowEvent(Level level, BlockPos pos, BlockState state) {
        super(level, pos, state);
    }

    public static class Pre extends CropGrowEvent {
        public enum Result { GROW, DEFAULT, DO_NOT_GROW }

        private Result result = Result.DEFAULT;

        public Pre(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        public Result getResult() { return result; }
        public void setResult(Result result) { this.result = result; }
    }

    /**
     * Carries only the state after growth, with no getOriginalState as in NeoForge.
     */
    public static class Post extends CropGrowEvent {
        public Post(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }
    }
}
