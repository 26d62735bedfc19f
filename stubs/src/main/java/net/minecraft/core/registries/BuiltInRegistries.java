// Stand-in for Minecraft's built-in registries; vanilla content fills them when first used.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /** Every registry by its key, so DeferredRegister can find one by key. */
    public static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    /** Biomes are data-driven in the game; here they are fixed, reached through registryAccess(). */
    public static final Registry<Biome> BIOME = create(Registries.BIOME);

    static {
        Blocks.AIR.getClass();
        Items.AIR.getClass();
        com.cobblemon.mod.common.CobblemonBlocks.PC.getClass();
        net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getClass();
        Biomes.PLAINS.getClass();
    }

    public static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ALL.put(key.location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.get(key.location());
    }
}
