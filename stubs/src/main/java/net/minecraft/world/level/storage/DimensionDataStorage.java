// Stand-in for Minecraft's DimensionDataStorage: world/data/<name>.dat, read at first use, written at stop when dirty.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) {
        this.dir = dir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dir.resolve(name + ".dat");
            if (Files.exists(file)) {
                // Expects a Java-serialized CompoundTag, not vanilla's compressed NBT, so data
                // files from a real world will not load.
                try (InputStream in = Files.newInputStream(file); ObjectInputStream objects = new ObjectInputStream(in)) {
                    data = factory.deserializer().apply((CompoundTag) objects.readObject(), registries);
                } catch (IOException | ClassNotFoundException e) {
                    // Throws, where vanilla logs the read error and falls back to freshly
                    // constructed data.
                    throw new IllegalStateException("Could not read " + file, e);
                }
            } else {
                data = factory.constructor().get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dir);
                try (OutputStream out = Files.newOutputStream(dir.resolve(name + ".dat")); ObjectOutputStream objects = new ObjectOutputStream(out)) {
                    objects.writeObject(data.save(new CompoundTag(), registries));
                }
                data.setDirty(false);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + name, e);
            }
        });
    }
}
