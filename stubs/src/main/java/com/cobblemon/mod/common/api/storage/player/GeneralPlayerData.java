// Stand-in for Cobblemon's GeneralPlayerData: a player's starter choice.
package com.cobblemon.mod.common.api.storage.player;

import java.util.UUID;

public class GeneralPlayerData {
    private volatile boolean starterSelected;
    private volatile UUID starterUUID;

    public boolean getStarterSelected() {
        return starterSelected;
    }

    public void setStarterSelected(boolean starterSelected) {
        this.starterSelected = starterSelected;
    }

    /**
     * Unlike Cobblemon's, this stub has no getter for the starter UUID.
     */
    public void setStarterUUID(UUID starterUUID) {
        this.starterUUID = starterUUID;
    }
}
