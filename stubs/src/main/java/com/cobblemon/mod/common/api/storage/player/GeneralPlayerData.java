// Stand-in for Cobblemon's GeneralPlayerData: a player's starter choice.
package com.cobblemon.mod.common.api.storage.player;

import java.util.UUID;

public class GeneralPlayerData {
    private volatile boolean starterSelected;

    public boolean getStarterSelected() {
        return starterSelected;
    }

    public void setStarterSelected(boolean starterSelected) {
        this.starterSelected = starterSelected;
    }

    /** Nothing in the stand-in reads the starter's UUID, so it is not kept. */
    public void setStarterUUID(UUID starterUUID) {
    }
}
