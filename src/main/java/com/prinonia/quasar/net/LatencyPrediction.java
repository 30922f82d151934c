package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.log.QuasarLog;

import net.minecraft.client.Minecraft;

/**
 * Real round-trip estimate from packet timing: the gap between sending a
 * right-click and the server opening the resulting GUI is roughly one round trip.
 * A second latency signal next to the ping sampler (QuasarPing).
 */
public final class LatencyPrediction {

    /**
     * 0 means there is no click waiting to be paired. Only the most recent click is kept.
     */
    private static long lastClick = 0L;

    /** Last measured round-trip in ms (right-click -> window open), or -1 when
     *  nothing has been measured yet. */
    public static volatile int lastMs = -1;

    private LatencyPrediction() {}

    public static void recordRightClick() {
        if (!QuasarConfig.latencyPrediction) return;
        lastClick = Minecraft.getSystemTime();
    }

    public static void onWindowOpen() {
        // A window that opens without a preceding click is ignored.
        if (!QuasarConfig.latencyPrediction || lastClick == 0L) return;
        long d = Minecraft.getSystemTime() - lastClick;
        // Gaps over 1500 ms, or clock skew giving a negative gap, are dropped, and the click is
        // consumed anyway.
        if (d < 0 || d > 1500) { lastClick = 0L; return; } // bogus / stale
        lastMs = (int) d;
        QuasarLog.log("latency", "right-click -> window open round-trip = " + d + "ms (real ping estimate)");
        if (QuasarConfig.statsHud) QuasarStats.noteRealPing((int) d);
        // Consuming the click means one click gives at most one measurement.
        lastClick = 0L;
    }
}
