// Stand-in for Minecraft's Holder: a registry value that can be asked for its key and tags.
package net.minecraft.core;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Unlike Minecraft's Holder interface with direct and reference kinds, one class serves both, and
 * a null registry marks a direct holder.
 */
public final class Holder<T> {
    private final Registry<T> registry;
    private final T value;

    public Holder(Registry<T> registry, T value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> Holder<T> direct(T value) { return new Holder<>(null, value); }

    public T value() { return value; }

    public Optional<ResourceKey<T>> unwrapKey() {
        return registry == null ? Optional.empty() : registry.getResourceKey(value);
    }

    public boolean is(TagKey<T> tag) { return registry != null && registry.isInTag(tag, value); }
    public boolean is(Holder<T> other) { return other != null && Objects.equals(value, other.value); }

    @Override public boolean equals(Object o) { return o instanceof Holder<?> h && Objects.equals(h.value, value); }
    @Override public int hashCode() { return Objects.hashCode(value); }
    @Override public String toString() { return unwrapKey().map(k -> k.location().toString()).orElse(String.valueOf(value)); }
}
