/*
 * Each test writes predictions=true plus its own settings through play, starts a world and runs a
 * script of spawns, received packets and ticks. It then checks the player, view and sound lines or
 * the first log file. play writes a fresh quasar.properties before every run.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs #26 and #27: what the predictions (with predictions=true) change in the world. */
class PredictionTest {

    @TempDir
    File gameDir;

    private String play(String settings, String script) throws Exception {
        ServerConfig.write(gameDir, "predictions=true\n" + settings);
        return GameRun.run(gameDir, "world\n" + script);
    }

    @Test
    void otherPlayersRunOnWithinTheBudgetAndCorrectionsEaseTheCamera() throws Exception {
        // Runner moves 0.75 over the three ticks of one update, then 2 ticks more (the budget) at 0.25.
        String out = play("entityPrediction=true\nentityPredictionAdaptive=false\nentityPredictionStrength=2\n"
                + "smoothCorrection=true\n", "spawn Runner 0 0 5\nreceive teleport Runner 0.75 0 5\ntick 8\n"
                + "receive pos 2 0 0\ntick\nframe\ntick\nframe\n");
        // Runner's last update brought it to 0.75, and two budget ticks at 0.25 add 0.5, giving
        // 1.25. tick 8 runs well past the budget, so the position stays there. The camera starts 2
        // back and keeps 0.6 of the offset each tick: 2 × 0.6 = 1.20, then 1.20 × 0.6 = 0.72.
        assertTrue(out.contains("player Runner 1.25 0.00 5.00 "), out);
        // The camera starts where the player was (2 back) and eases in by 0.6 a tick, from the tick
        // that handles the correction on.
        assertTrue(out.contains("view 1.20 0.00 -0.10 ") && out.contains("view 0.72 0.00 -0.10 "), out);
    }

    @Test
    void clickRestartsTheSwingAndOwnArrowHitIsLoggedWithADing() throws Exception {
        // The frame is drawn right after the two clicks, so the player line records the swing
        // before Target and the arrow appear.
        String out = play("swingResponsiveness=true\narrowPrediction=true\narrowHitDing=true\nadvancedLogging=true\n",
                "click 0 239\nclick 0 239\nframe\nspawn Target 0 0 5\nreceive arrow 0 1 2 0 0 1\ntick 5\n");
        // The second click restarts the swing: one tick in, not three.
        assertTrue(out.contains("player Player 0.00 0.00 0.00 swing 1\n"), out);
        // The hit ding shows up as the random.orb sound.
        assertTrue(out.contains("sound random.orb\n"), out);
        // The log exists because advancedLogging is on, and only the first file in quasar/logs is
        // read.
        File[] logs = new File(gameDir, "quasar/logs").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)
                .contains(" | arrow | your arrow hit Target "), out);
    }
}
