/*
 * Declares the per-player offering-data attachment type through a DeferredRegister. That register
 * only takes effect once register(eventBus) has attached it to the mod event bus.
 */
package org.lantara.biomestarters.attachments;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.lantara.biomestarters.Biomestarters;
import org.lantara.biomestarters.data.PlayerOfferingData;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Biomestarters.MODID);

    /**
     * The supplier resolves only after registration. Being serializable, the data is built from
     * PlayerOfferingData's no-arg constructor and saved with the player.
     */
    public static final Supplier<AttachmentType<PlayerOfferingData>> OFFERING_DATA = ATTACHMENT_TYPES.register(
            "offering_data",
            () -> AttachmentType.serializable(PlayerOfferingData::new)
                    // When a player dies, NeoForge automatically
                    // copies this data from their old body to their new body.
                    .copyOnDeath()
                    .build()
    );

    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
