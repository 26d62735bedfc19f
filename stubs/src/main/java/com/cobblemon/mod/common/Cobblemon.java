// Stand-in for Cobblemon's Cobblemon object: the entry point to storage, player data and battles.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.player.PlayerDataManager;
import com.cobblemon.mod.common.battles.BattleRegistry;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();
    private final PlayerDataManager playerDataManager = new PlayerDataManager();
    private final BattleRegistry battleRegistry = new BattleRegistry();

    private Cobblemon() {
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public BattleRegistry getBattleRegistry() {
        return battleRegistry;
    }
}
