/** Stand-in for Minecraft 1.8.9's net.minecraft.network.login.client.C00PacketLoginStart (plain, for the Quasar build). */
package net.minecraft.network.login.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/**
 * The game's processPacket calls processLoginStart; here it does nothing.
 */
public class C00PacketLoginStart implements Packet<INetHandler> {
    private final GameProfile profile;

    public C00PacketLoginStart(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    /** Only the server handles it. */
    @Override
    public void processPacket(INetHandler handler) {
    }
}
