// Stand-in for Minecraft's SimpleContainer: a fixed number of stacks, saved as a list of the non-empty ones.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items = new ArrayList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    /**
     * Unlike the game, this neither limits the count nor calls setChanged.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    /** Adds into the first free slot; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        // Unlike the game, this never merges into stacks of the same item and puts the whole stack
        // in one slot.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }

    public ListTag createTag(HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.isEmpty()) list.add(stack.save(provider));
        return list;
    }

    public void fromTag(ListTag list, HolderLookup.Provider provider) {
        clearContent();
        for (int i = 0; i < list.size(); i++) addItem(ItemStack.parseOptional(provider, list.getCompound(i)));
    }

    @Override public String toString() { return items.toString(); }
}
