/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.texture.DynamicTexture (plain, for the Quasar build): keeps the image's pixels. */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    private final int width;
    private final int height;
    private final int[] textureData;

    public DynamicTexture(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.textureData = image.getRGB(0, 0, width, height, null, 0, width);
    }

    public int[] getTextureData() {
        return textureData;
    }
}
