/*
 * A clickable control that shows one entry from a fixed string array and moves a stored index on
 * to the next entry on each click. The index is never cached here: every draw and click reads it
 * through the getter, and a click writes the new value through the setter. The owning screen
 * places the control with setBounds and then forwards draw and mouseClicked calls to it.
 */
package com.prinonia.quasar.gui;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.FontRenderer;

/**
 * A button that steps through a fixed list of named options, bound to an int index via caller
 * supplied lambdas. Its label is drawn by the owning screen; the button shows the current option.
 */
public class QuasarCycle {

    public final String label;
    private final String[] options;
    private final IntSupplier getter;
    private final IntConsumer setter;

    /** w and h are read by the owning screen before it lays the control out. */
    public int x, y, w = 100, h = 20;

    public QuasarCycle(String label, String[] options, IntSupplier getter, IntConsumer setter) {
        this.label = label; this.options = options;
        this.getter = getter; this.setter = setter;
    }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public void draw(FontRenderer fr, int mouseX, int mouseY) {
        boolean over = inside(mouseX, mouseY);
        QuasarTheme.drawButton(x, y, x + w, y + h, over, true);
        // index() is clamped, so a stored value out of range shows the first option instead of
        // throwing. The options array must not be empty.
        String text = options[index()];
        // Same text colours as the themed GuiButtons: white when hovered, soft white otherwise.
        fr.drawStringWithShadow(text, x + w / 2 - fr.getStringWidth(text) / 2, y + (h - 8) / 2,
                over ? 0xFFFFFFFF : QuasarColors.TEXT);
    }

    public boolean mouseClicked(int mx, int my) {
        if (inside(mx, my)) {
            // Steps to the next option and wraps from the last back to the first. With three
            // options, 2 becomes 0.
            setter.accept((index() + 1) % options.length);
            // True tells the screen the click was used here.
            return true;
        }
        return false;
    }

    /** The stored index, read as 0 when it is outside the options (e.g. a hand-edited config). */
    private int index() {
        int i = getter.getAsInt();
        return i >= 0 && i < options.length ? i : 0;
    }

    private boolean inside(int mx, int my) {
        // Edges count as inside on all four sides, so the hit area is w + 1 by h + 1 pixels.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }
}
