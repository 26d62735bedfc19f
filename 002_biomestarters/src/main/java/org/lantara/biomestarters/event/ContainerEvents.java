package org.lantara.biomestarters.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

import org.lantara.biomestarters.data.ShrineManager;
import org.lantara.biomestarters.ui.OfferingMenu;

/**
 * Registered handler with no state of its own; it only flags shrine data for saving when an
 * offering menu closes.
 */
public class ContainerEvents {

    /**
     * When a player closes our specific offering menu, we force an update
     * to the shrine's data to ensure the items they deposited are saved.
     */
    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        // We only care about the server side logic
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        // Check if the menu being closed is one of our OfferingMenus
        if (event.getContainer() instanceof OfferingMenu) {
            // Client-side closes returned above, so on the server this entity is a ServerPlayer.
            ServerPlayer player = (ServerPlayer) event.getEntity();
            // Force a save of the shrine manager to ensure item data is persisted.
            if (player.server != null) {
                // setDirty only marks the data; it is written at the next world save, not here.
                ShrineManager.getOrCreate(player.server).setDirty();
            }
        }
    }
}
