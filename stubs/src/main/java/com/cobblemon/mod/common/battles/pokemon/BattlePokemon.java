// Stand-in for Cobblemon's BattlePokemon: a Pokémon as it takes part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BattlePokemon {
    private final Pokemon effectedPokemon;

    /**
     * @param originalPokemon the party Pokémon
     * @param effectedPokemon the Pokémon the battle acts on (often the same object)
     * @param postBattleEntityOperation what to do with the Pokémon's entity after the battle; the
     *        stand-in has no Pokémon entities, so it is never called
     */
    public BattlePokemon(Pokemon originalPokemon, Pokemon effectedPokemon, Function1<Object, Unit> postBattleEntityOperation) {
        Objects.requireNonNull(originalPokemon, "originalPokemon");
        this.effectedPokemon = Objects.requireNonNull(effectedPokemon, "effectedPokemon");
        Objects.requireNonNull(postBattleEntityOperation, "postBattleEntityOperation");
    }

    public Pokemon getEffectedPokemon() {
        return effectedPokemon;
    }

    @Override
    public String toString() {
        return effectedPokemon.toString();
    }
}
