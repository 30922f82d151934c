package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Left and right clicks in game are counted on the CPS HUD for one second. */
class CpsTest {

    @TempDir
    File gameDir;

    @Test
    void clicksInGameCountForTheLastSecond() throws Exception {
        String out = GameRun.run(gameDir, "world\nclick 100 100\nclick 100 100\nclick 100 100 1\nframe\n"
                + "sleep 1000\nframe\n");
        String[] frames = out.split("screen none\n", -1);

        assertTrue(frames[1].contains("text \"CPS  2 | 1\""), out);
        assertTrue(frames[2].contains("text \"CPS  0 | 0\""), out);
    }
}
