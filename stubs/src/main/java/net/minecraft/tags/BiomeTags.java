// Stand-in for Minecraft's BiomeTags: the vanilla biome tags the mods name.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_JUNGLE = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_jungle"));
}
