/*
 * Runs before farmland's random tick to handle salinity and nutrient recovery. Lethally saline
 * farmland destroys whatever sits above it and becomes salted earth, and vanilla's tick is
 * skipped; in every other case vanilla's tick still runs after this hook. Bare farmland regains
 * one nutrient point in the chunk's soil data each time its profile's configured number of days
 * has passed since the last recorded recovery. Those recovery days are tracked in a static map of
 * positions.
 */
package adal.salty.mixin;

import adal.salty.agriculture.NutrientCalculator;
import adal.salty.agriculture.SoilAttachments;
import adal.salty.agriculture.SoilProfileRegistry;
import adal.salty.config.SaltyConfig;
import adal.salty.registry.SaltyBlocks;
import adal.salty.util.SalinityHelper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FarmBlock.class)
public class MixinFarmBlock {

    /**
     * Holds the day index of each position's last recovery, in memory only and shared by every
     * level. A position missing from the map waits a full interval from the day it is first seen.
     */
    private static final Map<BlockPos, Long> LAST_RECOVERY_TIME = new HashMap<>();

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void checkSalinityIntrusion(BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
            CallbackInfo ci) {
        if (SalinityHelper.isLethallySaline(level, pos)) {
            // Destroy crops above
            BlockPos cropPos = pos.above();
            BlockState cropState = level.getBlockState(cropPos);
            if (!cropState.isAir()) {
                level.destroyBlock(cropPos, true);
            }

            // Transform to Salted Earth
            level.setBlock(pos, SaltyBlocks.SALTED_EARTH.get().defaultBlockState(), 3);
            ci.cancel();
            return;
        }

        // Nutrient Recovery: 1 point per required number of days
        if (!level.getBlockState(pos.above()).isAir()) {
            return; // No recovery if crop is growing
        }

        // Counts whole days from the day time: 50000 gives day 2, so if day 2 was recorded and 3
        // days are required, the next point comes on a tick at day 5 or later.
        long currentDay = level.getDayTime() / 24000L;
        if (!LAST_RECOVERY_TIME.containsKey(pos)) {
            LAST_RECOVERY_TIME.put(pos, currentDay);
            return;
        }

        long lastDay = LAST_RECOVERY_TIME.get(pos);

        // Geological Recovery Speeds (Day Count)
        SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, pos, state.getBlock());
        int requiredDays = SaltyConfig.STANDARD_RECOVERY_DAYS.get();
        if (profile == SoilProfileRegistry.Profile.ALLUVIAL) {
            requiredDays = SaltyConfig.ALLUVIAL_RECOVERY_DAYS.get();
        } else if (profile == SoilProfileRegistry.Profile.LOESS) {
            requiredDays = SaltyConfig.LOESS_RECOVERY_DAYS.get();
        } else if (profile == SoilProfileRegistry.Profile.ARID
                || profile == SoilProfileRegistry.Profile.TROPICAL) {
            requiredDays = SaltyConfig.POOR_RECOVERY_DAYS.get();
        }

        if (currentDay - lastDay >= requiredDays) {
            LevelChunk chunk = level.getChunkAt(pos);
            SoilAttachments.SoilData data = chunk.getData(SoilAttachments.SOIL_DATA);
            int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, pos, state.getBlock());
            int currentNutrients = data.nutrients.getOrDefault(pos, maxNutrients);

            // Farmland already at its maximum keeps its old timestamp, so once it drops below the
            // maximum it can recover on its next bare tick.
            if (currentNutrients < maxNutrients) {
                data.nutrients.put(pos, currentNutrients + 1);
                chunk.setUnsaved(true);
                LAST_RECOVERY_TIME.put(pos, currentDay);

                // Simple cap to bound memory use
                if (LAST_RECOVERY_TIME.size() > 20000)
                    LAST_RECOVERY_TIME.clear();
            }
        }
    }
}
