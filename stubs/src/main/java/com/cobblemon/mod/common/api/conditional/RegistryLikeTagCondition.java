// Stand-in for Cobblemon's RegistryLikeTagCondition: fits registry entries in the tag with this id.
package com.cobblemon.mod.common.api.conditional;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class RegistryLikeTagCondition<T> implements RegistryLikeCondition<T> {
    private final ResourceLocation tag;

    public RegistryLikeTagCondition(ResourceLocation tag) {
        this.tag = Objects.requireNonNull(tag, "tag");
    }

    @Override
    public boolean fits(T t, Registry<T> registry) {
        return registry.wrapAsHolder(t).is(TagKey.create(registry.key(), tag));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryLikeTagCondition<?> other && other.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode() * 31 + 1; // differs from an id condition of the same name
    }

    @Override
    public String toString() {
        return "#" + tag;
    }
}
