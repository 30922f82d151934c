/*
 * Joins a GameServer with packet coalescing and combat priority on and presses both mouse buttons
 * in one tick. It checks the logged channel options and pipeline, then compares the arrival times
 * the server records for the swing and the use.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** The live channel is tuned and coalesced; a tick's packets wait for the next tick's flush, a swing goes at once. */
class SocketTuningTest {

    @TempDir
    File gameDir;

    /**
     * Returns the number after the first match of the packet name in the events. It fails the
     * test, showing the events, if that packet never arrived.
     */
    private static long arrival(String events, String packet) {
        Matcher m = Pattern.compile(packet + " (\\d+)").matcher(events);
        assertTrue(m.find(), events);
        return Long.parseLong(m.group(1));
    }

    @Test
    void tunedChannelHoldsFlushesUntilTheTickButNotASwing() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            ServerConfig.write(gameDir, "packetCoalescing=true\ncombatPriority=true\n");

            // Left and right button in the same tick: the swing (C0A) is sent, then the use (C08).
            String out = GameRun.run(gameDir, "join 127.0.0.1:" + server.port() + "\npress MOUSE0\npress MOUSE1\nwait 300\n");

            // The logged pipeline has quasar_coalesce ahead of codec, and keepalive is off in this
            // setup.
            assertTrue(out.contains("IP_TOS 16 SO_SNDBUF 524288 SO_KEEPALIVE false pipeline [quasar_coalesce, codec,"), out);
            // The swing leaves at once; the use waits for the next tick's flush, 50 ms later.
            String events = server.events.toString();
            // The limit of 30 ms sits below the 50 ms tick, so the use passes by arriving with the
            // next flush.
            assertTrue(arrival(events, "C08") - arrival(events, "C0A") >= 30, events);
        } finally {
            server.stop();
        }
    }
}
