// Stand-in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final Registry<CreativeModeTab> TABS = BuiltInRegistries.create(Registries.CREATIVE_MODE_TAB);
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = register("building_blocks");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = register("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients");

    private static ResourceKey<CreativeModeTab> register(String id) {
        ResourceLocation location = ResourceLocation.withDefaultNamespace(id);
        // Tabs here start empty, holding what callers add; the game fills them from each tab's
        // display generator.
        TABS.register(location, new CreativeModeTab());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, location);
    }
}
