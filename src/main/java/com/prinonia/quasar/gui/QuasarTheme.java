/*
 * Static drawing routines for a Minecraft client GUI: packed-color unpacking, flat and gradient
 * quads, triangle-fan glows and rounded rectangles, line strips, animated backdrops, composite
 * widgets and text effects. Each shape routine wraps one Tessellator batch between beginShape and
 * endShape, so GL state is switched for untextured blended geometry and then switched back before
 * any font call. Text routines call the FontRenderer directly and scale through push/pop of the
 * matrix stack. The star field is generated once in the static initializer from a fixed seed and
 * animated each frame from the system clock, so its layout is the same on every launch.
 */
package com.prinonia.quasar.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Drawing primitives for the Quasar GUI: starfield + nebula backdrop,
 * translucent glass panels with glow borders, and hand-built modern
 * widgets (pill toggles, minimal buttons). All shapes are drawn straight
 * with the Tessellator/fixed-function state that Minecraft already has;
 * we just toggle texture/blend/alpha around each call so the game's font
 * renderer keeps working before and after.
 */
public final class QuasarTheme {
    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private QuasarTheme() {
    }

    // ================================================================
    // Color helpers
    // ================================================================

    private static float alpha(int c) {
        // Colors are packed ARGB ints. Each helper shifts its byte down, masks it and divides by
        // 255 to give 0..1. The mask matters here because the shift is arithmetic: for 0x80FF0000,
        // c >> 24 is negative until & 255 yields 128, giving about 0.502.
        return ((c >> 24) & 255) / 255.0F;
    }

    private static float red(int c) {
        return ((c >> 16) & 255) / 255.0F;
    }

    private static float green(int c) {
        return ((c >> 8) & 255) / 255.0F;
    }

    private static float blue(int c) {
        return (c & 255) / 255.0F;
    }

    /**
     * Switches GL state to "draw flat colored shapes over the world".
     * Pair every call with endShape() so texture, blend, alpha, depth and
     * cull state are switched back for the font renderer and the rest of the GUI.
     */
    private static void beginShape() {
        // Texturing is off so vertex colors are not multiplied by whatever texture is bound.
        GlStateManager.disableTexture2D();
        GlStateManager.enableBlend();
        // Alpha test is off so nearly transparent fragments, such as glow rims, are blended
        // instead of discarded.
        GlStateManager.disableAlpha();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0); // straight alpha
        GlStateManager.shadeModel(GL11.GL_SMOOTH);
        // Depth is off so later shapes always cover earlier ones. Cull is off so vertex winding
        // order never hides a shape.
        GlStateManager.disableDepth();
        GlStateManager.disableCull();
        GlStateManager.disableFog();
        GlStateManager.disableLighting();
    }

    private static void endShape() {
        // Restores flat shading, blending, alpha test, texturing, depth and cull. It resets the
        // current color to opaque white so later textured draws are not tinted by leftover state.
        // Fog and lighting stay disabled.
        GlStateManager.shadeModel(GL11.GL_FLAT);
        GlStateManager.disableBlend();
        GlStateManager.enableAlpha();
        GlStateManager.enableTexture2D();
        GlStateManager.enableDepth();
        GlStateManager.enableCull();
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // ================================================================
    // Basic shapes
    // ================================================================

    public static void rect(double left, double top, double right, double bottom, int color) {
        // A solid rect is a gradient with equal ends, so each call pays a full begin/end state
        // switch and its own draw call.
        gradientV(left, top, right, bottom, color, color);
    }

    /** Vertical gradient rectangle (topColor at top edge). */
    public static void gradientV(double left, double top, double right, double bottom, int topColor,
                                 int bottomColor) {
        beginShape();
        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();
        // One quad whose two top vertices carry topColor and two bottom vertices carry
        // bottomColor. Smooth shading interpolates between them vertically.
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        wr.pos(right, top, 0).color(red(topColor), green(topColor), blue(topColor), alpha(topColor)).endVertex();
        wr.pos(left, top, 0).color(red(topColor), green(topColor), blue(topColor), alpha(topColor)).endVertex();
        wr.pos(left, bottom, 0).color(red(bottomColor), green(bottomColor), blue(bottomColor), alpha(bottomColor)).endVertex();
        wr.pos(right, bottom, 0).color(red(bottomColor), green(bottomColor), blue(bottomColor), alpha(bottomColor)).endVertex();
        tess.draw();
        endShape();
    }

    /** Soft round glow: fades from innerColor at the center to outerColor at the rim. */
    public static void radialGlow(double cx, double cy, double radius, int inner, int outer) {
        beginShape();
        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();
        // The fan center carries the inner color and every rim vertex the outer color, so smooth
        // shading blends linearly outward. The loop runs seg + 1 times; i = 48 lands at angle 2π
        // on the first rim point, which closes the circle.
        wr.begin(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.POSITION_COLOR);
        wr.pos(cx, cy, 0).color(red(inner), green(inner), blue(inner), alpha(inner)).endVertex();
        int seg = 48;
        for (int i = 0; i <= seg; i++) {
            double ang = Math.PI * 2.0 * i / seg;
            wr.pos(cx + Math.cos(ang) * radius, cy + Math.sin(ang) * radius, 0)
                    .color(red(outer), green(outer), blue(outer), alpha(outer)).endVertex();
        }
        tess.draw();
        endShape();
    }

    /**
     * Rectangle with rounded corners built from geometric corner arcs
     * in a single triangle fan. Radius is clamped so small rects degrade
     * to a plain rect instead of glitching.
     */
    public static void roundedRect(double left, double top, double right, double bottom, double radius,
                                   int color) {
        // A radius of 0.5 or less is drawn as a square-cornered rect.
        if (radius <= 0.5) {
            rect(left, top, right, bottom, color);
            return;
        }
        // Clamped to half the smaller side so opposite arcs never cross. A 20x8 rect asked for
        // radius 6 gets 4, which turns both short ends into half circles. A rect 2 high clamps to
        // 1 and then falls back below.
        radius = Math.min(radius, Math.min((right - left) / 2.0, (bottom - top) / 2.0));
        if (radius < 1.5) {
            rect(left, top, right, bottom, color);
            return;
        }
        float cr = red(color);
        float cg = green(color);
        float cb = blue(color);
        float ca = alpha(color);
        // Each row holds an arc center x, y and the start and end angles in degrees. Screen y
        // grows downward, so 180 to 270 sweeps from the left point up to the top point of the
        // top-left corner. The rows run clockwise on screen, so the fan walks the perimeter once,
        // and the straight edges appear between consecutive arcs.
        double[][] corners = {
                {left + radius, top + radius, 180, 270},     // top-left
                {right - radius, top + radius, 270, 360},    // top-right
                {right - radius, bottom - radius, 0, 90},    // bottom-right
                {left + radius, bottom - radius, 90, 180}};  // bottom-left
        // Roughly one segment per pixel of radius, with a minimum of 3. Radius 6 gives 7 vertices
        // per corner, so 28 rim vertices plus the center and the closing vertex.
        int seg = Math.max(3, (int) Math.ceil(radius));
        beginShape();
        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();
        wr.begin(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.POSITION_COLOR);
        // A single fan from the center covers the shape only because a rounded rectangle is
        // convex.
        wr.pos((left + right) / 2.0, (top + bottom) / 2.0, 0).color(cr, cg, cb, ca).endVertex();
        double firstX = 0;
        double firstY = 0;
        boolean first = true;
        for (double[] c : corners) {
            for (int i = 0; i <= seg; i++) {
                double ang = Math.toRadians(c[2] + (c[3] - c[2]) * i / seg);
                double px = c[0] + Math.cos(ang) * radius;
                double py = c[1] + Math.sin(ang) * radius;
                wr.pos(px, py, 0).color(cr, cg, cb, ca).endVertex();
                if (first) {
                    firstX = px;
                    firstY = py;
                    first = false;
                }
            }
        }
        // Repeats the first rim vertex to close the straight left edge between the end of the
        // bottom-left arc and the start of the top-left arc.
        wr.pos(firstX, firstY, 0).color(cr, cg, cb, ca).endVertex();
        tess.draw();
        endShape();
    }

    /** Rounded border ring with a slightly smaller rounded fill inside. */
    public static void roundedBordered(double left, double top, double right, double bottom, double radius,
                                       int border, int fill) {
        roundedRect(left, top, right, bottom, radius, border);
        // The fill is inset 1 px on every side, leaving a 1 px ring of border color. Because the
        // fill is drawn over the full border shape, a translucent fill is blended with the border
        // color. Radius 4 becomes 3 so the curves stay concentric. Radius 1 stays 1, which
        // roundedRect draws square.
        roundedRect(left + 1, top + 1, right - 1, bottom - 1, Math.max(1, radius - 1), fill);
    }

    /** Polyline through the given points. Coordinates are screen space. */
    public static void linePath(float[] xs, float[] ys, int n, float width, int color) {
        // Fewer than two points cannot form a segment, so nothing is drawn. n must not exceed
        // either array's length.
        if (n < 2) {
            return;
        }
        beginShape();
        // Line width is set through raw GL and put back to 1 after the draw so later lines are
        // unaffected.
        GL11.glLineWidth(width);
        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();
        wr.begin(GL11.GL_LINE_STRIP, DefaultVertexFormats.POSITION_COLOR);
        for (int i = 0; i < n; i++) {
            wr.pos(xs[i], ys[i], 0).color(red(color), green(color), blue(color), alpha(color)).endVertex();
        }
        tess.draw();
        GL11.glLineWidth(1.0F);
        endShape();
    }

    /**
     * Four 1 px strips along the inside of the bounds. The strips overlap at the corners, so a
     * translucent color blends twice there and looks stronger.
     */
    public static void outline(double left, double top, double right, double bottom, int color) {
        rect(left, top, right, top + 1, color);
        rect(left, bottom - 1, right, bottom, color);
        rect(left, top, left + 1, bottom, color);
        rect(right - 1, top, right, bottom, color);
    }

    // ================================================================
    // Backdrops
    // ================================================================

    /** Main-menu backdrop: deep-space base, three nebula glows, drifting star field. */
    public static void drawBackground(int width, int height) {
        // Layers paint in order: opaque base, blended nebula glows, then stars on top.
        rect(0, 0, width, height, QuasarColors.VOID);
        // Glow radii scale with the larger window side so the nebulae fill both tall and wide
        // windows. The third glow is centered just below the bottom edge, so mostly its upper half
        // shows.
        double m = Math.max(width, height);
        radialGlow(width * 0.20, height * 0.16, m * 0.60, 0x3D3B82F6, 0x00040510);
        radialGlow(width * 0.86, height * 0.30, m * 0.55, 0x357C3AED, 0x00040510);
        radialGlow(width * 0.55, height * 1.02, m * 0.62, 0x2A22D3EE, 0x00040510);
        drawStars(width, height);
    }

    /** In-game (pause) overlay: dim vertical gradient + a soft glow near the top. */
    public static void drawIngameOverlay(int width, int height) {
        // The glow's outer color 0 has zero alpha, so it fades out completely at the rim.
        gradientV(0, 0, width, height, 0xDC0A0E27, 0xE604050D);
        radialGlow(width * 0.50, height * 0.20, Math.max(width, height) * 0.55, 0x402F6FE0, 0);
    }

    // Deterministic star field (seeded LCG): depth (size), swim phase,
    // brightness. Positions are fractions so they scale with the window.
    private static final int STAR_COUNT = 160;
    /**
     * Parallel arrays indexed by star. X and Y are 0..1 fractions of the window. S is both size in
     * pixels (0.7..2.4) and depth. P is a phase in radians (0..about 2π). B is brightness
     * (0.35..1.0).
     */
    private static final float[] STAR_X = new float[STAR_COUNT];
    private static final float[] STAR_Y = new float[STAR_COUNT];
    private static final float[] STAR_S = new float[STAR_COUNT];
    private static final float[] STAR_P = new float[STAR_COUNT];
    private static final float[] STAR_B = new float[STAR_COUNT];

    static {
        // A fixed seed gives the same star layout on every launch.
        long s = 20260615L;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Addition binds tighter than &, so the mask keeps the low 32 bits of the whole step.
            // Each value then takes the low 16 bits over 65535, giving 0..1 inclusive. There are
            // five steps per star in a fixed order, so reordering them changes every star.
            s = s * 1664525L + 1013904223L & 4294967295L;
            STAR_X[i] = (s & 65535L) / 65535.0F;
            s = s * 1664525L + 1013904223L & 4294967295L;
            STAR_Y[i] = (s & 65535L) / 65535.0F;
            s = s * 1664525L + 1013904223L & 4294967295L;
            STAR_S[i] = 0.7F + (s & 65535L) / 65535.0F * 1.7F;
            s = s * 1664525L + 1013904223L & 4294967295L;
            STAR_P[i] = (s & 65535L) / 65535.0F * 6.28318F;
            s = s * 1664525L + 1013904223L & 4294967295L;
            STAR_B[i] = 0.35F + (s & 65535L) / 65535.0F * 0.65F;
        }
    }

    private static void drawStars(int width, int height) {
        // Seconds since an arbitrary origin. The modulo keeps t below 10,000 so the float keeps
        // sub-frame precision.
        float t = (Minecraft.getSystemTime() % 10_000_000L) / 1000.0F;
        for (int i = 0; i < STAR_COUNT; i++) {
            float depth = STAR_S[i];
            float driftX = t * (1.2F + depth * 1.6F);
            // Stars drift right at 1.2 + 1.6 × depth px/s, so larger stars move faster. They wrap
            // over a span 6 px wider than the window, offset by 3 px to each side. With width 400,
            // X 0.5, depth 1 and t 100: (200 + 280) % 406 = 74, so x is 71.
            double x = (STAR_X[i] * width + driftX) % (width + 6) - 3;
            // Vertical bob with amplitude 1 + depth px, using the star's own phase.
            double y = STAR_Y[i] * height + Math.sin(t * 0.18F + STAR_P[i]) * (1 + depth);
            // Twinkle ranges 0.1..1.0, so alpha spans about 7 (0.35 × 0.1 × 210) up to 210.
            float twinkle = 0.55F + 0.45F * (float) Math.sin(t * 1.3F + STAR_P[i]);
            int alpha = (int) (STAR_B[i] * twinkle * 210);
            // One rect per star means 160 state switches and draw calls every frame.
            rect(x, y, x + depth, y + depth, QuasarColors.withAlpha(QuasarColors.STAR, Math.max(0, alpha)));
        }
    }

    // ================================================================
    // Composite widgets
    // ================================================================

    /** Glass panel: translucent rounded card with a thin nebula-tint border. */
    public static void drawPanel(double left, double top, double right, double bottom) {
        roundedBordered(left, top, right, bottom, 6, QuasarColors.BORDER, QuasarColors.PANEL);
    }

    /** Minimal outlined button; hovered variant fills with a soft teal wash. */
    public static void drawButton(double left, double top, double right, double bottom, boolean hovered,
                                  boolean enabled) {
        // A disabled button ignores hover entirely.
        int edge = enabled ? (hovered ? QuasarColors.CYAN : QuasarColors.withAlpha(QuasarColors.GLOW, 150))
                : 0xFF3A4263;
        int fill = enabled ? (hovered ? 0xE6173766 : 0xCC0E1B36) : 0xB3161A2E;
        roundedBordered(left, top, right, bottom, 4, edge, fill);
        if (hovered && enabled) {
            // A thin highlight just below the top border, inset 3 px from each side. Its height of
            // 1 clamps the radius to 0.5, so roundedRect draws it as a plain rect.
            roundedRect(left + 3, top + 1, right - 3, top + 2, 1,
                    QuasarColors.withAlpha(QuasarColors.CYAN, 90));
        }
    }

    /** Pill toggle: rounded track (accent when on) with a sliding knob. */
    public static void toggleSwitch(int x, int y, int w, int h, boolean on, boolean hover) {
        // Four track colors: on or off, each with a hover variant.
        int track = on ? (hover ? 0xFF36B3EA : 0xFF2186C0) : (hover ? 0xFF2C3958 : 0xFF222C46);
        // A radius of h/2 makes the track ends full semicircles.
        roundedRect(x, y, x + w, y + h, h / 2.0, track);
        // The knob leaves a 2 px margin inside the track. With w 24 and h 12, knobD is 8; on spans
        // x+14..x+22, off spans x+2..x+10. A radius of knobD/2 makes it a circle.
        int knobD = h - 4;
        int knobX = on ? x + w - knobD - 2 : x + 2;
        roundedRect(knobX, y + 2, knobX + knobD, y + 2 + knobD, knobD / 2.0, 0xFFEAF2FF);
    }

    // ================================================================
    // Text treatments (font renderer is untouched by our shape calls)
    // ================================================================

    /**
     * Big wide-tracked wordmark with a light blue glow and a blue-to-teal
     * gradient on the glyphs. Drawn char-by-char so every letter gets its
     * own gradient stop, centered on centerX.
     */
    public static void drawWordmark(FontRenderer fr, String text, int centerX, int top,
                                    float scale) {
        // Tracking is added after every character, then removed once because none follows the
        // last. Widths 6 and 6 give 6 + 3 + 6 + 3 − 3 = 15.
        int tracking = 3; // extra pixels between chars
        int totalW = 0;
        for (int i = 0; i < text.length(); i++) {
            totalW += fr.getCharWidth(text.charAt(i)) + tracking;
        }
        totalW -= tracking;
        // Translate before scale, so centerX and top stay in screen pixels while glyph offsets,
        // including the −totalW/2 centering, are in unscaled units.
        GlStateManager.pushMatrix();
        GlStateManager.translate(centerX, top, 0);
        GlStateManager.scale(scale, scale, 1);
        int x = -totalW / 2;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String sChar = String.valueOf(c);
            int cw = fr.getCharWidth(c);
            // frac runs 0 at the first letter to 1 at the last. A one-character string uses 0 to
            // avoid dividing by zero.
            float frac = text.length() <= 1 ? 0 : (float) i / (text.length() - 1);
            int core = lerpColor(QuasarColors.SKY, QuasarColors.CYAN, frac); // blue -> teal sweep
            int glow = QuasarColors.withAlpha(QuasarColors.GLOW, 70);
            // Four glow copies offset one unit in each direction are drawn first, so the core
            // color lands on top.
            fr.drawString(sChar, x + 1, 0, glow);
            fr.drawString(sChar, x - 1, 0, glow);
            fr.drawString(sChar, x, 1, glow);
            fr.drawString(sChar, x, -1, glow);
            fr.drawString(sChar, x, 0, core);
            x += cw + tracking;
        }
        GlStateManager.popMatrix();
    }

    /** Plain text with optional uniform scale. */
    public static void drawLabel(FontRenderer fr, String text, int x, int y, int color, float scale) {
        // At scale 1 the matrix push is skipped. Otherwise the text is translated to x, y before
        // scaling, so its top-left corner stays at x, y.
        if (scale == 1.0F) {
            fr.drawString(text, x, y, color);
            return;
        }
        GlStateManager.pushMatrix();
        GlStateManager.translate(x, y, 0);
        GlStateManager.scale(scale, scale, 1);
        fr.drawString(text, 0, 0, color);
        GlStateManager.popMatrix();
    }

    /** Centered label with a +1 shadow. */
    public static void drawCenteredGlow(FontRenderer fr, String text, int centerX, int y, float scale,
                                        int core, int glow) {
        // Scale is rounded to a whole number of at least 1. For example, 1.4 becomes 1 and 2.5
        // becomes 3.
        int s = Math.max(1, Math.round(scale));
        int tracking = 2;
        // Starting at −tracking matches the wordmark's removal of the trailing gap.
        int totalW = -tracking;
        for (int i = 0; i < text.length(); i++) {
            totalW += fr.getCharWidth(text.charAt(i)) + tracking;
        }
        GlStateManager.pushMatrix();
        GlStateManager.translate(centerX, y, 0);
        GlStateManager.scale(s, s, 1);
        int x = -totalW / 2;
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            // A dark copy at +1,+1 forms the shadow. The core is then drawn twice, one unit apart
            // horizontally, which thickens each glyph.
            fr.drawString(c, x + 1, 1, 0xB4000000);
            fr.drawString(c, x, 0, core);
            fr.drawString(c, x + 1, 0, core);
            x += fr.getCharWidth(text.charAt(i)) + tracking;
        }
        GlStateManager.popMatrix();
    }

    /** Wrapped tooltip in a rounded glass card, flipped to stay on-screen. */
    public static void drawTooltip(FontRenderer fr, String text, int mouseX, int mouseY, int screenW) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Wraps at 170 px. w becomes the widest wrapped line, and each line is spaced FONT_HEIGHT
        // + 1.
        List<String> lines = fr.listFormattedStringToWidth(text, 170);
        int w = 0;
        for (String line : lines) {
            w = Math.max(w, fr.getStringWidth(line));
        }
        int lh = fr.FONT_HEIGHT + 1;
        int h = lines.size() * lh;
        int x = mouseX + 12;
        int y = mouseY - 6;
        // Flips to the left of the cursor when the card would pass screenW. With screenW 320,
        // mouseX 300 and w 100: 300 + 12 + 100 + 8 > 320, so x becomes 186. The x and y clamps to
        // 4 then keep the card off the left and top edges.
        if (x + w + 8 > screenW) {
            x = mouseX - w - 14;
        }
        if (x < 4) {
            x = 4;
        }
        if (y < 4) {
            y = 4;
        }
        roundedBordered(x - 5, y - 4, x + w + 5, y + h + 2, 3, QuasarColors.BORDER,
                QuasarColors.withAlpha(0x000A1428, 245));
        int ty = y;
        for (String line : lines) {
            fr.drawString(line, x, ty, QuasarColors.TEXT);
            ty += lh;
        }
    }

    /**
     * Interpolates red, green and blue separately, truncating each channel. It forces full alpha
     * and ignores both input alphas. For example, red 0 to 255 at t 0.5 gives 127. t is expected
     * in 0..1.
     */
    private static int lerpColor(int startColor, int endColor, float t) {
        int ar = (startColor >> 16) & 255;
        int ag = (startColor >> 8) & 255;
        int ab = startColor & 255;
        int br = (endColor >> 16) & 255;
        int bg = (endColor >> 8) & 255;
        int bb = endColor & 255;
        return 0xFF000000 | ((int) (ar + (br - ar) * t) << 16) | ((int) (ag + (bg - ag) * t) << 8)
                | (int) (ab + (bb - ab) * t);
    }
}
