package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Attacks on the player under the crosshair count a combo and show the reach. */
class HitComboTest {

    /** A left click in game: Target stands 3 blocks ahead, where the player looks. */
    private static final String HIT = "click 0 239\n";

    @TempDir
    File gameDir;

    @Test
    void sameTargetHitsCountUntilDamageOrTimeout() throws Exception {
        String out = GameRun.run(gameDir, "world\nspawn Target 0 0 3\n" + HIT + HIT + "frame\n"
                + "receive status Player 2\ntick 2\nframe\n" + HIT + "frame\nclock 3001\ntick\nframe\n");
        String[] frames = out.split("\nwindow ");

        assertTrue(frames[1].contains("text \"Reach  3.00\"") && frames[1].contains("text \"Combo  2\""), out);
        assertTrue(frames[2].contains("text \"Combo  0\""), out);
        assertTrue(frames[3].contains("text \"Combo  1\""), out);
        assertTrue(frames[4].contains("text \"Combo  0\""), out);
    }
}
