/*
 * Registers the salty namespace's items: a salty water bucket that stacks to one, and the block
 * item that places SaltyBlocks.SALTED_EARTH.
 */
package adal.salty.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SaltyItems {
    public static final String MODID = "salty";
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    public static final DeferredItem<Item> SALTY_WATER_BUCKET = ITEMS.register(
            "salty_water_bucket",
            // Leaves an empty bucket behind when used in crafting.
            () -> new Item(new Item.Properties()
                    .craftRemainder(Items.BUCKET)
                    .stacksTo(1))
    );

    /**
     * Shares the block's id and takes the block from SaltyBlocks' deferred holder, so
     * SaltyBlocks.BLOCKS has to be registered as well for this item to resolve.
     */
    public static final DeferredItem<BlockItem> SALTED_EARTH = ITEMS.registerSimpleBlockItem("salted_earth", SaltyBlocks.SALTED_EARTH);
}
