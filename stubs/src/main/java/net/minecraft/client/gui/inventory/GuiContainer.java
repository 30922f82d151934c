/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.inventory.GuiContainer (plain, for the Quasar build): a screen that draws its container's slots. */
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class GuiContainer extends GuiScreen {
    public Container inventorySlots;

    public GuiContainer(Container inventorySlotsIn) {
        this.inventorySlots = inventorySlotsIn;
    }

    /** The player's open window is this one from now on. */
    @Override
    public void initGui() {
        mc.thePlayer.openContainer = inventorySlots;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        for (Slot slot : inventorySlots.inventorySlots) {
            drawSlot(slot);
        }
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    private void drawSlot(Slot slotIn) {
        ItemStack itemstack = slotIn.getStack();
        // The stand-in has no item renderer: the stack is not drawn.
    }
}
