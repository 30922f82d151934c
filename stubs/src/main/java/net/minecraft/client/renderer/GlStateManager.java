/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.GlStateManager (plain, for the Quasar build): GL state calls that draw nothing; the model-view translation is kept. */
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

public class GlStateManager {
    /** The model-view matrix's translation (the stand-in keeps no rotation or scale), and the pushed ones. */
    public static double translateX, translateY, translateZ;
    private static final Deque<double[]> matrixStack = new ArrayDeque<double[]>();

    public static void pushMatrix() {
        matrixStack.push(new double[] {translateX, translateY, translateZ});
    }

    public static void popMatrix() {
        // With nothing pushed, pop throws NoSuchElementException here, while in Minecraft
        // glPopMatrix only sets a GL stack-underflow error.
        double[] m = matrixStack.pop();
        translateX = m[0];
        translateY = m[1];
        translateZ = m[2];
    }

    public static void loadIdentity() {
        translateX = translateY = translateZ = 0.0D;
    }

    public static void translate(float x, float y, float z) {
        translate((double) x, (double) y, (double) z);
    }

    public static void translate(double x, double y, double z) {
        translateX += x;
        translateY += y;
        translateZ += z;
    }

    /**
     * Scale and rotate leave the kept translation as it is, so later translates are neither scaled
     * nor turned, unlike on a GL matrix.
     */
    public static void scale(float x, float y, float z) {
    }

    public static void scale(double x, double y, double z) {
    }

    public static void rotate(float angle, float x, float y, float z) {
    }

    public static void color(float red, float green, float blue, float alpha) {
    }

    public static void enableTexture2D() {
    }

    public static void disableTexture2D() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void tryBlendFuncSeparate(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    public static void enableAlpha() {
    }

    public static void disableAlpha() {
    }

    public static void enableDepth() {
    }

    public static void disableDepth() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void disableFog() {
    }

    public static void enableLighting() {
    }

    public static void disableLighting() {
    }

    public static void enableColorMaterial() {
    }

    public static void disableColorMaterial() {
    }

    public static void enableRescaleNormal() {
    }

    public static void disableRescaleNormal() {
    }

    public static void shadeModel(int mode) {
    }
}
