/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S0EPacketSpawnObject (plain, for the Quasar build): an object appears; position in 1/32 blocks, motion in 1/8000 blocks per tick. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.MathHelper;

public class S0EPacketSpawnObject implements Packet<INetHandlerPlayClient> {
    private final int entityId;
    /** 60 is an arrow. */
    private final int type;
    private final int x;
    private final int y;
    private final int z;
    /** For an arrow, the shooter's entity id + 1 (0: none, and no motion is sent). */
    private final int data;
    private final int speedX;
    private final int speedY;
    private final int speedZ;

    public S0EPacketSpawnObject(int entityId, int type, double x, double y, double z, int data,
            double motionX, double motionY, double motionZ) {
        this.entityId = entityId;
        this.type = type;
        this.x = MathHelper.floor_double(x * 32.0D);
        this.y = MathHelper.floor_double(y * 32.0D);
        this.z = MathHelper.floor_double(z * 32.0D);
        this.data = data;
        // Motion is neither clamped to ±3.9 nor dropped when data is 0 here; Minecraft's
        // constructor clamps each component to ±3.9 and sets speeds only when data is above 0.
        this.speedX = (int) (motionX * 8000.0D);
        this.speedY = (int) (motionY * 8000.0D);
        this.speedZ = (int) (motionZ * 8000.0D);
    }

    public int getEntityID() {
        return entityId;
    }

    public int getType() {
        return type;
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

    public int getData() {
        return data;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public int getSpeedZ() {
        return speedZ;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleSpawnObject(this);
    }
}
