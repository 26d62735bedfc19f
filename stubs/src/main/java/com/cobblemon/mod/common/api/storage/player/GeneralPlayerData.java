// Stand-in for Cobblemon's GeneralPlayerData: a player's starter choice.
package com.cobblemon.mod.common.api.storage.player;

import java.util.UUID;

public class GeneralPlayerData {
    private final UUID uuid;
    private volatile boolean starterSelected;
    private volatile UUID starterUUID;

    public GeneralPlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    /** The player's UUID. */
    public UUID getUuid() {
        return uuid;
    }

    public boolean getStarterSelected() {
        return starterSelected;
    }

    public void setStarterSelected(boolean starterSelected) {
        this.starterSelected = starterSelected;
    }

    /** Null until a starter was recorded. */
    public UUID getStarterUUID() {
        return starterUUID;
    }

    public void setStarterUUID(UUID starterUUID) {
        this.starterUUID = starterUUID;
    }
}
