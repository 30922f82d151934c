package com.prinonia.quasar.net;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * The gas mask cosmetic, built from boxes: a plate over the face, two tinted eye lenses, a filter
 * canister in front of the mouth and a strap around the head.
 *
 * <p>Drawn in the head frame {@code CosmeticRender} sets up: origin at the centre of the top of
 * the head, +Y up, the face towards -Z, the head cube spanning -4..4 pixels in X and Z and
 * -8..0 in Y.
 */
public final class QuasarGasMask {

    /** Per-pixel model unit. */
    private static final float U = 1.0F / 16.0F;

    private static final int RUBBER = 0xFF3B4A36;
    private static final int LENS = 0xCC7FB8C8;
    private static final int FILTER = 0xFF55585C;
    private static final int CAP = 0xFF2E3033;
    private static final int STRAP = 0xFF2B2B2B;

    private QuasarGasMask() {
    }

    /** Emits the mask as coloured quads and draws it. */
    public static void build(WorldRenderer wr, Tessellator tess) {
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

        // Face plate, just in front of the hat layer (which reaches -4.5 px).
        box(wr, -4.6F, -8.2F, -5.0F, 4.6F, -2.5F, -4.6F, RUBBER);
        // Eye lenses, level with the eyes.
        box(wr, -3.2F, -5.2F, -5.4F, -0.8F, -3.2F, -5.0F, LENS);
        box(wr, 0.8F, -5.2F, -5.4F, 3.2F, -3.2F, -5.0F, LENS);
        // Filter canister over the mouth and its end cap.
        box(wr, -1.5F, -8.0F, -7.2F, 1.5F, -5.8F, -5.0F, FILTER);
        box(wr, -1.8F, -8.3F, -7.6F, 1.8F, -5.5F, -7.2F, CAP);
        // Strap around the sides and back.
        box(wr, -4.9F, -4.6F, -4.6F, -4.6F, -3.6F, 4.6F, STRAP);
        box(wr, 4.6F, -4.6F, -4.6F, 4.9F, -3.6F, 4.6F, STRAP);
        box(wr, -4.9F, -4.6F, 4.6F, 4.9F, -3.6F, 4.9F, STRAP);

        tess.draw();
    }

    /**
     * One box in pixels, six quads. The X faces are drawn at 70% and the Z faces at 85% of the
     * colour so the edges read without lighting.
     */
    private static void box(WorldRenderer wr, float x0, float y0, float z0, float x1, float y1, float z1,
                            int argb) {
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
        float r = ((argb >> 16) & 0xFF) / 255.0F * shade;
        float g = ((argb >> 8) & 0xFF) / 255.0F * shade;
        float b = (argb & 0xFF) / 255.0F * shade;
        float a = ((argb >> 24) & 0xFF) / 255.0F;
        wr.pos(ax, ay, az).color(r, g, b, a).endVertex();
        wr.pos(bx, by, bz).color(r, g, b, a).endVertex();
        wr.pos(cx, cy, cz).color(r, g, b, a).endVertex();
        wr.pos(dx, dy, dz).color(r, g, b, a).endVertex();
    }
}
