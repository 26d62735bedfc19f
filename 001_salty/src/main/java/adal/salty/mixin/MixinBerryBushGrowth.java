/*
 * Replaces the sweet berry bush's random tick with a growth roll whose odds come from
 * SaltyGrowthMechanics.calculateGrowthBound, and refuses bone meal on the bush. The vanilla tick
 * is cancelled first, so only the age and light checks kept here apply before the roll.
 */
package adal.salty.mixin;

import adal.salty.util.SaltyGrowthMechanics;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SweetBerryBushBlock.class)
public abstract class MixinBerryBushGrowth {

    /**
     * Cancelling at HEAD means vanilla's own growth chance never runs, and every early return
     * below leaves the bush unchanged for this tick.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void salty$customBushGrowth(BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
            CallbackInfo ci) {
        // Cancel vanilla logic completely
        ci.cancel();

        // Replicate vanilla checks
        int age = state.getValue(SweetBerryBushBlock.AGE);

        // Already fully grown: nothing to do
        if (age >= 3) {
            return;
        }

        if (level.getRawBrightness(pos.above(), 0) < 9) {
            return;
        }

        // Custom Growth Logic
        int customBound = SaltyGrowthMechanics.calculateGrowthBound(level, pos, state);
        if (customBound <= 0)
            return;

        // One chance in customBound to grow one stage: a bound of 4 gives a 25% chance per random
        // tick. Flag 2 sends the new state to clients without updating neighbours.
        if (random.nextInt(customBound) == 0) {
            level.setBlock(pos, state.setValue(SweetBerryBushBlock.AGE, age + 1), 2);
        }
    }

    @Inject(method = "isValidBonemealTarget", at = @At("HEAD"), cancellable = true)
    private void salty$disableBushBonemeal(LevelReader level, BlockPos pos, BlockState state,
            CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
