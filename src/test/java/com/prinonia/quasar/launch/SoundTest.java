/*
 * Sends two bursts of five pling sounds in separate ticks under a limit of three a tick, then
 * forces an audio failure and runs three more ticks and a frame.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sounds past soundMaxPerTick in a tick are dropped; an audio error turns sound off once and the game goes on. */
class SoundTest {

    @TempDir
    File gameDir;

    @Test
    void soundBudgetDropsThePastLimitAndAnAudioErrorIsSurvived() throws Exception {
        ServerConfig.write(gameDir, "soundLimit=true\nsoundMaxPerTick=3\n");

        String out = GameRun.run(gameDir, "world\nreceive sound note.pling 5\ntick\nreceive sound note.pling 5\ntick\n"
                + "audiofail\ntick 3\nframe\n");

        // Three of each five pass the limit, six in all.
        assertEquals(6, out.split("sound note.pling\n", -1).length - 1, out);
        // The notice appears once although three more ticks follow the failure.
        assertEquals(1, out.split("sound disabled after an audio error", -1).length - 1, out);
        // No error line is printed for the failure.
        assertFalse(out.contains("error: "), out);
        // The frame after the error is drawn.
        assertTrue(out.contains("screen none\n"), out);
    }
}
