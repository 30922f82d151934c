/*
 * Runs auto-tune against a local peer that answers Server List Pings after 120 ms, then against a
 * port nothing listens on. For each, it polls tick until testing ends, then checks the entity
 * prediction strength and the tier stored in that server's profile. Config and auto-tune state are
 * static, so the base directory and settings are set before the loop and clear() resets them
 * between the two servers.
 */
package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.SlpPeer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Auto-tune's tiers from the Server List Pings it samples on join. */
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
        // Port 0 gets a free port; closing the socket at once leaves an address that refuses
        // connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            refused = "127.0.0.1:" + closed.getLocalPort();
        }
        // Pongs after 120 ms: MODERATE (tier 1); no answer: UNSTABLE (tier 2). AutoTuneTest plays the STABLE tier.
        String[] servers = {SlpPeer.start(status, 120), refused};
        // strength[i] belongs to servers[i]: 6 for the 120 ms peer and 12 for the refused address,
        // with tier i + 1 expected for each.
        int[] strength = {6, 12};
        for (int i = 0; i < 2; i++) {
            QuasarAutoTune.onJoin(servers[i]);
            // The loop ends only when isTesting turns false, so a test run that never finishes
            // hangs here.
            while (QuasarAutoTune.isTesting()) {
                QuasarAutoTune.tick(null);
                Thread.sleep(20);
            }
            assertEquals(strength[i], QuasarAutoTune.entityPredictionStrength());
            // The profile is looked up under the normalize()d address, the same form of key the
            // profiles use elsewhere.
            assertEquals(i + 1, QuasarProfiles.get(QuasarProfiles.normalize(servers[i])).tier);
            Thread.sleep(300); // a late reply lands before the next test resets the samples
            QuasarAutoTune.clear();
        }
    }
}
