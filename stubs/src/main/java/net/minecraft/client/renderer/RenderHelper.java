/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.RenderHelper (plain, for the Quasar build): lighting switches that draw nothing. */
package net.minecraft.client.renderer;

public class RenderHelper {
    /**
     * Both switches are empty here, while Minecraft's toggle GL lighting and the two item lights.
     */
    public static void enableStandardItemLighting() {
    }

    public static void disableStandardItemLighting() {
    }
}
