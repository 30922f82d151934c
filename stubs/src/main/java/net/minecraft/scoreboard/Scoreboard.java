/** Stand-in for Minecraft 1.8.9's net.minecraft.scoreboard.Scoreboard (plain, for the Quasar build). */
package net.minecraft.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, ScoreObjective> scoreObjectives = new HashMap<String, ScoreObjective>();
    /** Objective per display slot: 0 list, 1 sidebar, 2 below name. */
    private final ScoreObjective[] objectiveDisplaySlots = new ScoreObjective[19];

    public ScoreObjective addScoreObjective(String name) {
        // A duplicate name replaces the old objective; Minecraft's method throws
        // IllegalArgumentException for a name already in use.
        ScoreObjective objective = new ScoreObjective(this, name);
        scoreObjectives.put(name, objective);
        return objective;
    }

    public ScoreObjective getObjective(String name) {
        return scoreObjectives.get(name);
    }

    public void setObjectiveInDisplaySlot(int slot, ScoreObjective objective) {
        objectiveDisplaySlots[slot] = objective;
    }

    public ScoreObjective getObjectiveInDisplaySlot(int slot) {
        return objectiveDisplaySlots[slot];
    }
}
