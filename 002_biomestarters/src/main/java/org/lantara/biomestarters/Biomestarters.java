/*
 * Entry point that hooks the mod into the NeoForge lifecycle. The constructor loads the event and
 * item-value configs, registers the server TOML config, attaches the menu and attachment registers
 * and the packet listener to the mod bus, then subscribes this instance and the handler objects to
 * the game event bus. Once the server has started, the shrine data is fetched or created. On the
 * client only, the offering menu type is paired with its screen.
 */
package org.lantara.biomestarters;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.lantara.biomestarters.attachments.ModAttachments;
import org.lantara.biomestarters.command.ShrineCommands;
import org.lantara.biomestarters.config.BiomestartersConfig;
import org.lantara.biomestarters.config.EventConfigManager;
import org.lantara.biomestarters.config.ItemValueManager;
import org.lantara.biomestarters.core.MenuTypes;
import org.lantara.biomestarters.data.ShrineManager;
import org.lantara.biomestarters.event.ContainerEvents;
import org.lantara.biomestarters.event.CurseEvents;
import org.lantara.biomestarters.event.PlayerInteractionEvents;
import org.lantara.biomestarters.event.ServerTickEvents;
import org.lantara.biomestarters.event.ShrineBlockEvents;
import org.lantara.biomestarters.network.PacketRegistry;
import org.lantara.biomestarters.ui.OfferingScreen;
import org.slf4j.Logger;

@Mod(Biomestarters.MODID)
public class Biomestarters {
    public static final String MODID = "biomestarters";
    
    public static final Logger LOGGER = LogUtils.getLogger();

    public Biomestarters(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Biome Starters mod is loading!");

        // The config loads run before any registration, and the reload command runs the same two
        // loads again at runtime.
        EventConfigManager.load();
        ItemValueManager.load();

        // A SERVER config is loaded per world when a server starts, so BiomestartersConfig values
        // are not yet available inside this constructor.
        modContainer.registerConfig(ModConfig.Type.SERVER, BiomestartersConfig.SPEC, "biomestarters-server.toml");

        // DeferredRegisters must be attached to the mod bus here, during construction, so their
        // entries exist before registration ends; OFFERING_MENU.get() in the client handler
        // depends on this.
        MenuTypes.register(modEventBus);
        ModAttachments.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(PacketRegistry::register);

        // Registering instances subscribes their non-static @SubscribeEvent methods;
        // onServerStarted below is picked up through register(this).
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new ShrineCommands());
        NeoForge.EVENT_BUS.register(new PlayerInteractionEvents());
        NeoForge.EVENT_BUS.register(new ContainerEvents());
        NeoForge.EVENT_BUS.register(new ServerTickEvents());
        NeoForge.EVENT_BUS.register(new ShrineBlockEvents());
        NeoForge.EVENT_BUS.register(new CurseEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Biome Starters common setup complete.");
    }

    // --- HOOK INTO WORLD LOAD ---
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The returned manager is discarded; the call only ensures the saved shrine data is loaded
        // or created as soon as the server is up.
        ShrineManager.getOrCreate(event.getServer());
        LOGGER.info("Shrine data loaded.");
    }

    /**
     * Client-only mod-bus subscriber, so the screen class is only referenced on a client
     * distribution.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
            LOGGER.info("Registering menu screens...");

            // Link your menu and screen together!
            event.register(
                    MenuTypes.OFFERING_MENU.get(),
                    (menu, inventory, title) -> new OfferingScreen(menu, inventory, title)
            );

            LOGGER.info("Offering screen registered.");
        }
    }
}
