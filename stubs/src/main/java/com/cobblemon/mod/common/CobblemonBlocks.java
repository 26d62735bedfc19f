// Stand-in for Cobblemon's blocks and items that the mods and the runs name: the PC, one berry, the poke balls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.BerryBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CobblemonBlocks {
    /**
     * A plain Block here; Cobblemon's PC is its own block type that opens the player's PC storage.
     */
    public static final Block PC = block("pc", new Block(BlockBehaviour.Properties.of()));
    public static final Block ORAN_BERRY = block("oran_berry", new BerryBlock(BlockBehaviour.Properties.of()));

    static {
        for (String ball : new String[] {"poke_ball", "great_ball", "ultra_ball", "master_ball"}) {
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("cobblemon", ball), new Item(new Item.Properties()));
        }
    }

    private static Block block(String id, Block block) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("cobblemon", id);
        BuiltInRegistries.BLOCK.register(location, block);
        BuiltInRegistries.ITEM.register(location, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
