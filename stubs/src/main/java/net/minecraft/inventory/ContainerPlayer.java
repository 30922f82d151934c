/** Stand-in for Minecraft 1.8.9's net.minecraft.inventory.ContainerPlayer (plain, for the Quasar build): window 0, the player's own slots in the game's order. */
package net.minecraft.inventory;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ChatComponentText;

public class ContainerPlayer extends Container {

    public ContainerPlayer(InventoryPlayer playerInventory) {
        // 0: crafting result, 1-4: the 2x2 grid, 5-8: helmet to boots, 9-35: main rows, 36-44: hotbar.
        IInventory crafting = new InventoryBasic(new ChatComponentText("Crafting"), 5);
        for (int i = 0; i < 5; i++) {
            // All five crafting slots sit at 0,0 here, unlike Minecraft, which places the result
            // at 144,36 and the grid from 88,26.
            addSlotToContainer(new Slot(crafting, i, 0, 0));
        }
        for (int k = 0; k < 4; k++) {
            addSlotToContainer(new Slot(playerInventory, 39 - k, 8, 8 + k * 18));
        }
        for (int i = 9; i < 36; i++) {
            addSlotToContainer(new Slot(playerInventory, i, 8 + i % 9 * 18, 66 + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlotToContainer(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
