// Stand-in for Minecraft's DataComponents: the components the mods read, taken from the item's properties.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>(stack -> stack.getItem().getFood());
}
