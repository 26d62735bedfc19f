/*
 * Mod entry point, run once when the mod loads: it attaches the block, item and chunk-attachment
 * deferred registers to the mod event bus, registers the common config spec, and hooks the command
 * listener onto the game-wide NeoForge bus rather than the mod bus.
 */
package adal.salty;

import adal.salty.agriculture.SoilAttachments;
import adal.salty.config.SaltyConfig;
import adal.salty.events.SaltyCommands;
import adal.salty.registry.SaltyBlocks;
import adal.salty.registry.SaltyItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod("salty")
public class Salty {
    public static final String MODID = "salty";

    public Salty(IEventBus modEventBus, ModContainer modContainer) {
        SaltyBlocks.BLOCKS.register(modEventBus);
        SaltyItems.ITEMS.register(modEventBus);

        // Register Attachments and Config
        SoilAttachments.ATTACHMENTS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, SaltyConfig.SPEC);

        // Register Event Listeners
        NeoForge.EVENT_BUS.addListener(SaltyCommands::onCommandsRegister);
    }
}
