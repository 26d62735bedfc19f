// Stand-in for Minecraft's DataComponentType: a typed key into an item's components.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.world.item.ItemStack;

public final class DataComponentType<T> {
    private final Function<ItemStack, T> read;

    DataComponentType(Function<ItemStack, T> read) { this.read = read; }

    public T read(ItemStack stack) { return read.apply(stack); }
}
