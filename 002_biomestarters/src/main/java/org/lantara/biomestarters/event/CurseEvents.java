package org.lantara.biomestarters.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.lantara.biomestarters.attachments.ModAttachments;
import org.lantara.biomestarters.data.PlayerOfferingData;

public class CurseEvents {

    /**
     * This event is fired when any living entity (which can mean a player) finishes using an item.
     */
    @SubscribeEvent
    public void onPlayerUsesItem(LivingEntityUseItemEvent.Finish event) {
        // We only care about the server side logic.
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Check if the item the player finished using is a Milk Bucket.
        ItemStack itemStack = event.getItem();
        // Finish fires after the item took effect, so milk has already removed the curse effects
        // by now.
        if (itemStack.is(Items.MILK_BUCKET)) {
            PlayerOfferingData data = player.getData(ModAttachments.OFFERING_DATA);

            if (data != null) {
                // Collected across both curses so the message below is sent once even when both
                // are active.
                boolean wasCursed = false;

                // Milk cleared all effects, so re-apply any curses that are still active.
                if (data.isCursedWithWeakness()) {
                    // Re-apply the weakness curse as a hidden, endless effect.
                    player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, Integer.MAX_VALUE, 0, false, false, true));
                    wasCursed = true;
                }

                // Hunger amplifier 1 (Hunger II) below matches the level the SEVERE shrine curse
                // applies.
                if (data.isCursedWithBlindnessAndHunger()) {
                    // Re-apply the blindness curse as a hidden, endless effect.
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, Integer.MAX_VALUE, 0, false, false, true));
                    // Re-apply the hunger curse as a hidden, endless effect.
                    player.addEffect(new MobEffectInstance(MobEffects.HUNGER, Integer.MAX_VALUE, 1, false, false, true));
                    wasCursed = true;
                }

                // true sends to the action bar instead of chat, so this line replaces rather than
                // stacks.
                if (wasCursed) {
                    // Give a message to let the player know something happened.
                    player.sendSystemMessage(Component.literal("§5The milk soothes your throat, but the divine curse remains..."), true);
                }
            }
        }
    }

    /**
     * This event is fired when a new player entity is created after death and a respawn.
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.Clone event) {
        // We only care about this after the player has died and respawned.
        if (!event.isWasDeath()) {
            return;
        }

        // Clone is fired on the server, so the new entity is a ServerPlayer.
        ServerPlayer player = (ServerPlayer) event.getEntity();
        PlayerOfferingData data = player.getData(ModAttachments.OFFERING_DATA);

        // Only the flags are cleared: the respawned entity starts without effects, and clearing
        // the flags stops the milk handler from restoring them later.
        if (data != null && (data.isCursedWithWeakness() || data.isCursedWithBlindnessAndHunger())) {
            // Forgive thy sins
            data.setCursedWithWeakness(false);
            data.setCursedWithBlindnessAndHunger(false);

            // false sends this to chat, so it stays visible after respawn.
            player.sendSystemMessage(Component.literal("§aYour death has served as penance. The divine curse has been lifted."), false);
        }
    }
}
