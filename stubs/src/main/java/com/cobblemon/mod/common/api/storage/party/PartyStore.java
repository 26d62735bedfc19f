// Stand-in for Cobblemon's PartyStore: six party slots, iterated in order with null for empty slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public class PartyStore implements Iterable<Pokemon> {
    public static final int SLOTS = 6;

    private final Pokemon[] slots = new Pokemon[SLOTS];

    /**
     * Puts the Pokémon into the first free slot. False when the party is full or already holds a
     * Pokémon with the same UUID.
     */
    public synchronized boolean add(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        int free = -1;
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == null) {
                if (free < 0) free = i;
            } else if (slots[i].getUuid().equals(pokemon.getUuid())) {
                return false;
            }
        }
        if (free < 0) return false;
        slots[free] = pokemon;
        return true;
    }

    /** Heals every Pokémon in the party. */
    public synchronized void heal() {
        for (Pokemon pokemon : slots) {
            if (pokemon != null) pokemon.heal();
        }
    }

    /** The six slots in order, null for empty ones (a snapshot taken when iteration starts). */
    @Override
    public synchronized Iterator<Pokemon> iterator() {
        return Arrays.asList(slots.clone()).iterator();
    }
}
