/** Stand-in for authlib's com.mojang.authlib.minecraft.MinecraftProfileTexture: a skin/cape address with its metadata. */
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    public enum Type {
        SKIN,
        CAPE
    }

    private final Map<String, String> metadata;

    /**
     * The url is dropped here; authlib's class keeps it and returns it from getUrl.
     */
    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }
}
