/** Stand-in for Minecraft 1.8.9's net.minecraft.scoreboard.Scoreboard (plain, for the Quasar build). */
package net.minecraft.scoreboard;

public class Scoreboard {
    /** Objective per display slot: 0 list, 1 sidebar, 2 below name. */
    private final ScoreObjective[] objectiveDisplaySlots = new ScoreObjective[19];

    public void setObjectiveInDisplaySlot(int slot, ScoreObjective objective) {
        objectiveDisplaySlots[slot] = objective;
    }

    public ScoreObjective getObjectiveInDisplaySlot(int slot) {
        return objectiveDisplaySlots[slot];
    }
}
