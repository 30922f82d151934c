/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S3BPacketScoreboardObjective (plain, for the Quasar build): an objective made (mode 0) under a name, with its display name. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S3BPacketScoreboardObjective implements Packet<INetHandlerPlayClient> {
    private final String objectiveName;
    private final String objectiveValue;
    private final int mode;

    /**
     * Takes names directly with no render type; Minecraft's constructor takes a ScoreObjective and
     * a mode.
     */
    public S3BPacketScoreboardObjective(String name, String displayName, int mode) {
        this.objectiveName = name;
        this.objectiveValue = displayName;
        this.mode = mode;
    }

    public String getObjectiveName() {
        return objectiveName;
    }

    public String getObjectiveValue() {
        return objectiveValue;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleScoreboardObjective(this);
    }
}
