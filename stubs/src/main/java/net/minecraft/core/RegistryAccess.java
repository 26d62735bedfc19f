// Stand-in for Minecraft's RegistryAccess: every registry by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    /**
     * Unlike Minecraft, one global instance backed by BuiltInRegistries.ALL serves every caller.
     */
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) BuiltInRegistries.ALL.get(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return registry;
    }
}
