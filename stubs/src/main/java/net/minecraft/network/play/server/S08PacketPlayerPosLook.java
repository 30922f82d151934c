/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S08PacketPlayerPosLook (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

/** The server placing the player (absolute position and look). */
public class S08PacketPlayerPosLook implements Packet<INetHandlerPlayClient> {
    /**
     * There is no set of relative flags, which Minecraft's packet uses to mark fields as offsets.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public S08PacketPlayerPosLook(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handlePlayerPosLook(this);
    }
}
