/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.inventory.GuiChest (plain, for the Quasar build): a chest window with its title. */
package net.minecraft.client.gui.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;

public class GuiChest extends GuiContainer {
    private final InventoryBasic lowerChestInventory;

    public GuiChest(IInventory upperInv, InventoryBasic lowerInv) {
        super(new ContainerChest(upperInv, lowerInv, Minecraft.getMinecraft().thePlayer));
        this.lowerChestInventory = lowerInv;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        super.drawScreen(mouseX, mouseY, partialTicks);
        // At screen 8,6, not window-relative as in Minecraft, which also labels the player
        // inventory.
        fontRendererObj.drawString(lowerChestInventory.getDisplayName().getUnformattedText(), 8, 6, 4210752);
    }
}
