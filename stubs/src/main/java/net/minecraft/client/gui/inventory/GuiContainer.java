/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.inventory.GuiContainer (plain, for the Quasar build): a screen that draws its slots. */
package net.minecraft.client.gui.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class GuiContainer extends GuiScreen {
    /** The slots shown (vanilla reads them from the open container). */
    protected final List<Slot> inventorySlots = new ArrayList<Slot>();

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        for (Slot slot : inventorySlots) {
            drawSlot(slot);
        }
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    private void drawSlot(Slot slotIn) {
        ItemStack itemstack = slotIn.getStack();
        // The stand-in has no item renderer: the stack is not drawn.
    }
}
