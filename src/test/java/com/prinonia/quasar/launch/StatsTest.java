/*
 * Runs one world session that feeds each Stats HUD counter. It covers four attacks with two
 * reported hits, a confirmed place and a refused break, Target moving with a pause, and two
 * position corrections. It then checks the HUD lines in the final frame.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Block actions, hits, corrections and movement gaps counted on the Stats HUD. */
class StatsTest {

    @TempDir
    File gameDir;

    @Test
    void statsHudShowsAcceptedRejectedHitsCorrectionsAndGaps() throws Exception {
        ServerConfig.write(gameDir, "predictions=true\nentityPrediction=true\n");
        String out = GameRun.run(gameDir, "world\nspawn Target 0 0 2.5\n"
                // Four attacks; the server reports two hits (a hurt status, then knockback), each once.
                + "click 0 239\nclick 0 239\nreceive status Target 2\nclick 0 239\nclick 0 239\n"
                + "receive velocity Target 0 0 0\n"
                // A block 2 ahead; placing against it is confirmed (beside another change in one packet),
                // breaking the placed one is refused.
                + "receive block 0 1 2 stone\ntick\nclick 0 239 1\nreceive blocks 5 0 5 air 0 1 1 stone\ntick\n"
                + "button 0 down\ntick 5\nbutton 0 up\nreceive block 0 1 1 stone\n"
                // Target moves, then moves again after a pause; the server pulls this player back, then far.
                + "receive teleport Target 0.5 0 2.5\ntick 8\nreceive teleport Target 1 0 2.5\n"
                + "receive pos 1 0 0\nreceive pos 1 0 20\ntick\nframe\n");

        // Place is 100% from one confirmed placement, Break is 0% from the refused one, and Hits
        // is about 50%, two hits over four attacks.
        assertTrue(out.contains("text \"Place  100%\" 13,175\ntext \"Break  0%\" 13,186\n"
                + "text \"Hits  ~50%\" 13,197\n"), out);
        // The refused break is the one rejection, and the short pull and the far one count once
        // each.
        assertTrue(out.contains("text \"Rej  1\" 13,219\ntext \"Corr  1rb 1tp\" 13,230\n"), out);
        // The gap length depends on timing, so any tick count is accepted.
        assertTrue(Pattern.compile("text \"Gaps  \\d+t\"").matcher(out).find(), out);
    }
}
