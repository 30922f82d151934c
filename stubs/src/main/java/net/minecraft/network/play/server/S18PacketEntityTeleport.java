/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S18PacketEntityTeleport (plain, for the Quasar build): an entity's new position in 1/32 blocks. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.MathHelper;

public class S18PacketEntityTeleport implements Packet<INetHandlerPlayClient> {
    private final int entityId;
    private final int posX;
    private final int posY;
    private final int posZ;

    /**
     * Takes coordinates in blocks and scales them itself, and carries no yaw, pitch or on-ground
     * flag, unlike Minecraft's packet.
     */
    public S18PacketEntityTeleport(int entityId, double x, double y, double z) {
        this.entityId = entityId;
        this.posX = MathHelper.floor_double(x * 32.0D);
        this.posY = MathHelper.floor_double(y * 32.0D);
        this.posZ = MathHelper.floor_double(z * 32.0D);
    }

    public int getEntityId() {
        return entityId;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public int getZ() {
        return posZ;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleEntityTeleport(this);
    }
}
