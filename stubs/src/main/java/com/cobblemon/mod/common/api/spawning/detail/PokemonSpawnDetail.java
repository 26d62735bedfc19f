// Stand-in for Cobblemon's PokemonSpawnDetail: a spawn pool entry that spawns a Pokémon described by properties.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;
import java.util.Objects;

public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;

    public PokemonSpawnDetail(String id, SpawnBucket bucket, List<SpawningCondition<?>> conditions, PokemonProperties pokemon) {
        super(id, bucket, conditions);
        this.pokemon = Objects.requireNonNull(pokemon, "pokemon");
    }

    public PokemonProperties getPokemon() {
        return pokemon;
    }

    @Override
    public String toString() {
        return getId() + " (" + pokemon + ", " + getBucket() + ", " + getConditions() + ")";
    }
}
