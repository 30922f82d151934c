/*
 * Records one place and two breaks, then gives the server's answers at chosen delays and checks
 * the rates and rejection count QuasarStats reports. The tracker, the stats and
 * LatencyPrediction.lastMs are static, so the window length is set here first and the counts
 * include anything already recorded in the same process.
 */
package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.util.BlockPos;

import org.junit.jupiter.api.Test;

/** Our block actions matched to the server's answer inside the ping-scaled window. */
class QuasarActionTrackerTest {

    @Test
    void answersCountOnceAndOnlyInsideTheWindow() throws Exception {
        LatencyPrediction.lastMs = 100; // 2 * 100 + 300 = 500 ms, raised to the 800 ms floor
        BlockPos placed = new BlockPos(1, 64, 1);
        BlockPos late = new BlockPos(2, 64, 2);
        BlockPos broken = new BlockPos(3, 64, 3);
        QuasarActionTracker.recordPlace(placed);
        QuasarActionTracker.recordBreak(late);
        QuasarActionTracker.recordBreak(broken);

        QuasarActionTracker.onServerBlock(broken, true); // break answered with air: accepted
        Thread.sleep(550);
        QuasarActionTracker.onServerBlock(placed, true); // place answered with air: rejected
        QuasarActionTracker.onServerBlock(placed, false); // already matched
        Thread.sleep(500);
        QuasarActionTracker.onServerBlock(late, false); // past the window

        // The only place counted was answered with air, giving 0; the early break counted with air
        // gives 100, and the late one, answered about 550 + 500 = 1050 ms after it was recorded,
        // is past the 800 ms window and not counted.
        assertEquals(0, QuasarStats.placeRate());
        assertEquals(100, QuasarStats.breakRate());
        // The single rejection is the place answered with air; the repeat answer and the late
        // break add none.
        assertEquals(1, QuasarStats.rejections());
    }
}
