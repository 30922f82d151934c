package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarPing;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetworkPlayerInfo;

/**
 * Samples our latency two ways over time, driving a rolling history graph:
 *
 *  1. Direct ping to the server via {@link QuasarPing} (asynchronous).
 *  2. In-game tab-list ping (vanilla keep-alive RTT as reported by the server).
 *
 * Reads the current server IP and samples on a fixed interval. Ring buffer, no alloc
 * per frame.
 */
public final class LatencyHistory {
    /**
     * SIZE times INTERVAL_MS sets the time span the graph covers.
     */
    public static final int SIZE = 60;       // ~2 minutes at one sample / 2 s
    public static final long INTERVAL_MS = 2000L;

    /**
     * -1 marks a slot with no value. Slots that have never been written also read -1, because of
     * the fill below.
     */
    private static final int[] direct = new int[SIZE];   // direct ms (-1 = fail/pending)
    private static final int[] inGame = new int[SIZE];   // tab-list ms (-1 = unavailable)
    private static int count = 0;
    /**
     * Starting at 0 makes the first tick in a world sample at once.
     */
    private static long lastSample = 0L;

    static { Arrays.fill(direct, -1); Arrays.fill(inGame, -1); }
    private LatencyHistory() {}

    /** Call from the graph overlay tick. Samples when the interval elapses. */
    public static void tick(Minecraft mc) {
        // Samples only while in a world on a server. Single player has no ServerData, so nothing
        // is recorded.
        if (mc == null || mc.theWorld == null) return;
        ServerData sd = mc.getCurrentServerData();
        if (sd == null || sd.serverIP == null) return;

        long now = Minecraft.getSystemTime();
        if (now - lastSample < INTERVAL_MS) return;
        lastSample = now;

        // count keeps growing and the slot wraps. With count=60 the next sample overwrites slot 0,
        // the oldest one.
        final int slot = count % SIZE;
        count++;
        // In-game tab-list ping is instant.
        inGame[slot] = inGamePing(mc);
        // Reset first, so a reused slot never shows the old direct value while the new measurement
        // is in flight.
        direct[slot] = -1; // pending until the measurement completes
        // slot is captured as a final local, so the late callback writes the slot of its own
        // request even after count has moved on.
        QuasarPing.measure(sd.serverIP, ms -> direct[slot] = ms); // async, fills in later
    }

    /** Number of valid samples currently in the buffer. */
    public static int size() { return Math.min(count, SIZE); }

    /** Oldest-first snapshot into the given arrays; returns the number of samples written. */
    public static int snapshot(int[] outDirect, int[] outInGame) {
        // Both output arrays need room for at least min(count, SIZE) entries.
        int n = Math.min(count, SIZE);
        for (int k = 0; k < n; k++) {
            // Starts at the oldest kept sample. With count=75 and n=60, k=0 reads slot 15 and k=59
            // reads slot 14.
            int idx = (count - n + k) % SIZE;
            outDirect[k] = direct[idx];
            outInGame[k] = inGame[idx];
        }
        return n;
    }

    /**
     * The newest sample sits at (count-1) % SIZE. Its direct value may still be -1 while pending.
     */
    public static int latestDirect() { return count == 0 ? -1 : direct[(count - 1) % SIZE]; }
    public static int latestInGame() { return count == 0 ? -1 : inGame[(count - 1) % SIZE]; }

    /** Tab-list ping for the local player (vanilla keep-alive RTT). */
    private static int inGamePing(Minecraft mc) {
        // Any failure while reading the tab list is reported as -1, the same as unavailable.
        try {
            if (mc.getNetHandler() == null || mc.thePlayer == null) return -1;
            NetworkPlayerInfo info = mc.getNetHandler().getPlayerInfo(mc.thePlayer.getUniqueID());
            if (info == null) return -1;
            return info.getResponseTime();
        } catch (Throwable t) {
            return -1;
        }
    }
}
