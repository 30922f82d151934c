package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Per-tick counter for sound packets. Once {@code QuasarConfig.soundMaxPerTick} is reached
 * within a tick, {@link #allow()} returns false.
 */
public final class SoundBudget {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private SoundBudget() {
    }

    /** Reset the counter for a new tick. */
    public static void resetTick() {
        COUNT.set(0);
    }

    /**
     * Returns true if the next sound packet should be played, false if it should be dropped
     * because the per-tick budget is exhausted.
     */
    public static boolean allow() {
        // Counting continues past the limit. With a limit of 3, calls 1 to 3 pass and later calls
        // fail until resetTick(). A limit of 0 or less refuses every sound.
        return COUNT.getAndIncrement() < QuasarConfig.soundMaxPerTick;
    }
}
