/** Stand-in for Minecraft 1.8.9's net.minecraft.client.resources.DefaultPlayerSkin (plain, for the Quasar build). */
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation TEXTURE_STEVE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation TEXTURE_ALEX = new ResourceLocation("textures/entity/alex.png");

    public static ResourceLocation getDefaultSkin(UUID playerUUID) {
        return (playerUUID.hashCode() & 1) == 1 ? TEXTURE_ALEX : TEXTURE_STEVE;
    }
}
