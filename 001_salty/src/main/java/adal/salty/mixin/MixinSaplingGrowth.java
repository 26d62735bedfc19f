/*
 * Replaces the sapling's random tick with a growth roll whose odds come from
 * SaltyGrowthMechanics.calculateGrowthBound. On success the tree advances through the shadowed
 * advanceTree, and bone meal is refused.
 */
package adal.salty.mixin;

import adal.salty.util.SaltyGrowthMechanics;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SaplingBlock.class)
public abstract class MixinSaplingGrowth {

    /**
     * Shadowed so the hook can call the sapling's own advanceTree, which moves it to its next
     * stage or grows the tree.
     */
    @Shadow
    public abstract void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random);

    /**
     * Cancelling at HEAD removes vanilla's fixed one-in-seven chance, so the light check and the
     * roll below alone decide whether advanceTree runs.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void salty$customSaplingGrowth(BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
            CallbackInfo ci) {
        // Cancel vanilla logic completely
        ci.cancel();

        // Replicate vanilla light check; advanceTree handles the rest
        if (level.getMaxLocalRawBrightness(pos.above()) < 9) {
            return;
        }

        // Custom Growth Logic
        int customBound = SaltyGrowthMechanics.calculateGrowthBound(level, pos, state);
        // A non-positive bound would make nextInt throw, so such saplings skip the tick; a bound
        // of 10 gives a 10% chance.
        if (customBound <= 0)
            return;

        if (random.nextInt(customBound) == 0) {
            this.advanceTree(level, pos, state, random);
        }
    }

    @Inject(method = "isValidBonemealTarget", at = @At("HEAD"), cancellable = true)
    private void salty$disableSaplingBonemeal(LevelReader level, BlockPos pos, BlockState state,
            CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
