/*
 * Joins a GameServer with latency prediction and advanced logging on and right-clicks once. It
 * then checks the server's event record and the first file in quasar/logs. The 300 ms wait leaves
 * time for the round trip to finish and be logged.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** A right click the server answers with a window gives a real ping measurement, logged. */
class LatencyPredictionTest {

    @TempDir
    File gameDir;

    @Test
    void rightClickToWindowOpenIsMeasured() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            ServerConfig.write(gameDir, "latencyPrediction=true\nadvancedLogging=true\n");

            String out = GameRun.run(gameDir, "join 127.0.0.1:" + server.port() + "\nclick 213 120 1\nwait 300\n");

            // C08 in the server's events shows that the right click reached the server as a use
            // packet.
            assertTrue(server.events.toString().contains("C08 "), server.events + out);
            // Only the first listed file is read, so this check expects a single log file.
            File[] logs = new File(gameDir, "quasar/logs").listFiles();
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log.matches("(?s).*\\| realPing=\\d+ms \\| latency \\| right-click -> window open round-trip = \\d+ms.*"), log);
        } finally {
            server.stop();
        }
    }
}
