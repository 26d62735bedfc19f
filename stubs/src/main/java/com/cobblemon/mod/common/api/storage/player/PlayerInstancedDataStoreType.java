// Stand-in for Cobblemon's PlayerInstancedDataStoreType: names a kind of per-player data store.
package com.cobblemon.mod.common.api.storage.player;

public class PlayerInstancedDataStoreType {
    private final String id;

    public PlayerInstancedDataStoreType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
