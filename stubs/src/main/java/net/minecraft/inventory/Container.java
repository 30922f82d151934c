/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.Container (plain, for the Quasar build): a window's slots, filled by the server. */
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> inventorySlots = new ArrayList<Slot>();
    public int windowId;

    protected Slot addSlotToContainer(Slot slotIn) {
        inventorySlots.add(slotIn);
        return slotIn;
    }

    /** The server's contents of the whole window, slot by slot. */
    public void putStacksInSlot(ItemStack[] stacks) {
        for (int i = 0; i < stacks.length; i++) {
            inventorySlots.get(i).putStack(stacks[i]);
        }
    }
}
