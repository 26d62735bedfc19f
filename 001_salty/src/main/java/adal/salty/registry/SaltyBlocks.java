/*
 * Registers the salted earth block under the salty namespace, built from coarse dirt's properties
 * with its own strength and with drops only when mined using the correct tool.
 */
package adal.salty.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SaltyBlocks {
    public static final String MODID = "salty";
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);

    /**
     * strength(0.5F) sets both hardness and blast resistance to 0.5, overriding the copied coarse
     * dirt values.
     */
    public static final DeferredBlock<Block> SALTED_EARTH = BLOCKS.register(
            "salted_earth",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.COARSE_DIRT)
                    .strength(0.5F)
                    .requiresCorrectToolForDrops())
    );
}
