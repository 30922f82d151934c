/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.Tessellator (plain, for the Quasar build): draw() finishes the batch and counts it. */
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final WorldRenderer worldRenderer = new WorldRenderer();
    /** Batches drawn and the vertices they held, since start. */
    public static int drawCalls;
    public static long verticesDrawn;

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
    }
}
