// Stand-in for Cobblemon's BerryBlockEntity: a growth timer counted down each tick through applyMulchModifier.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.block.BerryBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BerryBlockEntity extends BlockEntity {
    public static final BlockEntityType<BerryBlockEntity> TYPE = new BlockEntityType<>(ResourceLocation.fromNamespaceAndPath("cobblemon", "berry"));
    /** Timer units per stage, and the fixed amount one tick takes off before any modifier. */
    public static final int STAGE_TIME = 1200;
    public static final int TICK_DECREMENT = 4;

    private int growthTimer = STAGE_TIME;

    public BerryBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /** The decrement for one tick; without mulch it is the timer step as given. */
    public int applyMulchModifier(BlockPos pos, int timer, boolean decrementMulch) {
        return timer;
    }

    @Override
    public void serverTick() {
        BlockState state = getBlockState();
        if (state.getValue(BerryBlock.AGE) >= 5) return;
        growthTimer -= applyMulchModifier(getBlockPos(), TICK_DECREMENT, true);
        if (growthTimer <= 0) {
            growthTimer = STAGE_TIME;
            level.setBlock(getBlockPos(), state.setValue(BerryBlock.AGE, state.getValue(BerryBlock.AGE) + 1), 3);
        }
    }

    @Override public String toString() { return "cobblemon:berry growthTimer=" + growthTimer; }
}
