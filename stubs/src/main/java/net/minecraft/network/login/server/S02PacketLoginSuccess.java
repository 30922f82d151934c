/** Stand-in for Minecraft 1.8.9's net.minecraft.network.login.server.S02PacketLoginSuccess (plain, for the Quasar build). */
package net.minecraft.network.login.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.network.Packet;

public class S02PacketLoginSuccess implements Packet<NetHandlerLoginClient> {
    private final GameProfile profile;

    public S02PacketLoginSuccess(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public void processPacket(NetHandlerLoginClient handler) {
        handler.handleLoginSuccess(this);
    }
}
