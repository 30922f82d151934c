/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.texture.TextureManager (plain, for the Quasar build): registers and deletes dynamic textures, records the bound one. */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> mapTextureObjects = new HashMap<ResourceLocation, DynamicTexture>();
    private final Map<String, Integer> mapTextureCounters = new HashMap<String, Integer>();
    /** The texture bound last. */
    public ResourceLocation boundTexture;

    /**
     * Only records the location here, unlike Minecraft, which loads a texture not yet registered
     * and binds it in OpenGL.
     */
    public void bindTexture(ResourceLocation resource) {
        boundTexture = resource;
    }

    public ResourceLocation getDynamicTextureLocation(String name, DynamicTexture texture) {
        Integer n = mapTextureCounters.get(name);
        n = n == null ? 1 : n + 1;
        mapTextureCounters.put(name, n);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, n));
        mapTextureObjects.put(location, texture);
        return location;
    }

    public void deleteTexture(ResourceLocation textureLocation) {
        mapTextureObjects.remove(textureLocation);
    }
}
