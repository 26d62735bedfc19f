// Stand-in for Minecraft's FarmBlock: moisture from water within 4 blocks; dry, bare farmland turns to dirt.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class FarmBlock extends Block {
    public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;

    public FarmBlock(Properties properties) {
        super(properties.randomTicks());
        properties.solid = false;
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(MOISTURE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.getValue(MOISTURE);
        // Rain never halts drying here, unlike vanilla, where rain on the block above does.
        if (!isNearWater(level, pos)) {
            if (moisture > 0) {
                level.setBlock(pos, state.setValue(MOISTURE, moisture - 1), 2);
            } else if (!(level.getBlockState(pos.above()).getBlock() instanceof BushBlock)) {
                level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            }
        } else if (moisture < 7) {
            level.setBlock(pos, state.setValue(MOISTURE, 7), 2);
        }
    }

    private static boolean isNearWater(LevelReader level, BlockPos pos) {
        for (int dx = -4; dx <= 4; dx++)
            for (int dy = 0; dy <= 1; dy++)
                for (int dz = -4; dz <= 4; dz++)
                    if (level.getBlockState(pos.offset(dx, dy, dz)).is(Blocks.WATER)) return true;
        return false;
    }
}
