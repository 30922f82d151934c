/** Stand-in for Minecraft 1.8.9's net.minecraft.scoreboard.ScoreObjective (plain, for the Quasar build). */
package net.minecraft.scoreboard;

public class ScoreObjective {
    private final Scoreboard theScoreboard;
    private final String name;
    private String displayName;

    public ScoreObjective(Scoreboard scoreboard, String name) {
        this.theScoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Only sets the field; Minecraft's setter also notifies the scoreboard of the change.
     */
    public void setDisplayName(String name) {
        this.displayName = name;
    }
}
