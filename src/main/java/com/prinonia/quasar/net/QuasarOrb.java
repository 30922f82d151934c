package com.prinonia.quasar.net;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * The Quasar orb pet: a bright core inside a larger translucent glow shell.
 *
 * <p>Drawn in the frame {@code CosmeticRender} sets up beside the shoulder: origin at the centre
 * of the orb, already bobbing and spinning about Y.
 */
public final class QuasarOrb {

    /** Per-pixel model unit. */
    private static final float U = 1.0F / 16.0F;

    private static final int CORE = 0xFF7CC8FF;
    private static final int GLOW = 0x5560A5FA;

    private QuasarOrb() {
    }

    /** Emits the orb as coloured quads and draws it. */
    public static void build(WorldRenderer wr, Tessellator tess) {
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

        box(wr, -1.25F, -1.25F, -1.25F, 1.25F, 1.25F, 1.25F, CORE);
        // The shell comes after the core, so it blends over it. At 4 px across it clears the top of
        // the arm below.
        box(wr, -2.0F, -2.0F, -2.0F, 2.0F, 2.0F, 2.0F, GLOW);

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
