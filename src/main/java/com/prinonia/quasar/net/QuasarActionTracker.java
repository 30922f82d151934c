package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.log.QuasarLog;

import net.minecraft.util.BlockPos;

/**
 * Correlates block actions we instigate with what the server then reports for that
 * position, to see whether the server accepted them. A break that the server answers
 * with a solid block, or a place answered with air, counts as rejected.
 *
 * Allocation-free on the hot path (parallel arrays, fixed size).
 */
public final class QuasarActionTracker {
    /**
     * Must stay a power of two, because add() wraps with a bit mask.
     */
    private static final int SIZE = 32;
    private static final int[] px = new int[SIZE];
    private static final int[] py = new int[SIZE];
    private static final int[] pz = new int[SIZE];
    private static final long[] time = new long[SIZE];
    private static final int[] type = new int[SIZE]; // 0 EMPTY, 1 BREAK, 2 PLACE
    /**
     * This counter may overflow to negative. & (SIZE-1) still yields 0..31, so the wrap stays
     * valid.
     */
    private static int idx;

    private QuasarActionTracker() {}

    /** Call when we break a block. */
    public static void recordBreak(BlockPos pos) { add(pos, 1); }
    /** Call when we place a block. */
    public static void recordPlace(BlockPos pos) { add(pos, 2); }

    private static void add(BlockPos pos, int t) {
        if (pos == null || !QuasarConfig.statsTracking()) return; // no-op when off
        // Overwrites the oldest entry once 32 actions are queued, whether or not it was matched.
        int i = (idx++) & (SIZE - 1);
        px[i] = pos.getX(); py[i] = pos.getY(); pz[i] = pos.getZ();
        time[i] = System.currentTimeMillis(); type[i] = t;
        QuasarLog.noteAction();
    }

    /**
     * Check a server-reported position. {@code serverAir} = the server says this block is
     * now air. Classifies a tracked action as confirmed or rejected for stats and the log.
     */
    public static void onServerBlock(BlockPos pos, boolean serverAir) {
        if (pos == null || !QuasarConfig.statsTracking()) return;
        int act = poll(pos);
        if (act == 0) return; // not one we tracked
        // A break is confirmed by air and a place by a non-air block. Anything else is a
        // rejection.
        boolean rejected = act == 1 ? !serverAir : serverAir;
        QuasarStats.noteBlock(act == 2, !rejected);
        if (rejected) {
            QuasarLog.noteRejection();
            QuasarLog.log("ANOMALY rejected-action",
                    (act == 1 ? "break" : "place") + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ()
                    + " rejected (server -> " + (serverAir ? "air" : "solid") + ")");
        }
    }

    /** Find & consume a matching action inside a ping-scaled window, else EMPTY. */
    private static int poll(BlockPos pos) {
        long now = System.currentTimeMillis();
        long window = windowMs();
        for (int i = 0; i < SIZE; i++) {
            // A type of 0 marks an empty slot or one already matched.
            if (type[i] == 0) continue;
            if (now - time[i] <= window && px[i] == pos.getX() && py[i] == pos.getY() && pz[i] == pos.getZ()) {
                // Clearing the type means a later server update for the same block cannot be
                // counted twice.
                int t = type[i]; type[i] = 0; return t;
            }
        }
        return 0;
    }

    /** Match window scales with ping so high-latency servers don't false-miss. */
    private static long windowMs() {
        int ping = LatencyPrediction.lastMs;
        if (ping <= 0) ping = 300;
        // With no measured ping, 300 ms is assumed, giving 900. For example, 100 ms gives 500,
        // which is raised to 800, and 1200 ms gives 2700, which is capped at 2500.
        long w = 2L * ping + 300L;
        return Math.max(800L, Math.min(2500L, w));
    }
}
