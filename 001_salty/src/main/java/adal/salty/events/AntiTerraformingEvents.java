/*
 * Stops survival players from harvesting blocks tagged salty:fragile_soils: the break event is
 * cancelled and the block is replaced with air directly, so the soil is lost rather than
 * collected.
 */
package adal.salty.events;

import adal.salty.Salty;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = Salty.MODID)
public class AntiTerraformingEvents {

    public static final TagKey<Block> FRAGILE_SOILS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "fragile_soils"));

    @SubscribeEvent
    public static void onFragileSoilBroken(BlockEvent.BreakEvent event) {
        if (event.getPlayer().isCreative() || event.getLevel().isClientSide()) return;

        BlockState state = event.getState();

        if (state.is(FRAGILE_SOILS)) {
            // Cancel the normal break, but forcefully delete the block in the world
            event.setCanceled(true);
            // Flag 3 combines the block-update and client-sync flags, so neighbours react and
            // players see the block vanish even though the break itself was cancelled.
            event.getLevel().setBlock(event.getPos(), Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
