/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S3DPacketDisplayScoreboard (plain, for the Quasar build): the objective shown in a display slot (1 is the sidebar). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S3DPacketDisplayScoreboard implements Packet<INetHandlerPlayClient> {
    private final int position;
    private final String scoreName;

    /**
     * Minecraft's constructor takes a ScoreObjective rather than its name.
     */
    public S3DPacketDisplayScoreboard(int position, String scoreName) {
        this.position = position;
        this.scoreName = scoreName;
    }

    public int getPosition() {
        return position;
    }

    public String getScoreName() {
        return scoreName;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleDisplayScoreboard(this);
    }
}
