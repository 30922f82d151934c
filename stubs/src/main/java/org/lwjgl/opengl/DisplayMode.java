/** Stand-in for LWJGL 2's org.lwjgl.opengl.DisplayMode: a width and a height. */
package org.lwjgl.opengl;

public final class DisplayMode {
    private final int width;
    private final int height;

    public DisplayMode(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // LWJGL's DisplayMode also prints the bit depth and refresh frequency here.
        return width + " x " + height;
    }
}
