// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    Holder<Biome> getBiome(BlockPos pos);

    /** Light is 15 everywhere in the stand-in world. */
    default int getRawBrightness(BlockPos pos, int skyDarken) { return 15 - skyDarken; }
    default int getMaxLocalRawBrightness(BlockPos pos) { return 15; }

    boolean isClientSide();
}
