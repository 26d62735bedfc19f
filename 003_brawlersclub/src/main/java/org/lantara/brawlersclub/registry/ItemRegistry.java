package org.lantara.brawlersclub.registry;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.lantara.brawlersclub.Brawlersclub;

/**
 * The mod's items. The tournament ticket is what a money tournament takes from each player who
 * joins.
 */
public class ItemRegistry {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(Brawlersclub.MOD_ID);

    public static final DeferredItem<Item> TOURNAMENT_TICKET = ITEMS.register("tournament_ticket",
            () -> new Item(new Item.Properties()));

    /**
     * Has to be called from the mod constructor, before registry events fire.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
