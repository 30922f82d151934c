package com.prinonia.quasar.hud;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

/**
 * Tracks hit combos and last-hit reach from player attacks, and breaks a combo
 * when the player takes damage.
 */
public final class HitTracker {

    /** Consecutive hits on the same target without taking damage. */
    public static volatile int combo = 0;
    /** Distance to the target on the most recent hit, in blocks. */
    public static volatile double lastReach = 0.0D;

    private static long lastHit = 0L;
    private static int prevHurtTime = 0;
    private static int lastTargetId = -1;

    private HitTracker() {
    }

    /** Called each time the local player attacks an entity. */
    public static void onAttackEntity(Entity target) {
        Minecraft mc = Minecraft.getMinecraft();
        if (mc.thePlayer == null || target == null) {
            return;
        }
        lastReach = mc.thePlayer.getDistanceToEntity(target);
        int id = target.getEntityId();
        // Only a hit on the same entity id extends the combo; any other target restarts it at 1.
        combo = (id == lastTargetId) ? combo + 1 : 1;
        lastTargetId = id;
        lastHit = Minecraft.getSystemTime();
    }

    /** Client tick: resets combo on a fresh damage tick, a missing player, or a lull. */
    public static void tick() {
        Minecraft mc = Minecraft.getMinecraft();
        if (mc.thePlayer == null) {
            reset();
            // Zeroed so the hurtTime comparison starts fresh once a player exists again.
            prevHurtTime = 0;
            return;
        }
        int ht = mc.thePlayer.hurtTime;
        // Only a rise counts as new damage, so hurtTime falling tick by tick does not break the
        // combo.
        if (ht > prevHurtTime) {
            reset(); // a new damage tick just landed on us
        }
        prevHurtTime = ht;
        // Measured in wall-clock ms since the last hit, independent of the tick rate.
        if (combo > 0 && Minecraft.getSystemTime() - lastHit > QuasarConfig.comboTimeoutMs) {
            reset();
        }
    }

    /**
     * lastReach is left as is; clearing lastTargetId makes the next hit count as 1 on any target.
     */
    private static void reset() {
        combo = 0;
        lastTargetId = -1;
    }
}
