package com.prinonia.quasar.net;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * The paper fingers cosmetic: a white glove cuff round the end of the arm and three flat paper
 * fingers hanging from it.
 *
 * <p>Drawn in the arm frame {@code CosmeticRender} sets up for each arm: origin on the centre
 * line of the arm, +Y down the arm, the arm spanning -2..2 pixels in X and Z and ending at +3
 * pixels in Y. The shape is symmetric, so the same geometry serves both arms.
 */
public final class QuasarPaperFingers {

    private static final int GLOVE = 0xFFF2F2F2;
    private static final int PAPER = 0xFFFFFFFF;

    private QuasarPaperFingers() {
    }

    /** Emits the glove as coloured quads and draws it. */
    public static void build(WorldRenderer wr, Tessellator tess) {
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);

        // Cuff over the end of the arm, slightly wider than the arm and its sleeve layer.
        QuasarCrown.box(wr, -2.4F, 0.5F, -2.4F, 2.4F, 3.2F, 2.4F, GLOVE);
        // Three flat fingers, the middle one longest.
        QuasarCrown.box(wr, -1.9F, 3.2F, -0.1F, -0.9F, 6.2F, 0.1F, PAPER);
        QuasarCrown.box(wr, -0.5F, 3.2F, -0.1F, 0.5F, 6.7F, 0.1F, PAPER);
        QuasarCrown.box(wr, 0.9F, 3.2F, -0.1F, 1.9F, 6.2F, 0.1F, PAPER);

        tess.draw();
    }
}
