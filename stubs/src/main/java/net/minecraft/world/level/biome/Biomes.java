// Stand-in for Minecraft's biomes: the vanilla biomes the runs use.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    /**
     * Registers a Biome here; the game's Biomes fields are ResourceKey<Biome>.
     */
    public static final Biome PLAINS = register("plains");

    static {
        for (String id : new String[] {"desert", "jungle", "bamboo_jungle", "sparse_jungle", "ocean", "deep_ocean", "warm_ocean",
                "beach", "stony_shore", "river", "dark_forest"}) register(id);
    }

    private static Biome register(String id) {
        return BuiltInRegistries.BIOME.register(ResourceLocation.withDefaultNamespace(id), new Biome());
    }
}
