/*
 * A title screen that replaces the vanilla main menu. It lays out five buttons in initGui, maps
 * each button id to a screen or action in actionPerformed, and each frame draws the starfield and
 * wordmark before the buttons. It has no parent of its own. Screens opened from it come back to it
 * because they are given this screen as their parent.
 */
package com.prinonia.quasar.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiSelectWorld;

/**
 * Quasar's title screen, shown in place of vanilla's main menu: the QUASAR wordmark over the
 * starfield backdrop, with the game's own screens one click away.
 */
public class QuasarMainMenu extends QuasarScreen {

    public QuasarMainMenu() { super(); }

    @Override
    public void initGui() {
        // Vanilla's title screen layout: a 200px column from a quarter down plus 48, with Options
        // and Quit sharing the last row after a 12px gap. Ids 0, 1, 2 and 4 are vanilla's for the
        // same buttons; 3 is the mod menu. actionPerformed dispatches on these ids.
        int cx = width / 2;
        int y = height / 4 + 48;
        buttonList.add(new GuiButton(1, cx - 100, y, 200, 20, "Singleplayer"));
        buttonList.add(new GuiButton(2, cx - 100, y + 24, 200, 20, "Multiplayer"));
        buttonList.add(new GuiButton(3, cx - 100, y + 48, 200, 20, "Quasar mods"));
        // The two half-width buttons are 98px each with a 4px gap between them, together matching
        // the 200px column.
        buttonList.add(new GuiButton(0, cx - 100, y + 72 + 12, 98, 20, "Options"));
        buttonList.add(new GuiButton(4, cx + 2, y + 72 + 12, 98, 20, "Quit Game"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        // Every screen opened here gets this menu as its parent, so its Done or Cancel comes back.
        switch (b.id) {
            case 0:
                mc.displayGuiScreen(new GuiOptions(this, mc.gameSettings));
                break;
            case 1:
                mc.displayGuiScreen(new GuiSelectWorld(this));
                break;
            case 2:
                mc.displayGuiScreen(new GuiMultiplayer(this));
                break;
            case 3:
                mc.displayGuiScreen(new QuasarModMenu(this));
                break;
            case 4:
                mc.shutdown();
                break;
            default:
                break;
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        // Always the starfield, never the in-game overlay: this screen is for the no-world state.
        QuasarTheme.drawBackground(width, height);
        // At 4x the 8px glyphs are 32px tall. The wordmark's top sits 64px above the first button
        // row (height / 4 + 48), so it ends 32px above it.
        QuasarTheme.drawWordmark(fontRendererObj, "QUASAR", width / 2, height / 4 - 16, 4.0F);
        // super draws the buttons last, so they sit above the backdrop and the wordmark.
        super.drawScreen(mouseX, mouseY, pt);
    }
}
