// Stand-in for Cobblemon's BattleActor: one participant of a battle with the Pokémon it battles with.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = Objects.requireNonNull(uuid, "uuid");
        this.pokemonList = List.copyOf(pokemonList);
    }

    /** For a player, the player's UUID. */
    public UUID getUuid() {
        return uuid;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public abstract ActorType getType();

    @Override
    public String toString() {
        return getType() + " " + uuid;
    }
}
