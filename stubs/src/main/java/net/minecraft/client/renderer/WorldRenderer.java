/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.WorldRenderer (plain, for the Quasar build): records the vertices of the current batch. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class WorldRenderer {
    /** The batch since the last begin: one {x, y, z, r, g, b, a} per vertex (colour 0..1). */
    public final List<double[]> vertices = new ArrayList<double[]>();
    public int drawMode;
    public VertexFormat vertexFormat;
    public boolean isDrawing;
    private final double[] next = new double[] {0, 0, 0, 1, 1, 1, 1};

    public void begin(int glMode, VertexFormat format) {
        if (isDrawing) throw new IllegalStateException("Already building!");
        isDrawing = true;
        drawMode = glMode;
        vertexFormat = format;
        vertices.clear();
    }

    public WorldRenderer pos(double x, double y, double z) {
        next[0] = x;
        next[1] = y;
        next[2] = z;
        return this;
    }

    /**
     * Texture coordinates are dropped here; Minecraft writes them into the vertex.
     */
    public WorldRenderer tex(double u, double v) {
        return this;
    }

    public WorldRenderer color(float red, float green, float blue, float alpha) {
        next[3] = red;
        next[4] = green;
        next[5] = blue;
        next[6] = alpha;
        return this;
    }

    public WorldRenderer color(int red, int green, int blue, int alpha) {
        // Colours are kept as 0..1 floats here; Minecraft stores them as bytes, turning float
        // input into 0..255.
        return color(red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
    }

    public void endVertex() {
        vertices.add(next.clone());
    }

    public int getVertexCount() {
        return vertices.size();
    }

    public void finishDrawing() {
        if (!isDrawing) throw new IllegalStateException("Not building!");
        isDrawing = false;
    }
}
