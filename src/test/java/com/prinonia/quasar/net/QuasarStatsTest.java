/*
 * Feeds QuasarStats directly and checks its integer results; the stats are static, so every test
 * starts from clear().
 */
package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Stats HUD's rates, and the real-ping average and jitter. */
class QuasarStatsTest {

    @BeforeEach
    void clear() {
        QuasarStats.clear();
    }

    @Test
    void ratesAreTruncatedPercentsOrMinusOneWithoutData() {
        // -1 before anything has been noted.
        assertEquals(-1, QuasarStats.placeRate());
        QuasarStats.noteBlock(true, true);
        QuasarStats.noteBlock(true, true);
        QuasarStats.noteBlock(true, false);
        QuasarStats.noteBlock(false, false);
        // The first argument chooses place (true) or break: two of three places accepted is 2 *
        // 100 / 3 = 66.67, truncated to 66, and the one unaccepted break gives 0.
        assertEquals(66, QuasarStats.placeRate());
        assertEquals(0, QuasarStats.breakRate());

        QuasarStats.recordAttack(5);
        QuasarStats.recordAttack(7);
        QuasarStats.recordAttack(5);
        QuasarStats.onEntityHit(5);
        QuasarStats.onEntityHit(5);
        QuasarStats.onEntityHit(5); // both attacks on 5 already credited
        // Two of the three attacks were credited with a hit: 2 * 100 / 3 truncated to 66.
        assertEquals(66, QuasarStats.hitRate());
    }

    @Test
    void pingAverageAndJitterCoverTheLast32Samples() {
        for (int i = 0; i < 32; i++) {
            QuasarStats.noteRealPing(100);
        }
        QuasarStats.noteRealPing(300); // replaces the oldest
        QuasarStats.noteRealPing(0); // dropped
        // After the 300 replaces the oldest 100 and the 0 is dropped, the window holds 31 * 100 +
        // 300 = 3400, and 3400 / 32 = 106.25, truncated to 106.
        assertEquals(106, QuasarStats.pingAvg());
        assertEquals(35, QuasarStats.pingJitter());
    }
}
