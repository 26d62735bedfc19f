// Stand-in for Cobblemon's berry block: ages 0-5 as its block entity's growth timer runs out; is_rooted stops it.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.block.entity.BerryBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BerryBlock extends BushBlock implements EntityBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_5;
    public static final BooleanProperty IS_ROOTED = BooleanProperty.create("is_rooted");

    public BerryBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(AGE);
        definition.add(IS_ROOTED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BerryBlockEntity(pos, state); }
}
