package adal.salty.events;

import adal.salty.agriculture.SoilDepthScanner;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "salty")
public class TillingEvents {

    @SubscribeEvent
    public static void onTillDirt(BlockEvent.BlockToolModificationEvent event) {
        // We only care if it's a Till action, not a path or strip!
        if (event.isSimulated() || event.getItemAbility() != ItemAbilities.HOE_TILL) return;

        Level level = event.getContext().getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getPlayer();
        ItemStack heldItem = event.getHeldItemStack();

        // 1. Check if the patch of earth is too deep
        int physicalDepth = SoilDepthScanner.calculatePhysicalDepth(level, pos);

        // 2. Check if the tool is too weak 
        if (heldItem.getItem() instanceof TieredItem tieredItem) {
            Tier tier = tieredItem.getTier();

            // List of tiers that are "too weak" for deep soil
            boolean isPathetic = tier == Tiers.WOOD || tier == Tiers.STONE || tier == Tiers.GOLD;

            // Depth 3 or more is the limit; shallower soil tills with any tool.
            if (physicalDepth >= 3 && isPathetic) {
                // Cancel the event so the block is not tilled
                event.setCanceled(true);

                // Provide immediate feedback to the player
                if (player != null) {
                    // A low-pitched sound
                    level.playSound(null, pos, SoundEvents.UI_TOAST_IN, SoundSource.BLOCKS, 1.0f, 0.5f);

                    // Action bar message so it doesn't spam chat
                    player.displayClientMessage(
                            Component.literal("The earth here is too deep and compacted for this tool."),
                            true
                    );
                }
            }
        }
    }

}
