// Stand-in for Cobblemon's SpawningCondition: where a spawn entry may appear (here: only its biomes).
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.biome.Biome;

/**
 * T is the kind of spawning context the condition reads; the stand-in has no spawning contexts,
 * so its subclasses bind it to Object.
 */
public abstract class SpawningCondition<T> {
    private Set<RegistryLikeCondition<Biome>> biomes;

    /** The biomes (ids or tags) this condition allows, or null when it names none. */
    public Set<RegistryLikeCondition<Biome>> getBiomes() {
        return biomes;
    }

    /** Null means the condition names no biomes. */
    public void setBiomes(Set<RegistryLikeCondition<Biome>> biomes) {
        this.biomes = biomes == null ? null : Collections.unmodifiableSet(new LinkedHashSet<>(biomes));
    }

    /** The context name as written in the data file, e.g. "grounded". */
    public abstract String contextName();

    @Override
    public String toString() {
        return contextName() + (biomes == null ? "" : " " + biomes);
    }
}
