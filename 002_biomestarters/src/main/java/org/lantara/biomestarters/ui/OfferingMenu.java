package org.lantara.biomestarters.ui;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lantara.biomestarters.core.MenuTypes;

/**
 * The offering shrine's menu: the five slots of the player's own offering container at this
 * shrine, then the player's inventory (27 slots, then the hotbar).
 */
public class OfferingMenu extends AbstractContainerMenu {
    public static final int OFFERING_SLOTS = 5;

    private final Container offeringInventory;
    private final BlockPos shrinePos;

    /**
     * Client side: the server writes the shrine position into the buffer when it opens the menu.
     */
    public OfferingMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, playerInventory, new SimpleContainer(OFFERING_SLOTS), extraData.readBlockPos());
    }

    public OfferingMenu(int containerId, Inventory playerInventory, Container offeringInventory, BlockPos shrinePos) {
        super(MenuTypes.OFFERING_MENU.get(), containerId);
        this.offeringInventory = offeringInventory;
        this.shrinePos = shrinePos;

        for (int i = 0; i < OFFERING_SLOTS; i++) {
            addSlot(new Slot(offeringInventory, i, 44 + i * 18, 20));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 109));
        }
    }

    public BlockPos getShrinePos() {
        return shrinePos;
    }

    /**
     * A shift-click moves an offering into the player's inventory, and anything of the player's
     * into the offering slots.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < OFFERING_SLOTS) {
            if (!moveItemStackTo(stack, OFFERING_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, OFFERING_SLOTS, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    /**
     * Valid while the player stays within 8 blocks of the shrine, as vanilla containers are.
     */
    @Override
    public boolean stillValid(Player player) {
        return player.distanceToSqr(shrinePos.getX() + 0.5, shrinePos.getY() + 0.5, shrinePos.getZ() + 0.5) <= 64.0;
    }
}
