/*
 * Draws the orb pet as two nested cubes through QuasarCrown.box in one POSITION_COLOR batch. Both
 * are centred on the origin, so any bob or spin the caller applies moves the orb in place.
 */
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

    private static final int CORE = 0xFF7CC8FF;
    /**
     * Its top (alpha) byte is not 0xFF, unlike CORE, which makes the shell the translucent part.
     */
    private static final int GLOW = 0x5560A5FA;

    private QuasarOrb() {
    }

    /** Emits the orb as coloured quads and draws it. */
    public static void build(WorldRenderer wr, Tessellator tess) {
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

        // The core is 2.5 px across and the shell 4 px, so each shell face lies 0.75 px outside
        // the core.
        QuasarCrown.box(wr, -1.25F, -1.25F, -1.25F, 1.25F, 1.25F, 1.25F, CORE);
        // The shell comes after the core, so it blends over it. At 4 px across it clears the top of
        // the arm below.
        QuasarCrown.box(wr, -2.0F, -2.0F, -2.0F, 2.0F, 2.0F, 2.0F, GLOW);

        tess.draw();
    }
}
