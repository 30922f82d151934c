/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.client.C0APacketAnimation (plain, for the Quasar build). */
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;

/** The arm swing. */
public class C0APacketAnimation implements Packet<INetHandlerPlayServer> {
    @Override
    public void processPacket(INetHandlerPlayServer handler) {
        handler.handleAnimation(this);
    }
}
