/** Stand-in for LWJGL 2's org.lwjgl.opengl.GL11: the constants and calls the game uses; nothing is drawn. */
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public class GL11 {
    public static final int GL_LINES = 1;
    public static final int GL_LINE_STRIP = 3;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_QUADS = 7;
    public static final int GL_SCISSOR_TEST = 3089;
    public static final int GL_FLAT = 7424;
    public static final int GL_SMOOTH = 7425;

    /** Capabilities switched on with glEnable. */
    public static final Set<Integer> enabled = new HashSet<Integer>();
    public static float lineWidth = 1.0F;
    /** Last glScissor box: x, y, width, height. */
    public static final int[] scissor = new int[4];

    /**
     * This stub only records the flag. LWJGL's GL11 calls need a current GL context and throw a
     * RuntimeException without one.
     */
    public static void glEnable(int cap) {
        enabled.add(cap);
    }

    public static void glDisable(int cap) {
        enabled.remove(cap);
    }

    public static void glLineWidth(float width) {
        lineWidth = width;
    }

    public static void glScissor(int x, int y, int width, int height) {
        scissor[0] = x;
        scissor[1] = y;
        scissor[2] = width;
        scissor[3] = height;
    }
}
