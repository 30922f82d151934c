/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S29PacketSoundEffect (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S29PacketSoundEffect implements Packet<INetHandlerPlayClient> {
    private final String soundName;
    /**
     * Values are kept exact; Minecraft's packet stores coordinates in eighths and pitch times 63,
     * so its getters return coarser values.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;

    public S29PacketSoundEffect(String soundName, double x, double y, double z, float volume, float pitch) {
        this.soundName = soundName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }

    public String getSoundName() {
        return soundName;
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

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleSoundEffect(this);
    }
}
