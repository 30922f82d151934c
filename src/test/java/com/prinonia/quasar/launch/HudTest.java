package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs #7 and #8: the HUD drawn in a world, and moved in the HUD editor. */
class HudTest {

    /** From the world: Right Shift opens the mod menu, whose "Edit HUD" opens the editor. */
    private static final String EDITOR = "world\nkey RSHIFT\nclick 150 210\nframe\n";
    /** The editor's Done, then the mod menu's Done, back in the world. */
    private static final String DONE = "click 260 220\nclick 260 210\nframe\n";

    @TempDir
    File gameDir;

    @Test
    void frameDrawsEnabledElementsAtTheirPlacesAndF3HidesThem() throws Exception {
        // Three frames are drawn in the last second of game clock, and the server sends this player's latency.
        String out = GameRun.run(gameDir, "world\nframe\nclock 1000\nframe\nframe\nframe\nclock 1000\nframe\n"
                + "receive latency Player 87\ntick\nframe\nkey F3\nframe\n");
        String[] frames = out.split("screen none\n", -1);

        // Text sits 9 px right of and 5 px below an element's place: Perf HUD at 4,4, Stats at 4,170.
        assertTrue(frames[6].contains("text \"FPS  3\" 13,9\ntext \"Ping  87 ms\" 13,20\n"), out);
        assertTrue(frames[6].contains("text \"Place  --\" 13,175\n"), out);
        assertFalse(frames[7].contains("text "), out);
    }

    @Test
    void dragMovesAndDoneSavesAndResetPutsEveryElementBack() throws Exception {
        // The Stats HUD (at 4,170, 94x83) is dragged by 220,-130.
        String out = GameRun.run(gameDir, EDITOR + "drag 80 230 300 100\n" + DONE);
        assertTrue(lastFrame(out).contains("text \"Gaps  --\" 233,111\n"), out);
        assertEquals("224,40", statsPlace());

        out = GameRun.run(gameDir, EDITOR + "click 150 220\n" + DONE);
        assertTrue(lastFrame(out).contains("text \"Gaps  --\" 13,241\n"), out);
        assertEquals("4,170", statsPlace());
    }

    @Test
    void dragIsClampedToTheScreenAndShiftSnapsToTheCentreLine() throws Exception {
        // The Stats HUD (94x83) dragged past the bottom-right corner stays on the 427x240 screen.
        GameRun.run(gameDir, EDITOR + "drag 80 230 420 239\n" + DONE);
        assertEquals("333,157", statsPlace());

        // With Shift held, its left edge, 2 px off the screen's centre line, snaps to it.
        GameRun.run(gameDir, EDITOR + "press LSHIFT\ndrag 380 200 262 200\nrelease LSHIFT\n" + DONE);
        assertEquals("213,157", statsPlace());
    }

    private static String lastFrame(String out) {
        return out.substring(out.lastIndexOf("\nwindow "));
    }

    private String statsPlace() throws Exception {
        Properties p = GameRun.config(gameDir);
        return p.getProperty("hudStatsX") + "," + p.getProperty("hudStatsY");
    }
}
