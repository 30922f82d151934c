package com.prinonia.quasar.hud;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

/**
 * The Quasar branding mark: a slowly rotating two-arm galaxy on the left, with
 * the wordmark and the website line to its right. The spin comes from phase-
 * rotating the galaxy arms over wall time. The whole mark is scaled by
 * {@link QuasarConfig#hudAdvertiserScale}.
 */
public final class QuasarAdvertiserHud {

    /** Spiral arm count and points per arm. */
    private static final int ARMS = 2;
    private static final int PTS_PER_ARM = 16;

    /** The website line shown under the wordmark; the layout sizes to it. */
    private static final String DOMAIN = "brandsite.example";

    private QuasarAdvertiserHud() {
    }

    /**
     * Draws the rotating galaxy, the wordmark, and the website. The mark is
     * laid out in unscaled pixels and drawn inside one matrix translate/scale.
     * Returns the scaled {@code {width, height}}.
     */
    public static int[] render(Minecraft mc, FontRenderer fr, int x, int y) {
        // Layout numbers below are in unscaled pixels; only the returned size is multiplied by s.
        int s = stepScale();
        int h = 52;              // fixed unscaled frame height
        int gcx = 28, gcy = 26;
        int gr = 22;            // galaxy radius
        int rightLeft = 54;     // wordmark/website column start
        int wmInner = 2;        // wordmark scale
        int wmW = centeredGlowWidth(fr, "QUASAR", wmInner);
        int domW = fr.getStringWidth(DOMAIN);
        int contentW = Math.max(wmW, domW);
        // The width is the column start plus content plus 12 px of padding. Content of 80 gives
        // 146, or 292 on screen at scale 2.
        int w = rightLeft + contentW + 12;
        int rightCx = rightLeft + contentW / 2;

        GlStateManager.pushMatrix();
        GlStateManager.translate(x, y, 0.0F);
        GlStateManager.scale(s, s, 1.0F);

        QuasarTheme.drawPanel(0.0, 0.0, w, h);
        drawGalaxy(gcx, gcy, gr);
        QuasarTheme.drawCenteredGlow(fr, "QUASAR", rightCx, 9, wmInner, QuasarColors.SKY, QuasarColors.CYAN);
        fr.drawStringWithShadow(DOMAIN, rightCx - domW / 2, 33, QuasarColors.CYAN);

        GlStateManager.popMatrix();
        // Returned in screen pixels so callers can place and hit-test the mark without knowing the
        // scale.
        return new int[] { w * s, h * s };
    }

    /** The integer scale factor for crisp glyphs, clamped to 1-4. */
    private static int stepScale() {
        // Math.round sends 2.5 to 3 and NaN to 0; the clamp then makes NaN draw at scale 1.
        return Math.max(1, Math.min(4, Math.round(QuasarConfig.hudAdvertiserScale)));
    }

    /** Draws the rotating two-arm galaxy: an outer halo, an inner glow, the arms, and a bright core. */
    private static void drawGalaxy(int cx, int cy, int r) {
        QuasarTheme.radialGlow(cx, cy, r, QuasarColors.withAlpha(QuasarColors.VIOLET, 80), QuasarColors.withAlpha(QuasarColors.VIOLET, 0));
        QuasarTheme.radialGlow(cx, cy, r * 0.45, QuasarColors.withAlpha(QuasarColors.SKY, 120), QuasarColors.withAlpha(QuasarColors.VIOLET, 0));
        // The ms clock modulo 24000, as a fraction of a turn, gives 0 to 2π radians.
        double rot = (Minecraft.getSystemTime() % 24000L) / 24000.0 * Math.PI * 2.0; // full rotation per 24k ms
        for (int arm = 0; arm < ARMS; arm++) {
            double a0 = rot + arm * Math.PI; // arms set half a turn apart so they balance
            for (int i = 1; i <= PTS_PER_ARM; i++) {
                double t = i / (double) PTS_PER_ARM;
                double rad = t * r;
                // The outermost point is turned 3.6 radians, about 206 degrees, past the arm's
                // start.
                double ang = a0 + t * 3.6; // tight coil winding outward
                double sx = cx + Math.cos(ang) * rad;
                double sy = cy + Math.sin(ang) * rad;
                int col = lerp(QuasarColors.VIOLET, QuasarColors.CYAN, (float) t);
                // Alpha falls from 222 at the first point to 103 at the last.
                int alpha = (int) (230 * (1.0 - t * 0.55));                       // core brighter than rim
                // The dot's half-size shrinks from about 1.64 px at the first point to 0.7 px at
                // the last.
                double sz = 1.7 - t;                                              // dot tapers outward
                QuasarTheme.rect(sx - sz, sy - sz, sx + sz, sy + sz, QuasarColors.withAlpha(col, Math.max(40, alpha)));
            }
        }
        QuasarTheme.radialGlow(cx, cy, 5.0, QuasarColors.withAlpha(0xFFF2ECFF, 235), QuasarColors.withAlpha(QuasarColors.VIOLET, 0)); // bright core
    }

    /** Pixel width of the letter-spaced wordmark at {@code scale}. */
    private static int centeredGlowWidth(FontRenderer fr, String text, int scale) {
        int spacing = 2;
        // Starting at -spacing means n letters get n - 1 gaps; six letters get five 2-px gaps.
        int total = -spacing;
        for (int i = 0; i < text.length(); i++) {
            total += fr.getCharWidth(text.charAt(i)) + spacing;
        }
        // One extra pixel is added before scaling, so the result is always a multiple of scale.
        return (total + 1) * scale;
    }

    /** Linear blend between two opaque ARGB colors. */
    private static int lerp(int a, int b, float t) {
        // Input alpha is ignored and the result is opaque. With t in 0-1, each channel stays
        // within 0-255.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return 0xFF000000
                | ((int) (ar + (br - ar) * t) << 16)
                | ((int) (ag + (bg - ag) * t) << 8)
                | (int) (ab + (bb - ab) * t);
    }
}
