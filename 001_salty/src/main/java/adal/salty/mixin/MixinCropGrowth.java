package adal.salty.mixin;

import adal.salty.agriculture.NutrientCalculator;
import adal.salty.agriculture.SoilAttachments;
import adal.salty.agriculture.SoilProfileRegistry;
import adal.salty.config.SaltyConfig;
import adal.salty.events.UnifiedGrowthEvents;
import adal.salty.util.SalinityHelper;
import adal.salty.util.SaltyTags;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces crop growth speed with a soil, salinity and nutrient model, guards the growth roll and
 * disables bone meal.
 */
@Mixin(CropBlock.class)
public abstract class MixinCropGrowth {

    /**
     * Replaces the standard vanilla growth speed calculation with our scientific
     * model.
     */
    @Inject(method = "getGrowthSpeed", at = @At("HEAD"), cancellable = true)
    private static void salty$calculateScientificGrowthRate(BlockState state, BlockGetter blockGetter, BlockPos pos,
            CallbackInfoReturnable<Float> cir) {

        // We need a Level to get the chunk/soil data; without one there is no growth.
        if (!(blockGetter instanceof Level level)) {
            // A zero speed relies on the nextInt redirect below to avoid a bad bound.
            cir.setReturnValue(0.0f);
            return;
        }

        // 1. Get Soil Data
        // The crop itself doesn't hold data, the soil underneath does.
        BlockPos soilPos = pos.below();
        BlockState soilState = level.getBlockState(soilPos);

        // Salinity lethality
        float salinity = SalinityHelper.getSalinity(level, pos);
        // Salinity is read at the crop position, not at the soil below it.
        if (salinity > SaltyConfig.LETHAL_THRESHOLD.get().floatValue()) {
            cir.setReturnValue(0.0f); // Sterilized Soil
            return;
        }

        // Fetch Data via Profile
        SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, soilPos, soilState.getBlock());

        // Fetch Nutrients
        LevelChunk chunk = level.getChunkAt(soilPos);
        SoilAttachments.SoilData data = chunk.getData(SoilAttachments.SOIL_DATA);
        int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, soilPos, soilState.getBlock());
        // A position with no stored entry counts as full, at the soil's maximum.
        int currentNutrients = data.nutrients.getOrDefault(soilPos, maxNutrients);

        // Zero fertility
        if (currentNutrients <= 0) {
            cir.setReturnValue(0.0f);
            return;
        }

        // 2. Base Required Days, from config
        float targetDays = SaltyConfig.STANDARD_SOIL_DAYS.get(); // Default fallthrough

        if (profile == SoilProfileRegistry.Profile.LOESS || profile == SoilProfileRegistry.Profile.ALLUVIAL) {
            targetDays = SaltyConfig.PREMIUM_SOIL_DAYS.get();
        } else if (profile == SoilProfileRegistry.Profile.ARID || profile == SoilProfileRegistry.Profile.TROPICAL) {
            targetDays = SaltyConfig.POOR_SOIL_DAYS.get();
        }

        // 3. Growth Factor
        // Tag-Based Multipliers
        if (state.is(SaltyTags.Blocks.GROWTH_VERY_SLOW)) {
            // Only the first matching tag applies, so a crop in several tags takes the slowest
            // rate.
            targetDays *= 2.0f; // Very Slow
        } else if (state.is(SaltyTags.Blocks.GROWTH_SLOW)) {
            targetDays *= 1.5f; // Slow
        } else if (state.is(SaltyTags.Blocks.GROWTH_FAST)) {
            targetDays *= 0.66f; // Fast
        } else if (state.is(SaltyTags.Blocks.GROWTH_VERY_FAST)) {
            targetDays *= 0.33f; // Very Fast
        }

        // Geological Preference Bonus
        // Loam Crops on Loess, Silty Crops on Alluvial, Sandy and Clay Crops on Arid
        boolean isPreferred = false;
        if (profile == SoilProfileRegistry.Profile.LOESS && state.is(UnifiedGrowthEvents.LOAM_CROPS)) {
            isPreferred = true;
        } else if (profile == SoilProfileRegistry.Profile.ALLUVIAL && state.is(UnifiedGrowthEvents.SILTY_CROPS)) {
            isPreferred = true;
        } else if (profile == SoilProfileRegistry.Profile.ARID
                && (state.is(UnifiedGrowthEvents.SANDY_CROPS) || state.is(UnifiedGrowthEvents.CLAY_CROPS))) {
            isPreferred = true;
        }

        if (isPreferred) {
            // This stacks with the tag multiplier: 10 days × 0.66 × 0.66 ≈ 4.36 days.
            targetDays *= 0.66f; // Preferred crops grow much faster (66% of base time)
        }

        // 4. Minimum Time
        targetDays = Math.max(0.5f, targetDays);

        // 5. Conversion: days to the speed used by vanilla's 25/speed growth roll
        float requiredTicks = targetDays * 17.57f;
        // Inverts vanilla's roll bound of 25/speed + 1, so the bound comes out near requiredTicks:
        // 4 days gives 70.28 ticks, a speed of about 0.361 and a bound of 70. The 0.5-day floor
        // keeps requiredTicks at 8.785 or more, so the divisor stays positive.
        float baseSpeed = 25.0f / (requiredTicks - 1.0f);

        // Salinity slows growth proportionally
        baseSpeed *= 1.0f - salinity;

        // For example, a salinity of 0.2 leaves 80% of the speed.
        cir.setReturnValue(baseSpeed);
    }

    /**
     * Guards the growth roll in randomTick against a non-positive bound (e.g. from
     * a zero growth speed), which would make nextInt throw.
     */
    @Redirect(method = "randomTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/RandomSource;nextInt(I)I"))
    private int salty$preventZeroDivisionCrash(RandomSource random, int bound) {
        // With a speed of 0, 25/speed is infinite, the int cast gives Integer.MAX_VALUE and adding
        // one wraps to a negative bound.
        if (bound <= 0) {
            // A non-zero result makes the roll fail, so the crop does not grow.
            return 1;
        }
        return random.nextInt(bound);
    }

    @Inject(method = "isValidBonemealTarget", at = @At("HEAD"), cancellable = true)
    private void salty$disableBonemeal(LevelReader level, BlockPos pos, BlockState state,
            CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
