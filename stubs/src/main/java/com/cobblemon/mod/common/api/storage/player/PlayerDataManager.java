// Stand-in for Cobblemon's PlayerDataManager: per-player general data in memory, with a count of explicit saves.
package com.cobblemon.mod.common.api.storage.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerPlayer;

/** Players live for the run only, so saving writes nothing; it is counted for the host to read. */
public class PlayerDataManager {
    private final Map<UUID, GeneralPlayerData> general = new ConcurrentHashMap<>();
    private final Map<UUID, AtomicInteger> saves = new ConcurrentHashMap<>();

    /** The player's general data, created on first use; never null. */
    public GeneralPlayerData getGenericData(ServerPlayer player) {
        return getGenericData(player.getUUID());
    }

    /** Stand-in host hook: the general data of a player by UUID, created on first use. */
    public GeneralPlayerData getGenericData(UUID playerId) {
        return general.computeIfAbsent(playerId, GeneralPlayerData::new);
    }

    /** Records that this player's data was saved (there is no player storage on disk in the stand-in). */
    public void saveSingle(GeneralPlayerData data, PlayerInstancedDataStoreType type) {
        saves.computeIfAbsent(data.getUuid(), id -> new AtomicInteger()).incrementAndGet();
    }

    /** Stand-in host hook: how many times saveSingle was called for this player. */
    public int getSaveCount(UUID playerId) {
        AtomicInteger count = saves.get(playerId);
        return count == null ? 0 : count.get();
    }
}
