/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S0CPacketSpawnPlayer (plain, for the Quasar build): another player appears; position in 1/32 blocks. */
package net.minecraft.network.play.server;

import java.util.UUID;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.MathHelper;

public class S0CPacketSpawnPlayer implements Packet<INetHandlerPlayClient> {
    private final int entityId;
    private final UUID playerId;
    private final int x;
    private final int y;
    private final int z;

    /**
     * Takes an id, UUID and coordinates instead of a player entity, and carries no rotation, held
     * item or metadata, unlike Minecraft's packet.
     */
    public S0CPacketSpawnPlayer(int entityId, UUID playerId, double x, double y, double z) {
        this.entityId = entityId;
        this.playerId = playerId;
        this.x = MathHelper.floor_double(x * 32.0D);
        this.y = MathHelper.floor_double(y * 32.0D);
        this.z = MathHelper.floor_double(z * 32.0D);
    }

    public int getEntityID() {
        return entityId;
    }

    public UUID getPlayer() {
        return playerId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleSpawnPlayer(this);
    }
}
