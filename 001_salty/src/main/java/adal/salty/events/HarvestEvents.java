/*
 * When a survival player breaks a fully grown crop standing on farmland, updates the soil record
 * stored in that farmland's chunk. The crop's tags sort it into a heavy, light or fixer family,
 * and that family together with the one last grown there sets how much nutrient is drained or
 * restored, clamped between zero and the cap from NutrientCalculator.
 */
package adal.salty.events;

import adal.salty.Salty;
import adal.salty.agriculture.NutrientCalculator;
import adal.salty.agriculture.SoilAttachments;
import adal.salty.util.SaltyTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = Salty.MODID)
public class HarvestEvents {

    @SubscribeEvent
    public static void onCropHarvest(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide() || event.getPlayer().isCreative()) return;

        BlockState state = event.getState();
        if (!(state.getBlock() instanceof CropBlock crop)) return;
        if (!crop.isMaxAge(state)) return; // Only evaluate fully mature crops

        Level level = (Level) event.getLevel();

        BlockPos cropPos = event.getPos();
        BlockPos soilPos = cropPos.below();

        BlockState soilState = level.getBlockState(soilPos);
        if (!(soilState.getBlock() instanceof FarmBlock)) return;

        LevelChunk chunk = level.getChunkAt(soilPos);
        SoilAttachments.SoilData data = chunk.getData(SoilAttachments.SOIL_DATA);

        int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, soilPos, soilState.getBlock());
        // Soil with no stored entry starts full, at its current cap.
        int currentNutrients = data.nutrients.getOrDefault(soilPos, maxNutrients);
        String lastFamily = data.lastFeederType.getOrDefault(soilPos, "none");

        // Determine new crop family
        String currentFamily = "light";
        if (state.is(SaltyTags.Blocks.HEAVY_FEEDERS)) {
            currentFamily = "heavy";
        } else if (state.is(SaltyTags.Blocks.NITROGEN_FIXERS)) {
            currentFamily = "fixer";
        }

        // --- THE AGRONOMY LOGIC ---
        int drain = 0;

        // Example: with cap 3 and stored 3, heavy after heavy drains 2 and leaves 1, while a fixer
        // adds 1 but the clamp keeps the value at 3.
        if (currentFamily.equals("heavy")) {
            // Monocropping penalty: Heavy following Heavy exhausts soil faster
            drain = lastFamily.equals("heavy") ? 2 : 1;
        } else if (currentFamily.equals("light")) {
            // Light following Light is also a mild monocrop penalty
            drain = lastFamily.equals("light") ? 1 : 0;
        } else if (currentFamily.equals("fixer")) {
            // RESTORATIVE CROP: Give back a nutrient! (Capped by maxNutrients below)
            drain = -1;
        }

        // The clamp also pulls down a stored value that is above a cap that has since shrunk, for
        // example after dirt beneath was removed.
        int newNutrients = Math.max(0, Math.min(maxNutrients, currentNutrients - drain));

        // Save data
        data.nutrients.put(soilPos, newNutrients);
        data.lastFeederType.put(soilPos, currentFamily);
        data.lastGrowthDay.remove(soilPos); // Reset the growth-day tracker for this soil

        // The maps are changed in place, so the chunk must be flagged dirty or the new values may
        // not be saved.
        chunk.setUnsaved(true);
    }
}
