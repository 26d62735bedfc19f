// Stand-in for Minecraft's AttachedStemBlock: goes back to its stem at age 7 when the fruit it faces is gone.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class AttachedStemBlock extends BushBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    private final Supplier<Block> stem;
    private final Supplier<Block> fruit;

    public AttachedStemBlock(Supplier<Block> stem, Supplier<Block> fruit, Properties properties) {
        super(properties);
        this.stem = stem;
        this.fruit = fruit;
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(FACING);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        if (!neighborState.is(fruit.get()) && direction == state.getValue(FACING)) {
            return stem.get().defaultBlockState().setValue(StemBlock.AGE, 7);
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
}
