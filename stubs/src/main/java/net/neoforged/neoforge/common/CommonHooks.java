// Stand-in for NeoForge's CommonHooks: the crop growth events asked by the stand-in plants.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

public final class CommonHooks {
    /** The plant's own roll, unless a listener says GROW or DO_NOT_GROW. */
    public static boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def) {
        CropGrowEvent.Pre event = NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state));
        return event.getResult() == CropGrowEvent.Pre.Result.GROW || (event.getResult() == CropGrowEvent.Pre.Result.DEFAULT && def);
    }

    public static void fireCropGrowPost(Level level, BlockPos pos) {
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, level.getBlockState(pos)));
    }
}
