/*
 * Joins a GameServer on whatever port it reports and feeds a tab-list latency of 87 for Player.
 * After waiting, it scrolls the mod menu to the Latency Tuning page and opens the chart, then
 * inspects the drawn frame. The server is stopped in finally, so a failed assertion does not leave
 * it running.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** In a server world latency is sampled every two seconds, and the latency chart draws the samples and the tab list's latency. */
class LatencyChartTest {

    @TempDir
    File gameDir;

    @Test
    void samplesTakenInAServerWorldShowOnTheChart() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            // With empty extra settings the run uses only the two lines ServerConfig always
            // writes.
            ServerConfig.write(gameDir, "");

            // Mod menu, Latency Tuning (row 17), Latency chart.
            String out = GameRun.run(gameDir, "join 127.0.0.1:" + server.port() + "\nreceive latency Player 87\nwait 4500\nkey RSHIFT\n"
                    + String.join("", Collections.nCopies(11, "wheel -120\n")) + "click 310 176\nclick 213 188\nframe\n");

            // The 4500 ms wait spans more than two sampling periods of two seconds each, so
            // samples exist before the frame is drawn.
            assertEquals(Collections.singletonList("QuasarLatencyChart"), GameRun.screens(out), out);
            // A chart with samples drops the placeholder and draws its 50 ms scale label.
            assertTrue(!out.contains("No samples yet") && out.contains("text \"50 ms\""), out);
            // The direct latency to the loopback server may be any whole number, but the tab-list
            // value must echo the 87 the script sent.
            assertTrue(out.matches("(?s).*text \"Direct  \\d+ ms\".*") && out.contains("text \"Tab list  87 ms\""), out);
        } finally {
            server.stop();
        }
    }
}
