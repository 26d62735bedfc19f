// Stand-in for Minecraft's Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() { return 99; }
    /**
     * This has an empty default here, while setChanged is abstract in the game's Container.
     */
    default void setChanged() {}
}
