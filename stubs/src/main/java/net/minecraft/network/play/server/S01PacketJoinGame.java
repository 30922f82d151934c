/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S01PacketJoinGame (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S01PacketJoinGame implements Packet<INetHandlerPlayClient> {
    /**
     * Only the entity id is carried; Minecraft's packet also holds game mode, dimension,
     * difficulty and more.
     */
    private final int entityId;

    public S01PacketJoinGame(int entityId) {
        this.entityId = entityId;
    }

    public int getEntityId() {
        return entityId;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleJoinGame(this);
    }
}
