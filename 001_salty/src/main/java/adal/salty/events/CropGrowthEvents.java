package adal.salty.events;

import adal.salty.Salty;
import adal.salty.util.SalinityHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

@EventBusSubscriber(modid = Salty.MODID)
public class CropGrowthEvents {

    @SubscribeEvent
    public static void onCropGrowth(CropGrowEvent.Pre event) {
        // A Level is needed for isClientSide and random. Other accessors are left alone.
        if (!(event.getLevel() instanceof Level level)) return;
        if (level.isClientSide) return;

        BlockPos pos = event.getPos();
        float salinity = SalinityHelper.getSalinity(level, pos);

        if (salinity <= 0.25f) {
            return; // Completely fresh water (outside the ocean fade zone)
        }

        if (salinity > SalinityHelper.LETHAL_THRESHOLD) {
            // Salinity above the fade zone is not handled here
            return;
        }

        // Crops are in the "fade zone" (25% to 75% salinity).
        // Roll the dice to see if they grow successfully this tick.
        float cancelChance = salinity;

        // nextFloat is in [0, 1), so salinity 0.75 cancels exactly 75% of rolls.
        if (level.random.nextFloat() < cancelChance) {
            // Do not grow this tick
            event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
        }
    }
}
