/*
 * Draws the crown cosmetic as untextured coloured boxes in a single draw call. box() scales pixel
 * coordinates to model units and splits each box into six flat quads, each face shaded by its
 * axis. quad() unpacks the ARGB colour, darkens it and emits four vertices. The gas mask and orb
 * builders reuse box(), so its scale and shading apply to them too.
 */
package com.prinonia.quasar.net;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * The golden crown cosmetic, built from boxes: a band around the top of the head, a spike at
 * each corner and in the middle of each side, and a jewel on each side of the band.
 *
 * <p>Drawn in the head frame {@code CosmeticRender} sets up: origin at the centre of the top of
 * the head, +Y up, the face towards -Z, the head cube spanning -4..4 pixels in X and Z.
 */
public final class QuasarCrown {

    /** Per-pixel model unit. */
    private static final float U = 1.0F / 16.0F;

    /**
     * Packed as 0xAARRGGBB; quad() reads alpha from the top byte.
     */
    private static final int GOLD = 0xFFF5C542;
    private static final int RUBY = 0xFFE0243A;
    private static final int SAPPHIRE = 0xFF3A7BE0;

    private QuasarCrown() {
    }

    /** Emits the crown as coloured quads and draws it. */
    public static void buildVoxelCrown(WorldRenderer wr, Tessellator tess) {
        // box() only appends vertices, so begin must come before it and tess.draw() after; the
        // POSITION_COLOR format matches the pos().color() pairs quad() writes.
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

        // Band, 0.75 px thick, standing clear of the hat layer (which reaches 4.5 px).
        box(wr, -5.0F, 0.0F, -5.0F, 5.0F, 2.5F, -4.25F, GOLD);
        // The front and back walls span the full -5..5 in X, so the side walls stop at ±4.25 in Z
        // instead of overlapping them at the corners.
        box(wr, -5.0F, 0.0F, 4.25F, 5.0F, 2.5F, 5.0F, GOLD);
        box(wr, -5.0F, 0.0F, -4.25F, -4.25F, 2.5F, 4.25F, GOLD);
        box(wr, 4.25F, 0.0F, -4.25F, 5.0F, 2.5F, 4.25F, GOLD);

        // Corner spikes.
        box(wr, -5.0F, 2.5F, -5.0F, -3.75F, 4.5F, -3.75F, GOLD);
        // Each corner spike is 1.25 px square and rises from the band's top at 2.5 px to 4.5 px.
        box(wr, 3.75F, 2.5F, -5.0F, 5.0F, 4.5F, -3.75F, GOLD);
        box(wr, -5.0F, 2.5F, 3.75F, -3.75F, 4.5F, 5.0F, GOLD);
        box(wr, 3.75F, 2.5F, 3.75F, 5.0F, 4.5F, 5.0F, GOLD);

        // Middle spikes, one pixel taller.
        box(wr, -0.75F, 2.5F, -5.0F, 0.75F, 5.5F, -4.25F, GOLD);
        box(wr, -0.75F, 2.5F, 4.25F, 0.75F, 5.5F, 5.0F, GOLD);
        box(wr, -5.0F, 2.5F, -0.75F, -4.25F, 5.5F, 0.75F, GOLD);
        box(wr, 4.25F, 2.5F, -0.75F, 5.0F, 5.5F, 0.75F, GOLD);

        // Jewels set into the band: rubies front and back, sapphires on the sides.
        box(wr, -0.75F, 0.75F, -5.4F, 0.75F, 1.75F, -5.0F, RUBY);
        // Each jewel stands 0.4 px proud of the band's outer face (5.0 to 5.4), between 0.75 and
        // 1.75 px up.
        box(wr, -0.75F, 0.75F, 5.0F, 0.75F, 1.75F, 5.4F, RUBY);
        box(wr, -5.4F, 0.75F, -0.75F, -5.0F, 1.75F, 0.75F, SAPPHIRE);
        box(wr, 5.0F, 0.75F, -0.75F, 5.4F, 1.75F, 0.75F, SAPPHIRE);

        tess.draw();
    }

    /**
     * One box in pixels, six quads (the other cosmetics build from it too). The X faces are drawn at 70% and the Z faces at 85% of the
     * colour so the edges read without lighting.
     */
    static void box(WorldRenderer wr, float x0, float y0, float z0, float x1, float y1, float z1,
                            int argb) {
        // One pixel is 1/16 of a model unit, so a box from -5 to 5 px ends up 0.625 units wide.
        x0 *= U; y0 *= U; z0 *= U; x1 *= U; y1 *= U; z1 *= U;
        // -Y, +Y
        quad(wr, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, argb, 1.0F);
        quad(wr, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, argb, 1.0F);
        // -Z, +Z
        quad(wr, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, argb, 0.85F);
        quad(wr, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, argb, 0.85F);
        // -X, +X
        quad(wr, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, argb, 0.7F);
        quad(wr, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, argb, 0.7F);
    }

    private static void quad(WorldRenderer wr, float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz, int argb, float shade) {
        // Shading scales only the colour channels. Example: a red byte of 200 on an X face gives
        // 200 / 255 × 0.7 ≈ 0.55.
        float r = ((argb >> 16) & 0xFF) / 255.0F * shade;
        float g = ((argb >> 8) & 0xFF) / 255.0F * shade;
        float b = (argb & 0xFF) / 255.0F * shade;
        // Alpha is left unshaded, so a translucent colour looks equally see-through on every face.
        float a = ((argb >> 24) & 0xFF) / 255.0F;
        wr.pos(ax, ay, az).color(r, g, b, a).endVertex();
        wr.pos(bx, by, bz).color(r, g, b, a).endVertex();
        wr.pos(cx, cy, cz).color(r, g, b, a).endVertex();
        wr.pos(dx, dy, dz).color(r, g, b, a).endVertex();
    }
}
