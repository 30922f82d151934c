/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.IInventory (plain, for the Quasar build). */
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    ItemStack getStackInSlot(int index);

    void setInventorySlotContents(int index, ItemStack stack);

    int getSizeInventory();
}
