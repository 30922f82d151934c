/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S2APacketParticles (plain, for the Quasar build): particles at a point. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S2APacketParticles implements Packet<INetHandlerPlayClient> {
    /**
     * Carries no particle type, offsets, speed, arguments or long-distance flag, unlike
     * Minecraft's packet.
     */
    private final float xCoord;
    private final float yCoord;
    private final float zCoord;
    private final int particleCount;

    public S2APacketParticles(float x, float y, float z, int count) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
        this.particleCount = count;
    }

    public double getXCoordinate() {
        return xCoord;
    }

    public double getYCoordinate() {
        return yCoord;
    }

    public double getZCoordinate() {
        return zCoord;
    }

    public int getParticleCount() {
        return particleCount;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleParticles(this);
    }
}
