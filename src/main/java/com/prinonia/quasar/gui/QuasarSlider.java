/*
 * A horizontal slider that owns no value of its own: draw reads the current value through the
 * getter, and clicks or drags write a new one through the setter. The owning screen must call
 * setBounds before drawing and pass on mouse clicks, drags and releases. The dragging flag links
 * these calls, so drag updates happen only between a click on the slider and the next release.
 */
package com.prinonia.quasar.gui;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.FontRenderer;

/**
 * A horizontal slider bound to a double via caller supplied lambdas, with a label
 * and live value display. User interaction is driven by the owning screen's mouse events.
 */
public class QuasarSlider {

    public final String label;
    private final double min, max;
    private final boolean integer;
    private final DoubleSupplier getter;
    private final DoubleConsumer setter;

    public int x, y, w, h = 16;
    public boolean dragging;
    /** Optional description text. */
    public String desc;

    public QuasarSlider(String label, double min, double max, boolean integer,
                        DoubleSupplier getter, DoubleConsumer setter) {
        this.label = label; this.min = min; this.max = max; this.integer = integer;
        this.getter = getter; this.setter = setter;
    }

    public QuasarSlider withDesc(String d) { this.desc = d; return this; }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public void draw(FontRenderer fr) {
        // The value is turned into a 0–1 fraction of the range, clamped so values outside it pin
        // the fill to an end.
        double frac = clamp((getter.getAsDouble() - min) / (max - min));

        QuasarTheme.roundedRect(x, y, x + w, y + h, 4, QuasarColors.PANEL);
        // With w 104 and a value halfway through the range, the fill is 50 of the 100 inner
        // pixels.
        int fill = (int) (frac * (w - 4));
        // The bar never draws narrower than 4 px, so a value at the minimum still shows a stub.
        QuasarTheme.roundedRect(x + 2, y + 2, x + 2 + Math.max(4, fill), y + h - 2, 3,
                QuasarColors.withAlpha(QuasarColors.BLUE, 175));
        // Knob.
        int knobX = x + 2 + fill;
        QuasarTheme.roundedRect(knobX - 2, y, knobX + 4, y + h, 3, QuasarColors.CYAN);

        // Label above (drawn here so it's part of the slider visual itself).
        QuasarTheme.drawLabel(fr, label, x, y - 13, QuasarColors.TEXT, 1.2f);
        // Integer mode shows the value cut toward zero by the long cast; otherwise two decimals
        // are shown.
        String val = integer ? String.valueOf((long) getter.getAsDouble())
                             : String.format("%.2f", getter.getAsDouble());
        fr.drawString(val, x + w - fr.getStringWidth(val) - 6, y + (h - 8) / 2, QuasarColors.TEXT_DIM);
    }

    public boolean mouseClicked(int mx, int my) {
        if (mx >= x && mx <= x + w && my >= y && my <= y + h) {
            dragging = true;
            update(mx);
            return true;
        }
        return false;
    }

    /**
     * A drag keeps changing the value even outside the slider, clamped to the ends, until
     * mouseReleased.
     */
    public void mouseDragged(int mx) { if (dragging) update(mx); }

    public void mouseReleased() { dragging = false; }

    private void update(int mx) {
        // With x 10 and w 104, the pointer at 62 gives (62 - 12) / 100 = 0.5, so the value is
        // halfway between min and max.
        double frac = clamp((double) (mx - (x + 2)) / (w - 4));
        double v = min + frac * (max - min);
        // Integer mode rounds to the nearest whole number before passing the value to the setter.
        if (integer) v = Math.round(v);
        setter.accept(v);
    }

    private static double clamp(double v) { return Math.max(0, Math.min(1, v)); }
}
