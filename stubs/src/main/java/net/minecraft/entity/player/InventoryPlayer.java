/** Stand-in for Minecraft 1.8.9's net.minecraft.entity.player.InventoryPlayer (plain, for the Quasar build). */
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    /** Slots 0-35: hotbar then main inventory. */
    public ItemStack[] mainInventory = new ItemStack[36];
    /** Slots 36-39: boots, leggings, chestplate, helmet. */
    public ItemStack[] armorInventory = new ItemStack[4];
    public EntityPlayer player;

    public InventoryPlayer(EntityPlayer player) {
        this.player = player;
    }

    @Override
    public ItemStack getStackInSlot(int index) {
        if (index >= mainInventory.length) return armorInventory[index - mainInventory.length];
        return mainInventory[index];
    }

    @Override
    public int getSizeInventory() {
        return mainInventory.length + armorInventory.length;
    }

    @Override
    public void setInventorySlotContents(int index, ItemStack stack) {
        if (index >= mainInventory.length) {
            armorInventory[index - mainInventory.length] = stack;
        } else {
            mainInventory[index] = stack;
        }
    }
}
