package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.SlpPeer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job #28: auto-tune's tiers from the Server List Pings it samples on join. */
class QuasarAutoTuneTest {

    @TempDir
    File gameDir;

    @Test
    void tiersFollowPingAndLoss() throws Exception {
        QuasarConfig.setBaseDir(gameDir);
        QuasarConfig.autoTune = true;
        QuasarConfig.autoTuneDurationSec = 3;
        byte[] status = {1, 0};
        String refused;
        try (ServerSocket closed = new ServerSocket(0)) {
            refused = "127.0.0.1:" + closed.getLocalPort();
        }
        // Pong at once: STABLE; 120 ms: MODERATE; no answer: UNSTABLE.
        String[] servers = {SlpPeer.start(status, 0), SlpPeer.start(status, 120), refused};
        int[] strength = {3, 6, 12};
        for (int tier = 0; tier < 3; tier++) {
            QuasarAutoTune.onJoin(servers[tier]);
            while (QuasarAutoTune.isTesting()) {
                QuasarAutoTune.tick(null);
                Thread.sleep(20);
            }
            assertEquals(strength[tier], QuasarAutoTune.entityPredictionStrength());
            assertEquals(tier, QuasarProfiles.get(QuasarProfiles.normalize(servers[tier])).tier);
            Thread.sleep(300); // a late reply lands before the next test resets the samples
            QuasarAutoTune.clear();
        }
    }
}
