/*
 * Keeps one toast at a time in static volatile fields. show() overwrites them, clear() zeroes the
 * start time, and render(), called each frame, draws the toast until its duration runs out. Alpha
 * ramps up over the first 350 ms and down over the last 350 ms, and it scales the panel, border
 * and text opacity.
 */
package com.prinonia.quasar.hud;

import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;

/**
 * A short-lived, auto-dismissing notice drawn centered in the upper third of the screen:
 * a large glowing title with an optional smaller line below, fading in and out.
 * Text uses {@code drawStringWithShadow}.
 */
public final class QuasarToast {

    private static final long FADE_MS = 350L;

    private static volatile String title;
    private static volatile String line;
    private static volatile long shownAt;       // 0 = hidden
    private static volatile long durationMs;

    private QuasarToast() {}

    public static void show(String title, String line, long durationMs) {
        QuasarToast.title = title;
        QuasarToast.line = line;
        // Short durations are raised, e.g. 800 becomes 1500, which leaves room for both fades.
        QuasarToast.durationMs = Math.max(1500, durationMs);
        // Written last, so a render that reads this new start time also sees the title, line and
        // duration stored just before.
        QuasarToast.shownAt = Minecraft.getSystemTime();
    }

    public static void clear() {
        shownAt = 0L;
    }

    public static void render(Minecraft mc, FontRenderer fr) {
        final long born = shownAt;
        if (born == 0 || title == null || mc == null || fr == null) return;
        final long now = Minecraft.getSystemTime();
        final long age = now - born;
        final long dur = durationMs;
        // A negative age, from the clock moving backwards, or an age past the duration hides the
        // toast for good.
        if (age < 0 || age > dur) {
            shownAt = 0L;
            return;
        }

        // Fade in and out so the toast never pops.
        float alpha = 1f;
        if (age < FADE_MS) {
            alpha = age / (float) FADE_MS;
        } else if (age > dur - FADE_MS) {
            // E.g. dur=1500 and age=1300 give alpha=200/350≈0.57.
            alpha = (dur - age) / (float) FADE_MS;
        }
        alpha = Math.max(0f, Math.min(1f, alpha));

        final ScaledResolution sr = new ScaledResolution(mc);
        final int cx = sr.getScaledWidth() / 2;
        final int top = sr.getScaledHeight() / 3;

        final String t = title;
        final String l = line;
        final int titleW = (int) (fr.getStringWidth(t) * 1.5f) + 24;
        final int lineW = (l != null && !l.isEmpty()) ? fr.getStringWidth(l) + 16 : 0;
        // The title is measured at the 1.5 scale used to draw it. E.g. a width of 100 gives
        // titleW=174 and half=max(70, 87+8)=95.
        final int half = Math.max(70, Math.max(titleW, lineW) / 2 + 8);
        final int h = (l != null && !l.isEmpty()) ? 40 : 26;

        final int fillA = (int) (230 * alpha);
        final int edgeA = (int) (85 * alpha);
        QuasarTheme.roundedBordered(cx - half, top, cx + half, top + h, 6.0,
                QuasarColors.withAlpha(QuasarColors.BORDER, edgeA),
                QuasarColors.withAlpha(QuasarColors.PANEL, fillA));

        // Text alpha never drops below 4, even when alpha is 0.
        final int textA = Math.max(4, (int) (255 * alpha));
        QuasarTheme.drawCenteredGlow(fr, t, cx, top + 6, 1.5f,
                QuasarColors.withAlpha(QuasarColors.SKY, textA), QuasarColors.CYAN);
        if (l != null && !l.isEmpty()) {
            fr.drawStringWithShadow(l, cx - fr.getStringWidth(l) / 2f, top + 26,
                    QuasarColors.withAlpha(QuasarColors.TEXT, textA));
        }
    }
}
