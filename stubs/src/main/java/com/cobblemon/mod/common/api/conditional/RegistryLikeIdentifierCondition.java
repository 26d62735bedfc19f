// Stand-in for Cobblemon's RegistryLikeIdentifierCondition: fits the one registry entry with this id.
package com.cobblemon.mod.common.api.conditional;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class RegistryLikeIdentifierCondition<T> implements RegistryLikeCondition<T> {
    private final ResourceLocation identifier;

    public RegistryLikeIdentifierCondition(ResourceLocation identifier) {
        this.identifier = Objects.requireNonNull(identifier, "identifier");
    }

    @Override
    public boolean fits(T t, Registry<T> registry) {
        return identifier.equals(registry.getKey(t));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryLikeIdentifierCondition<?> other && other.identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
