/*
 * Builds the gas mask cosmetic from QuasarCrown.box calls in one POSITION_COLOR quad batch. The
 * face points to -Z, so parts further forward have more negative Z.
 */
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

    private static final int RUBBER = 0xFF3B4A36;
    /**
     * Unlike the other colours, its top (alpha) byte is not 0xFF, so the lenses are the
     * translucent part.
     */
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
        QuasarCrown.box(wr, -4.6F, -8.2F, -5.0F, 4.6F, -2.5F, -4.6F, RUBBER);
        // Eye lenses, level with the eyes.
        QuasarCrown.box(wr, -3.2F, -5.2F, -5.4F, -0.8F, -3.2F, -5.0F, LENS);
        // The lenses sit 0.4 px in front of the plate (Z -5.4..-5.0), one on each side of the
        // centre line.
        QuasarCrown.box(wr, 0.8F, -5.2F, -5.4F, 3.2F, -3.2F, -5.0F, LENS);
        // Filter canister over the mouth and its end cap.
        QuasarCrown.box(wr, -1.5F, -8.0F, -7.2F, 1.5F, -5.8F, -5.0F, FILTER);
        // The cap is 0.3 px wider than the canister on each side and sits in front of it, from
        // -7.2 to -7.6 in Z.
        QuasarCrown.box(wr, -1.8F, -8.3F, -7.6F, 1.8F, -5.5F, -7.2F, CAP);
        // Strap around the sides and back.
        QuasarCrown.box(wr, -4.9F, -4.6F, -4.6F, -4.6F, -3.6F, 4.6F, STRAP);
        QuasarCrown.box(wr, 4.6F, -4.6F, -4.6F, 4.9F, -3.6F, 4.6F, STRAP);
        // The back strap spans the full -4.9..4.9 in X, so it meets both side straps at the back
        // corners.
        QuasarCrown.box(wr, -4.9F, -4.6F, 4.6F, 4.9F, -3.6F, 4.9F, STRAP);

        tess.draw();
    }
}
