/** Stand-in for Minecraft 1.8.9's net.minecraft.client.resources.SkinManager (plain, for the Quasar build): there is no skin service, so no texture ever arrives. */
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.util.ResourceLocation;

public class SkinManager {
    public interface SkinAvailableCallback {
        void skinAvailable(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture profileTexture);
    }

    /**
     * Never calls back here, unlike Minecraft, which fetches the profile's skin and cape and
     * reports each one through the callback.
     */
    public void loadProfileTextures(GameProfile profile, SkinAvailableCallback skinAvailableCallback, boolean requireSecure) {
    }
}
