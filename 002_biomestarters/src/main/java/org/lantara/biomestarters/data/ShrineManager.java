/*
 * Keeps every shrine's data, keyed by block position, as saved data attached to the overworld, and
 * on each call to tick() promotes finished waits to claimable. getOrCreate() loads the stored data
 * or starts empty. Adding or removing a shrine marks the data dirty so the game writes it back.
 * save() and load() convert positions to and from their short string form. Waits complete only
 * when other code calls tick().
 */
package org.lantara.biomestarters.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ShrineManager extends SavedData {
    private static final String FILE_NAME = "biomestarters_shrines";
    private final Map<BlockPos, ShrineData> shrines = new HashMap<>();

    public static ShrineManager getOrCreate(MinecraftServer server) {
        // Storage always comes from the overworld, so the same instance is returned whichever
        // dimension the caller is in.
        DimensionDataStorage storage = server.overworld().getDataStorage();
        return storage.computeIfAbsent(
            new SavedData.Factory<>(ShrineManager::new, ShrineManager::load),
            FILE_NAME
        );
    }

    /**
     * Returns false and changes nothing if a shrine already exists at pos. The type is
     * upper-cased, so "land" and "LAND" are stored alike.
     */
    public boolean addShrine(BlockPos pos, String type) {
        if (shrines.containsKey(pos)) return false;
        ShrineData newShrine = new ShrineData();
        newShrine.setShrineType(type.toUpperCase());
        shrines.put(pos, newShrine);
        setDirty();
        return true;
    }

    public boolean removeShrine(BlockPos pos) {
        if (shrines.containsKey(pos)) {
            shrines.remove(pos);
            setDirty();
            return true;
        }
        return false;
    }

    public boolean isShrine(BlockPos pos) { return shrines.containsKey(pos); }
    public ShrineData getShrineData(BlockPos pos) { return shrines.get(pos); }
    /**
     * Live map; changes made through it are not marked dirty by this class.
     */
    public Map<BlockPos, ShrineData> getShrines() { return shrines; }

    @Override
    public CompoundTag save(CompoundTag compoundTag, HolderLookup.Provider provider) {
        CompoundTag shrinesTag = new CompoundTag();
        shrines.forEach((pos, data) -> shrinesTag.put(pos.toShortString(), data.serializeNBT(provider)));
        compoundTag.put("Shrines", shrinesTag);
        return compoundTag;
    }

    public static ShrineManager load(CompoundTag compoundTag, HolderLookup.Provider provider) {
        ShrineManager manager = new ShrineManager();
        CompoundTag shrinesTag = compoundTag.getCompound("Shrines");
        for (String key : shrinesTag.getAllKeys()) {
            // Keys are written by BlockPos.toShortString() as "x, y, z"
            String[] components = key.split(", ");
            if (components.length == 3) {
                try {
                    int x = Integer.parseInt(components[0]);
                    int y = Integer.parseInt(components[1]);
                    int z = Integer.parseInt(components[2]);
                    BlockPos pos = new BlockPos(x, y, z);
                    ShrineData data = new ShrineData();
                    data.deserializeNBT(provider, shrinesTag.getCompound(key));
                    manager.shrines.put(pos, data);
                } catch (NumberFormatException e) { }
            }
        }
        return manager;
    }

    public void tick(MinecraftServer server) {
        long currentTime = server.overworld().getGameTime();
        boolean needsSave = false;

        for (Map.Entry<BlockPos, ShrineData> shrineEntry : this.shrines.entrySet()) {
            BlockPos shrinePos = shrineEntry.getKey();
            ShrineData shrineData = shrineEntry.getValue();
            for (Map.Entry<UUID, PlayerOfferingData> offeringEntry : shrineData.getPlayerOfferings().entrySet()) {
                UUID playerUUID = offeringEntry.getKey();
                PlayerOfferingData offeringData = offeringEntry.getValue();
                // Ready is set only once, because the isReadyToClaim check stops repeats, so a
                // player who is offline at that tick never gets the message. Example: a
                // waitingUntil of 24000 becomes ready on the first tick with a game time of 24000
                // or more.
                if (offeringData.isWaiting() && !offeringData.isReadyToClaim() && currentTime >= offeringData.getWaitingUntil()) {
                    offeringData.setReadyToClaim(true);
                    needsSave = true;
                    ServerPlayer player = server.getPlayerList().getPlayer(playerUUID);
                    if (player != null) {
                        player.sendSystemMessage(Component.literal("§aYou sense a presence near the shrine at " + shrinePos.toShortString() + ". You should go check on it."));
                    }
                }
            }
        }
        // Marks the data dirty at most once per tick, and only when some offering changed state.
        if (needsSave) this.setDirty();
    }
}
