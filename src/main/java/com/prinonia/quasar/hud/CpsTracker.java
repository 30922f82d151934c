/*
 * Keeps two queues of click times, one for each mouse button, and reports how many fall within a
 * sliding one-second window. Click hooks add times through record, and the HUD reads the counts
 * through count. Both first drop entries that are at least WINDOW_MS old, so each queue holds only
 * the last second's clicks and no separate timer is needed.
 */
package com.prinonia.quasar.hud;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;

/**
 * Counts the player's left and right clicks over the last second for the CPS
 * readout.
 */
public final class CpsTracker {

    /** Length of the counting window in ms. */
    private static final long WINDOW_MS = 1000L;

    /**
     * Click times (Minecraft.getSystemTime), oldest first. Written from the tick and read by
     * the HUD, both on the client thread.
     */
    private static final Deque<Long> left = new ArrayDeque<Long>();
    private static final Deque<Long> right = new ArrayDeque<Long>();

    private CpsTracker() {
    }

    /** Called once per left click (clickMouse). */
    public static void onLeftClick() {
        record(left);
    }

    /** Called once per right-click press in game. */
    public static void onRightClick() {
        record(right);
    }

    /** Left clicks in the last second. */
    public static int leftCps() {
        return count(left);
    }

    /** Right clicks in the last second. */
    public static int rightCps() {
        return count(right);
    }

    private static void record(Deque<Long> clicks) {
        long now = Minecraft.getSystemTime();
        // Old clicks are also dropped here, so the queue stays short while the HUD is hidden and
        // never reads it.
        prune(clicks, now);
        // Appending keeps the oldest click at the head, which prune relies on to stop at the first
        // recent entry.
        clicks.addLast(now);
    }

    private static int count(Deque<Long> clicks) {
        prune(clicks, Minecraft.getSystemTime());
        return clicks.size();
    }

    private static void prune(Deque<Long> clicks, long now) {
        // A click exactly one second old no longer counts. Clicks at 0, 400 and 900 ms read as 3
        // at 999 ms and as 2 at 1000 ms.
        while (!clicks.isEmpty() && now - clicks.peekFirst() >= WINDOW_MS) {
            clicks.pollFirst();
        }
    }
}
