/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.texture.DynamicTexture (plain, for the Quasar build): a texture made from an image; nothing reads its pixels. */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    /**
     * Ignores the image here, unlike Minecraft, which copies its pixels into an OpenGL texture.
     */
    public DynamicTexture(BufferedImage image) {
    }
}
