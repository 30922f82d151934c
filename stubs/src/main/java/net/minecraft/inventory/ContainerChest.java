/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.ContainerChest (plain, for the Quasar build): the chest's rows of nine (the player's own rows are left out). */
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerChest extends Container {

    public ContainerChest(IInventory playerInventory, IInventory chestInventory, EntityPlayer player) {
        for (int i = 0; i < chestInventory.getSizeInventory(); i++) {
            addSlotToContainer(new Slot(chestInventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }
}
