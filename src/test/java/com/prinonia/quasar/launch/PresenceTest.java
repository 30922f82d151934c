package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.prinonia.quasar.QuasarClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;
import standin.PresenceServer;

/** Job #32: in a server world heartbeats reach the presence server; after repeated failures one chat notice. */
class PresenceTest {

    @TempDir
    File gameDir;

    @Test
    void heartbeatsReachTheServerAndFailuresGiveOneNotice() throws Exception {
        UUID player = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        GameServer game = GameServer.start(0);
        String address = "127.0.0.1:" + game.port();
        try {
            PresenceServer presence = GameRun.presence(gameDir, QuasarClient.PRESENCE_TOKEN);
            try {
                String out = GameRun.run(gameDir, "join " + address + "\nwait 1000\n");
                assertEquals("Player", presence.online(address).get(player.toString()), out);
                assertTrue(!out.contains("Network presence unavailable"), out);
            } finally {
                presence.stop();
            }

            // A server that refuses the client's token: beats fail at join and 25 s later, then one notice.
            presence = GameRun.presence(gameDir, "another token");
            try {
                String out = GameRun.run(gameDir, "join " + address + "\nwait 26500\n");
                assertEquals(2, out.split("Network presence unavailable", -1).length, out);
            } finally {
                presence.stop();
            }
        } finally {
            game.stop();
        }
    }
}
