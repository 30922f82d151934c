/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S07PacketRespawn (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

/**
 * Carries no dimension, difficulty, game type or world type, unlike Minecraft's packet.
 */
public class S07PacketRespawn implements Packet<INetHandlerPlayClient> {
    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleRespawn(this);
    }
}
