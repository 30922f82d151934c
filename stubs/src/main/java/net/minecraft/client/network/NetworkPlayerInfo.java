/** Stand-in for Minecraft 1.8.9's net.minecraft.client.network.NetworkPlayerInfo (plain, for the Quasar build). */
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

/** One tab-list entry. */
public class NetworkPlayerInfo {
    private final GameProfile gameProfile;
    private int responseTime;

    public NetworkPlayerInfo(GameProfile profile) {
        this.gameProfile = profile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    /** The server's latency figure for this player, in ms. */
    public int getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(int latency) {
        this.responseTime = latency;
    }
}
