/** Stand-in for Minecraft 1.8.9's net.minecraft.network.Packet (plain, for the Quasar build). */
package net.minecraft.network;

/**
 * Only processPacket here; the game's interface also declares readPacketData and writePacketData.
 */
public interface Packet<T extends INetHandler> {
    void processPacket(T handler);
}
