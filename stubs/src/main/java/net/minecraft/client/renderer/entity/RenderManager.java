/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RenderManager (plain, for the Quasar build). */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureManager;

public class RenderManager {
    public final TextureManager renderEngine;
    private boolean debugBoundingBox;

    public RenderManager(TextureManager renderEngineIn) {
        this.renderEngine = renderEngineIn;
    }

    public void setDebugBoundingBox(boolean debugBoundingBoxIn) {
        debugBoundingBox = debugBoundingBoxIn;
    }

    public boolean isDebugBoundingBox() {
        return debugBoundingBox;
    }
}
