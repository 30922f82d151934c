/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.InventoryBasic (plain, for the Quasar build): a titled row of slots. */
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.IChatComponent;

public class InventoryBasic implements IInventory {
    private final IChatComponent title;
    private final ItemStack[] inventoryContents;

    public InventoryBasic(IChatComponent title, int slotCount) {
        this.title = title;
        this.inventoryContents = new ItemStack[slotCount];
    }

    @Override
    public ItemStack getStackInSlot(int index) {
        // An index out of range throws here, unlike Minecraft, which gives null.
        return inventoryContents[index];
    }

    @Override
    public void setInventorySlotContents(int index, ItemStack stack) {
        inventoryContents[index] = stack;
    }

    @Override
    public int getSizeInventory() {
        return inventoryContents.length;
    }

    public IChatComponent getDisplayName() {
        return title;
    }
}
