/*
 * Full-screen wrapper that hosts a QuasarCloset panel and adds a Done button that returns to the
 * parent screen.
 */
package com.prinonia.quasar.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * Standalone closet screen wrapping the QuasarCloset panel.
 */
public class QuasarCosmeticsCloset extends QuasarScreen {

    private final QuasarCloset closet = new QuasarCloset();

    public QuasarCosmeticsCloset(GuiScreen parent) { super(parent); }

    @Override
    public void initGui() {
        // Runs before any draw so the closet knows the local player id.
        closet.onOpen();
        int bw = 200;
        buttonList.add(new GuiButton(2, width / 2 - bw / 2, height - 28, bw, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        if (b.id == 2) mc.displayGuiScreen(parent);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        // The panel is capped at 320 wide with at least 20 pixels each side, and its height of
        // height - 56 leaves room for the Done button at height - 28.
        int w = Math.min(320, width - 40);
        int x = (width - w) / 2;
        closet.draw(fontRendererObj, x, 20, w, height - 56, mouseX, mouseY);
        super.drawScreen(mouseX, mouseY, pt);
    }

    @Override
    protected void mouseClicked(int mx, int my, int btn) {
        // Only left clicks reach the closet; a consumed click skips the button handling in the
        // superclass.
        if (btn == 0 && closet.mouseClicked(mx, my)) return;
        super.mouseClicked(mx, my, btn);
    }
}
