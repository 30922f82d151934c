/*
 * Starts a GameServer and then two PresenceServers in turn. The first accepts the client's
 * PRESENCE_TOKEN, and a game session runs against it. The second has another token, and a second
 * session counts the notices after refused beats. The first session checks that the player's own
 * beat registered under the joined address, and that Friend, beaten in beforehand, gets the Q
 * mark. Each presence server stops in its own finally, and the game server stops last.
 */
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

/**
 * In a server world heartbeats reach the presence server and the users it reports online carry the Q mark in
 * the tab list and on their name tags; after repeated failures one chat notice.
 */
class PresenceTest {

    @TempDir
    File gameDir;

    @Test
    void heartbeatsReachTheServerOnlineUsersAreMarkedAndFailuresGiveOneNotice() throws Exception {
        // Name-based UUIDs with the offline prefix. online(address) is looked up by their string
        // form.
        UUID player = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        UUID friend = UUID.nameUUIDFromBytes("OfflinePlayer:Friend".getBytes(StandardCharsets.UTF_8));
        GameServer game = GameServer.start(0);
        String address = "127.0.0.1:" + game.port();
        try {
            PresenceServer presence = GameRun.presence(gameDir, QuasarClient.PRESENCE_TOKEN);
            try {
                // Friend is already online at the joined address before the client starts.
                presence.beat(friend, "Friend", address);
                String out = GameRun.run(gameDir, "join " + address + "\nwait 1000\n"
                        + "spawn Friend 3 64 0\nspawn Stranger -3 64 0\npress TAB\ntick\nframe\n");
                // The client's heartbeat registered Player under the address it joined.
                assertEquals("Player", presence.online(address).get(player.toString()), out);
                assertTrue(!out.contains("Network presence unavailable"), out);
                // Friend's name tag (both passes) and tab entry keep room after the name, the Q drawn in it; Stranger's not.
                assertTrue(out.contains("text \"Friend\u00a7r  \" -24,0\ntext \"Q\" 14,0\ntext \"Friend\u00a7r  \" -24,0\n"
                        + "text \"Q\" 14,0\ntext \"Stranger\" -24,0\n"), out);
                // The tab list keeps the same 38 px offset, 232 against 194, and Stranger's row
                // below has no Q.
                assertTrue(out.contains("text \"Friend\u00a7r  \" 194,10\ntext \"Q\" 232,10\ntext \"Stranger\" 194,19\n"), out);
            } finally {
                presence.stop();
            }

            // A server that refuses the client's token: beats fail at join and 25 s later, then one notice.
            presence = GameRun.presence(gameDir, "another token");
            try {
                // 26500 ms covers the refused beat at join and the one 25 s later, with time to
                // print the notice.
                String out = GameRun.run(gameDir, "join " + address + "\nwait 26500\n");
                // split with limit −1 yields one piece more than the occurrences, so 2 means
                // exactly one notice.
                assertEquals(2, out.split("Network presence unavailable", -1).length, out);
            } finally {
                presence.stop();
            }
        } finally {
            game.stop();
        }
    }
}
