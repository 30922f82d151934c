/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.Slot (plain, for the Quasar build). */
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {
    private final int slotIndex;
    public final IInventory inventory;
    public int xDisplayPosition;
    public int yDisplayPosition;

    public Slot(IInventory inventory, int index, int xPosition, int yPosition) {
        this.inventory = inventory;
        this.slotIndex = index;
        this.xDisplayPosition = xPosition;
        this.yDisplayPosition = yPosition;
    }

    /**
     * Skips Minecraft's following onSlotChanged call, so inventory.markDirty never runs.
     */
    public void putStack(ItemStack stack) {
        inventory.setInventorySlotContents(slotIndex, stack);
    }

    public ItemStack getStack() {
        return inventory.getStackInSlot(slotIndex);
    }
}
