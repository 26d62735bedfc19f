// Stand-in for Minecraft's registries: ids to values, with the tags loaded for them.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Registration is accepted at any time here; the game throws once its registries are
        // frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /**
     * Unknown values and ids give null here; the game's block and item registries fall back to air
     * instead.
     */
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public T get(ResourceLocation id) { return byId.get(id); }
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(ids.get(value)).map(id -> ResourceKey.create(key, id));
    }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }

    public Holder<T> wrapAsHolder(T value) { return new Holder<>(this, value); }

    // Tags: filled by the host from data packs at server start.
    public boolean isInTag(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag.location());
        return members != null && members.contains(value);
    }

    public Stream<TagKey<T>> getTagsOf(T value) {
        return tags.entrySet().stream().filter(e -> e.getValue().contains(value)).map(e -> TagKey.create(key, e.getKey()));
    }

    public void bindTags(Map<ResourceLocation, ? extends Collection<T>> loaded) {
        tags.clear();
        loaded.forEach((id, values) -> tags.put(id, new HashSet<>(values)));
    }
}
