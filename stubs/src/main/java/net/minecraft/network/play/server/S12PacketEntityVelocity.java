/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S12PacketEntityVelocity (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

/** Motion in 1/8000 blocks per tick. */
public class S12PacketEntityVelocity implements Packet<INetHandlerPlayClient> {
    private final int entityID;
    private final int motionX;
    private final int motionY;
    private final int motionZ;

    public S12PacketEntityVelocity(int entityID, double motionX, double motionY, double motionZ) {
        this.entityID = entityID;
        this.motionX = (int) (clamp(motionX) * 8000.0D);
        this.motionY = (int) (clamp(motionY) * 8000.0D);
        this.motionZ = (int) (clamp(motionZ) * 8000.0D);
    }

    private static double clamp(double v) {
        return Math.max(-3.9D, Math.min(3.9D, v));
    }

    public int getEntityID() {
        return entityID;
    }

    public int getMotionX() {
        return motionX;
    }

    public int getMotionY() {
        return motionY;
    }

    public int getMotionZ() {
        return motionZ;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleEntityVelocity(this);
    }
}
