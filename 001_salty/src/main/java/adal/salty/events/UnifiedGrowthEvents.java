/*
 * Stops bonemeal on crop and stem blocks and tells the player to fertilize the soil instead. The
 * NeoForge bonemeal event is cancelled for these blocks, and other plants pass through untouched.
 */
package adal.salty.events;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;

@EventBusSubscriber(modid = "salty")
public class UnifiedGrowthEvents {

    public static final TagKey<Block> LOAM_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_loam_crops"));
    public static final TagKey<Block> SILTY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_silty_crops"));
    public static final TagKey<Block> SANDY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_sandy_crops"));
    public static final TagKey<Block> CLAY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_earthen_clay_crops"));

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        Block block = event.getState().getBlock();

        // Only CropBlock and StemBlock subclasses are blocked, so saplings, bushes and other
        // bonemealable blocks still grow normally.
        if (block instanceof CropBlock || block instanceof StemBlock) {
            // The action-bar message is sent only on the server and only when a player caused the
            // event.
            if (event.getPlayer() != null && !event.getLevel().isClientSide) {
                event.getPlayer().displayClientMessage(
                        Component.literal("§cBonemeal cannot force crops to grow. Fertilize the soil underneath instead."),
                        true
                );
            }
            // The cancel runs on both sides and even when no player is present, so bonemeal
            // applied without a player is refused too.
            event.setCanceled(true);
        }
    }
}
