/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiKeyBindingList (plain, for the Quasar build): the game's key bindings under their category headers. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

public class GuiKeyBindingList extends GuiListExtended {
    private final GuiControls controls;
    private final List<IGuiListEntry> listEntries = new ArrayList<IGuiListEntry>();
    private int maxListLabelWidth;

    public GuiKeyBindingList(GuiControls controls, Minecraft mcIn) {
        super(mcIn, controls.width, controls.height, 63, controls.height - 32, 20);
        this.controls = controls;
        String category = null;
        for (KeyBinding kb : mcIn.gameSettings.keyBindings) {
            if (!kb.getKeyCategory().equals(category)) {
                category = kb.getKeyCategory();
                listEntries.add(new CategoryEntry(category));
            }
            maxListLabelWidth = Math.max(maxListLabelWidth, mcIn.fontRendererObj.getStringWidth(kb.getKeyDescription()));
            listEntries.add(new KeyEntry(kb));
        }
    }

    @Override
    protected int getSize() {
        return listEntries.size();
    }

    @Override
    public IGuiListEntry getListEntry(int index) {
        return listEntries.get(index);
    }

    @Override
    public int getListWidth() {
        return super.getListWidth() + 32;
    }

    public class CategoryEntry implements IGuiListEntry {
        private final String labelText;

        public CategoryEntry(String name) {
            this.labelText = name;
        }

        @Override
        public void drawEntry(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected) {
            mc.fontRendererObj.drawString(labelText, mc.currentScreen.width / 2 - mc.fontRendererObj.getStringWidth(labelText) / 2,
                    y + slotHeight - mc.fontRendererObj.FONT_HEIGHT - 1, 0xFFFFFF);
        }

        @Override
        public boolean mousePressed(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY) {
            return false;
        }
    }

    /** A binding's name and the button showing its key ("> key <" while it waits for one). */
    public class KeyEntry implements IGuiListEntry {
        private final KeyBinding keybinding;
        private final GuiButton btnChangeKeyBinding;

        private KeyEntry(KeyBinding keybinding) {
            this.keybinding = keybinding;
            this.btnChangeKeyBinding = new GuiButton(0, 0, 0, 75, 20, keybinding.getKeyDescription());
        }

        @Override
        public void drawEntry(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected) {
            mc.fontRendererObj.drawString(keybinding.getKeyDescription(), x + 90 - maxListLabelWidth,
                    y + slotHeight / 2 - mc.fontRendererObj.FONT_HEIGHT / 2, 0xFFFFFF);
            btnChangeKeyBinding.xPosition = x + 105;
            btnChangeKeyBinding.yPosition = y;
            String key = GameSettings.getKeyDisplayString(keybinding.getKeyCode());
            btnChangeKeyBinding.displayString = controls.buttonId == keybinding ? "> " + key + " <" : key;
            btnChangeKeyBinding.drawButton(mc, mouseX, mouseY);
        }

        @Override
        public boolean mousePressed(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY) {
            if (btnChangeKeyBinding.mousePressed(mc, mouseX, mouseY)) {
                controls.buttonId = keybinding;
                return true;
            }
            return false;
        }
    }
}
