package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** With direct ping on, the server list's ping also runs Quasar's own Server List Ping, which sets the server's ping. */
class DirectPingTest {

    @TempDir
    File gameDir;

    @Test
    void serverListPingAlsoRunsTheDirectPing() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            Files.write(new File(gameDir, "servers.json").toPath(), ("[{\"name\":\"Test\",\"ip\":\"127.0.0.1:" + server.port()
                    + "\"}]").getBytes(StandardCharsets.UTF_8));

            String out = GameRun.run(gameDir, "click 213 142\nframe\nwait 500\nframe\n");

            // One Server List Ping from the vanilla pinger, one from Quasar's direct ping.
            assertEquals(2, new ArrayList<String>(server.events).stream().filter("status"::equals).count(), out);
            assertTrue(out.matches("(?s).*text \"Stand-in game server\" 140,84\ntext \"\\d+ms\" \\d+,73\n.*"), out);
        } finally {
            server.stop();
        }
    }
}
