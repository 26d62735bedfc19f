// Stand-in for Cobblemon's PlayerDataManager: per-player general data in memory.
package com.cobblemon.mod.common.api.storage.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/** Players live for the run only, so saving writes nothing. */
public class PlayerDataManager {
    private final Map<UUID, GeneralPlayerData> general = new ConcurrentHashMap<>();

    /** The player's general data, created on first use; never null. */
    public GeneralPlayerData getGenericData(ServerPlayer player) {
        return getGenericData(player.getUUID());
    }

    /** Stand-in host hook: the general data of a player by UUID, created on first use. */
    public GeneralPlayerData getGenericData(UUID playerId) {
        return general.computeIfAbsent(playerId, id -> new GeneralPlayerData());
    }

    /** Does nothing: there is no player storage on disk in the stand-in. */
    public void saveSingle(GeneralPlayerData data, PlayerInstancedDataStoreType type) {
    }
}
