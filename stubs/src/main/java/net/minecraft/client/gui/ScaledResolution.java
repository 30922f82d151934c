/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.ScaledResolution (plain, for the Quasar build): the GUI size at the largest scale that keeps 320x240. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc) {
        int guiScale = mc.gameSettings == null ? 0 : mc.gameSettings.guiScale;
        int limit = guiScale == 0 ? 1000 : guiScale;
        while (scaleFactor < limit && mc.displayWidth / (scaleFactor + 1) >= 320
                && mc.displayHeight / (scaleFactor + 1) >= 240) {
            ++scaleFactor;
        }
        // Unlike Minecraft, no odd scale above 1 is reduced by one for the Unicode font.
        scaledWidth = (int) Math.ceil((double) mc.displayWidth / scaleFactor);
        scaledHeight = (int) Math.ceil((double) mc.displayHeight / scaleFactor);
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }
}
