package org.lantara.biomestarters.event;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.lantara.biomestarters.attachments.ModAttachments;
import org.lantara.biomestarters.config.BiomestartersConfig;
import org.lantara.biomestarters.data.ShrineManager;

public class ShrineBlockEvents {

    /**
     * This event is fired just before a block is broken by a player.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Read from the player's level, so client-side breaks return here.
        Level level = event.getPlayer().level();
        if (level.isClientSide()) {
            return;
        }

        BlockPos pos = event.getPos();
        ShrineManager manager = ShrineManager.getOrCreate(level.getServer());

        // Check if the block being broken is a registered shrine
        if (manager.isShrine(pos)) {
            // Removes the whole shrine entry, dropping every player's offering and stored items at
            // this position.
            manager.removeShrine(pos);
            // Client breaks returned above, so the player is a ServerPlayer.
            ServerPlayer player = (ServerPlayer) event.getPlayer();
            player.sendSystemMessage(Component.literal("§cYou have desecrated a sacred shrine. All offerings have been lost to the void."), true);
            String curseType = BiomestartersConfig.CURSE_TYPE.get();
            // Upper-cased so case is ignored; a value matching no case applies no curse, the same
            // as NONE.
            switch(curseType.toUpperCase()) {
                // 60 * 60 * 20 = 72000 ticks, one hour at 20 ticks per second.
                case "WEAK" -> {
                    // This is the weakest of curses.
                    // Apply a temporary confusion effect for one hour.
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60 * 60 * 20, 0));
                    // Apply a permanent Weakness effect until the next death.
                    player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, Integer.MAX_VALUE, 0));
                    player.getData(ModAttachments.OFFERING_DATA).setCursedWithWeakness(true);
                    // Integer.MAX_VALUE ticks is about 1243 days at 20 ticks per second, so this
                    // lasts until death or milk; these effects show particles, unlike the milk
                    // handler's copies.
                    player.sendSystemMessage(Component.literal("§6A Angry spirits are feasting upon your flesh..."), true);
                }
                // 5 * 20 = 100 ticks of Wither II, as amplifier 1 is level II.
                case "SEVERE" -> {
                    // A more biting curse
                    // Apply brief Wither effect!
                    player.addEffect(new MobEffectInstance(MobEffects.WITHER, 5 * 20, 1));
                    // Apply a permanent Blindness and Hunger.
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, Integer.MAX_VALUE, 0));
                    // Amplifier 1 is Hunger II, the level the milk handler restores.
                    player.addEffect(new MobEffectInstance(MobEffects.HUNGER, Integer.MAX_VALUE, 1));
                    player.getData(ModAttachments.OFFERING_DATA).setCursedWithBlindnessAndHunger(true);
                    player.sendSystemMessage(Component.literal("§4A terrible curse falls upon you!"), true);
                }
                case "LIGHTNING" -> {
                    // Strike the player with lightning!!
                    // Create a lightning bolt entity at the player's location.
                    LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
                    // create can return null, in which case no bolt spawns but the message is
                    // still sent.
                    if (lightning != null) {
                        lightning.setPos(player.getX(), player.getY(), player.getZ());
                        level.addFreshEntity(lightning);
                    }
                    player.sendSystemMessage(Component.literal("§bThe skies themselves rebuke you for your sacrilege!!"), true);
                }
                case "NONE" -> {
                    // Do Nothing
                }
            }
        }
    }
}
