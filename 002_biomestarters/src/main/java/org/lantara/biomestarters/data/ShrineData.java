/*
 * Per-shrine state: a type string, an optional gacha event id with an on/off switch, and a map
 * from player UUID to that player's offering data. Serialization nests each player's tag under its
 * UUID string inside PlayerOfferings. Deserialization rebuilds the map from those keys.
 */
package org.lantara.biomestarters.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class ShrineData {
    /**
     * Defaults to LAND and is restored to LAND when a save holds an empty type.
     */
    private String shrineType = "LAND";

    // The specific gacha event ID
    private String eventId = "";

    // Toggle for the shrine's event
    private boolean isEventActive = true;

    private final Map<UUID, PlayerOfferingData> playerOfferings = new HashMap<>();

    public String getShrineType() { return shrineType; }
    public void setShrineType(String shrineType) { this.shrineType = shrineType; }

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }

    public boolean isEventActive() { return isEventActive; }
    public void setEventActive(boolean active) { this.isEventActive = active; }

    public PlayerOfferingData getOrCreatePlayerOffering(UUID playerUUID) {
        // Creates and stores an empty record the first time a player is seen, so later calls
        // return the same mutable instance.
        return playerOfferings.computeIfAbsent(playerUUID, k -> new PlayerOfferingData());
    }

    /**
     * Returns the live map, not a copy; ShrineManager.tick walks it directly.
     */
    public Map<UUID, PlayerOfferingData> getPlayerOfferings() { return playerOfferings; }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("ShrineType", this.shrineType);
        nbt.putString("EventId", this.eventId);
        nbt.putBoolean("IsEventActive", this.isEventActive);

        CompoundTag playersTag = new CompoundTag();
        playerOfferings.forEach((uuid, data) -> playersTag.put(uuid.toString(), data.serializeNBT(provider)));
        nbt.put("PlayerOfferings", playersTag);

        return nbt;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        this.shrineType = nbt.getString("ShrineType");
        if (this.shrineType.isEmpty()) this.shrineType = "LAND";
        this.eventId = nbt.getString("EventId");

        // Ensure the event is active by default for older saves or legacy shrines
        this.isEventActive = !nbt.contains("IsEventActive") || nbt.getBoolean("IsEventActive");

        // Clearing first makes loading into an existing instance replace its players instead of
        // merging with them.
        playerOfferings.clear();
        CompoundTag playersTag = nbt.getCompound("PlayerOfferings");
        for (String key : playersTag.getAllKeys()) {
            UUID uuid = UUID.fromString(key);
            PlayerOfferingData data = new PlayerOfferingData();
            data.deserializeNBT(provider, playersTag.getCompound(key));
            playerOfferings.put(uuid, data);
        }
    }
}
