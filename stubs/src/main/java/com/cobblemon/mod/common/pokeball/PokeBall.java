// Stand-in for Cobblemon's PokeBall: a ball type identified by its id, e.g. cobblemon:poke_ball.
package com.cobblemon.mod.common.pokeball;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the id, unlike Cobblemon's ball, which also carries a catch-rate modifier and
 * effects.
 */
public class PokeBall {
    private final ResourceLocation name;

    public PokeBall(ResourceLocation name) {
        this.name = Objects.requireNonNull(name, "name");
    }

    public ResourceLocation getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PokeBall other && other.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
