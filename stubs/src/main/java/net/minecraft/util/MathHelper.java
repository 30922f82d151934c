/** Stand-in for Minecraft 1.8.9's net.minecraft.util.MathHelper (plain, for the Quasar build). */
package net.minecraft.util;

public class MathHelper {
    public static float sin(float value) {
        // Exact Math.sin here; Minecraft reads a 65536-entry lookup table.
        return (float) Math.sin(value);
    }

    public static float sqrt_double(double value) {
        return (float) Math.sqrt(value);
    }

    public static int floor_double(double value) {
        return (int) Math.floor(value);
    }
}
