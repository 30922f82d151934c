/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.Tessellator (plain, for the Quasar build): draw() finishes the batch, counts it and records it. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    /** One finished batch: its GL mode and its vertices ({x, y, z, r, g, b, a} each, colour 0..1). */
    public static class Batch {
        public final int mode;
        public final List<double[]> vertices;

        Batch(int mode, List<double[]> vertices) {
            this.mode = mode;
            this.vertices = vertices;
        }

        /** Mode, vertex count and the distinct colours in order, as ARGB. */
        @Override
        public String toString() {
            Set<String> colours = new LinkedHashSet<String>();
            for (double[] v : vertices) {
                colours.add(String.format("#%02X%02X%02X%02X", Math.round(v[6] * 255), Math.round(v[3] * 255),
                        Math.round(v[4] * 255), Math.round(v[5] * 255)));
            }
            return mode + " x" + vertices.size() + " " + String.join(" ", colours);
        }
    }

    private final WorldRenderer worldRenderer = new WorldRenderer();
    /** Batches drawn and the vertices they held, since start. */
    public static int drawCalls;
    public static long verticesDrawn;
    /** Every batch drawn since the list was last cleared, in order. */
    public final List<Batch> drawn = new ArrayList<Batch>();

    public static Tessellator getInstance() {
        return INSTANCE;
    }

    public WorldRenderer getWorldRenderer() {
        return worldRenderer;
    }

    /** Finishes the batch; its vertices stay readable in the WorldRenderer until the next begin. */
    public void draw() {
        worldRenderer.finishDrawing();
        drawCalls++;
        verticesDrawn += worldRenderer.getVertexCount();
        // Copied because begin clears the WorldRenderer's list in place; Minecraft keeps no record
        // and resets the buffer after drawing.
        drawn.add(new Batch(worldRenderer.drawMode, new ArrayList<double[]>(worldRenderer.vertices)));
    }
}
