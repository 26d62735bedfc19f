// Stand-in for Cobblemon's PlayerPartyStore: the party of one player.
package com.cobblemon.mod.common.storage.party;

import com.cobblemon.mod.common.api.storage.party.PartyStore;

import java.util.UUID;

public class PlayerPartyStore extends PartyStore {
    private final UUID playerUUID;

    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID);
        this.playerUUID = playerUUID;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }
}
