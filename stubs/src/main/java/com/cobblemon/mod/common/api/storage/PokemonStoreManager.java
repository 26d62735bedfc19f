// Stand-in for Cobblemon's PokemonStoreManager: parties per player UUID, kept in memory for the run.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.storage.party.PlayerPartyStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    /** The player's party, created empty on first use. */
    public PlayerPartyStore getParty(ServerPlayer player) {
        return getParty(player.getUUID());
    }

    /** Stand-in host hook: the party of a player by UUID, created empty on first use. */
    public PlayerPartyStore getParty(UUID playerId) {
        return parties.computeIfAbsent(playerId, id -> new PlayerPartyStore());
    }
}
