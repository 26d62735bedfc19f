package org.lantara.biomestarters.event;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.lantara.biomestarters.config.BiomestartersConfig;
import org.lantara.biomestarters.data.PlayerOfferingData;
import org.lantara.biomestarters.data.ShrineData;
import org.lantara.biomestarters.data.ShrineManager;

public class ServerTickEvents {

    // A simple counter to limit how often we check for completed offerings.
    // 100 ticks = 5 seconds (1 second is 20 ticks).
    private int tickCounter = 0;

    // This event fires every server tick (20 times per second).
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // One instance per registration counts ticks across all servers it sees; the scan runs
        // every 100th tick, so readiness lags the deadline by up to 100 ticks.
        tickCounter++;
        if (tickCounter < 100) {
            return; // Not time to run the check yet
        }
        tickCounter = 0; // Reset the counter

        // Registered shrine data is looked up through the server each scan.
        ShrineManager manager = ShrineManager.getOrCreate(event.getServer());
        // All deadlines are compared against overworld game time.
        long currentTime = event.getServer().overworld().getGameTime();

        // Gathers changes so setDirty runs at most once per scan.
        boolean needsSave = false;

        // Loop through all registered shrines.
        for (Map.Entry<BlockPos, ShrineData> shrineEntry : manager.getShrines().entrySet()) {
            BlockPos shrinePos = shrineEntry.getKey();
            ShrineData shrineData = shrineEntry.getValue();

            // Loop through all of the offerings submitted to this shrine.
            for (Map.Entry<UUID, PlayerOfferingData> offeringEntry : shrineData.getPlayerOfferings().entrySet()) {
                UUID playerUUID = offeringEntry.getKey();
                PlayerOfferingData offeringData = offeringEntry.getValue();

                // Check if the offering is currently waiting.
                if (offeringData.isWaiting() && !offeringData.isReadyToClaim()) {
                    // If the current game time is past the required time...
                    if (currentTime >= offeringData.getWaitingUntil()) {
                        // Waiting stays set; the ready flag alone stops this offering from being
                        // flagged and announced again on later scans.
                        offeringData.setReadyToClaim(true); // Mark the offering as ready!
                        needsSave = true; // Mark the manager for saving

                        // Find the player in the list of currently connected players.
                        ServerPlayer player = event.getServer().getPlayerList().getPlayer(playerUUID);
                        // Offline players get no message and are never notified later; the ready
                        // flag persists for their next click.
                        if (player != null) {
                            // Notify the player that their Pokémon is ready!
                            // Send a different message based on the config notification type
                            String notificationType = BiomestartersConfig.NOTIFICATION_TYPE.get().toUpperCase();
                            Component message;
                            // toUpperCase makes the config case-insensitive; any value but BIOME,
                            // typos included, falls to coordinates.
                            switch (notificationType) {
                                case "BIOME" -> {
                                    // We need to find out what biome was at the shrine location.
                                    String biomeName = player.level().getBiome(shrinePos).unwrapKey()
                                            .map(key -> key.location().getPath().replace('_', ' '))
                                            .orElse("an unknown land"); // Get "dark forest" from "dark_forest"
                                    message = Component.literal("§aYou sense a presence near the shrine in the " + biomeName + ".");
                                }
                                default -> { // COORDINATES
                                    message = Component.literal("§aYou sense a presence near the shrine at " + shrinePos.toShortString() + ". You should go check on it.");
                                }
                            }
                            player.sendSystemMessage(message);
                        }
                    }
                }
            }
        }

        if (needsSave) {
            manager.setDirty(); // Save the changes if any offering was completed.
        }
    }
}
