/*
 * After an attached stem recomputes its shape, a result that has reverted to a plain stem is set
 * to age 3 instead of vanilla's value, so the stem must regrow before bearing fruit again.
 */
package adal.salty.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AttachedStemBlock.class)
public abstract class MixinVineExhaustion {

    @Inject(method = "updateShape", at = @At("RETURN"), cancellable = true)
    private void salty$exhaustVineOnHarvest(BlockState state, Direction direction,
            BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos,
            CallbackInfoReturnable<BlockState> cir) {
        BlockState result = cir.getReturnValue();

        // If the result is a StemBlock (meaning we lost the fruit and reverted to stem)
        if (result.getBlock() instanceof StemBlock) {
            // Set the stem to "Exhausted" (Age/Stage 3)
            BlockState exhaustedStem = result.setValue(StemBlock.AGE, 3);
            cir.setReturnValue(exhaustedStem);
        }
    }
}
