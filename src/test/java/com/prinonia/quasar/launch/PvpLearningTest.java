/*
 * Feeds PvP learning five phases: four attack windows, then an hour-long clock jump. It checks the
 * final toast and the profile saved under the server address. Each window ends by moving the clock
 * 20 s and ticking, which closes one measurement.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PvP learning measures hit windows, keeps or reverts each move, and ends with a toast. */
class PvpLearningTest {

    @TempDir
    File gameDir;

    /** One window: 24 attacks on Target, the server reporting `landed` of them as hits, then 20 s. */
    private static String window(int landed) {
        // A hit rate is landed over 24: window(12) gives 50% and window(0) gives 0%.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            s.append("click 0 239\n").append(i < landed ? "receive status Target 2\n" : "");
        }
        return s.append("clock 20000\ntick\n").toString();
    }

    @Test
    void improvedMoveIsKeptWorseOneRevertedAndTheEndToasted() throws Exception {
        ServerConfig.write(gameDir, "pvpLearning=true\n");
        // Baseline 0%; combat priority toggled: 50%, confirmed at 50%; ultra latency toggled: 0%; an hour on.
        String out = GameRun.run(gameDir, "server 127.0.0.1\nspawn Target 0 0 2.5\ntick\n" + window(0) + window(12)
                + window(12) + window(0) + "clock 3600000\ntick\nframe\n");

        // The 3600000 ms jump ends learning by the time limit, and the toast reports the kept 50%.
        assertTrue(out.contains("text \"Time limit reached  -  hits ~50%\""), out);
        String profiles = new String(Files.readAllBytes(new File(gameDir, "quasar/profiles.json").toPath()),
                StandardCharsets.UTF_8);
        // Combat priority raised the rate from 0% to 50% and stays on. Ultra latency dropped it
        // back to 0% and was reverted.
        assertTrue(profiles.contains("\"127.0.0.1\"") && profiles.contains("\"combat\": true")
                && profiles.contains("\"ultra\": false") && profiles.contains("\"hitRate\": 50"), profiles);
    }
}
