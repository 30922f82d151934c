/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.INetHandlerPlayServer (plain, for the Quasar build). */
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.network.play.client.C0APacketAnimation;

/**
 * Only five handlers; the game's interface covers every client play packet.
 */
public interface INetHandlerPlayServer extends INetHandler {
    void processChatMessage(C01PacketChatMessage packet);

    void processUseEntity(C02PacketUseEntity packet);

    void processPlayerDigging(C07PacketPlayerDigging packet);

    void processPlayerBlockPlacement(C08PacketPlayerBlockPlacement packet);

    void handleAnimation(C0APacketAnimation packet);
}
