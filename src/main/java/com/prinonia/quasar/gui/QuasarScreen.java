/*
 * Base screen that keeps an optional parent; Escape goes back to the parent if there is one,
 * otherwise closes to the game when a world is loaded, otherwise opens the main menu, and other
 * keys are ignored.
 */
package com.prinonia.quasar.gui;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

/**
 * Base for all of Quasar's own screens.
 */
public abstract class QuasarScreen extends GuiScreen {

    protected final GuiScreen parent;

    protected QuasarScreen() { this(null); }

    protected QuasarScreen(GuiScreen parent) { this.parent = parent; }

    @Override
    protected void keyTyped(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if (parent != null) mc.displayGuiScreen(parent);
            else if (mc.theWorld != null) mc.displayGuiScreen(null);
            else mc.displayGuiScreen(new QuasarMainMenu());
        }
    }
}
