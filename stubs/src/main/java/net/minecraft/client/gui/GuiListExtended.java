/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiListExtended (plain, for the Quasar build): a GuiSlot whose rows are entries. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public abstract class GuiListExtended extends GuiSlot {
    public interface IGuiListEntry {
        void drawEntry(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected);

        boolean mousePressed(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY);
    }

    public GuiListExtended(Minecraft mcIn, int widthIn, int heightIn, int topIn, int bottomIn, int slotHeightIn) {
        super(mcIn, widthIn, heightIn, topIn, bottomIn, slotHeightIn);
    }

    public abstract IGuiListEntry getListEntry(int index);

    protected boolean isSelected(int slotIndex) {
        return false;
    }

    @Override
    protected void drawSlot(int entryID, int x, int y, int slotHeight, int mouseX, int mouseY) {
        getListEntry(entryID).drawEntry(entryID, x, y, getListWidth(), slotHeight, mouseX, mouseY, isSelected(entryID));
    }

    /** A click inside the list goes to the entry under the mouse. */
    public boolean mouseClicked(int mouseX, int mouseY, int mouseEvent) {
        int index = getSlotIndexFromScreenCoords(mouseX, mouseY);
        if (index < 0) return false;
        int x = left + width / 2 - getListWidth() / 2 + 2;
        int y = top + headerPadding + index * slotHeight;
        return getListEntry(index).mousePressed(index, mouseX, mouseY, mouseEvent, mouseX - x, mouseY - y);
    }
}
