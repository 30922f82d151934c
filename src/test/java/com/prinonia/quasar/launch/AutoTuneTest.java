package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** Joining with Auto-Tune on samples the server's ping for the test's length, classifies the link and saves the tuning. */
class AutoTuneTest {

    @TempDir
    File gameDir;

    @Test
    void joinSamplesClassifiesAndSavesAProfile() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            ServerConfig.write(gameDir, "autoTune=true\nautoTuneDurationSec=3\nadvancedLogging=true\n");

            String out = GameRun.run(gameDir, "join 127.0.0.1:" + server.port() + "\nwait 1000\nframe\nwait 2600\nframe\n");

            // The player is held still while the test runs, then the result shows.
            int testing = out.indexOf("text \"Stay still - do not move\"");
            assertTrue(testing >= 0 && out.indexOf("text \"Tuning applied for this session\"") > testing, out);
            // One status ping a second during the three-second test.
            assertTrue(new ArrayList<String>(server.events).stream().filter("status"::equals).count() >= 3, server.events + out);
            String log = new String(Files.readAllBytes(new File(gameDir, "quasar/logs").listFiles()[0].toPath()),
                    StandardCharsets.UTF_8);
            assertTrue(log.contains("| auto-tune | result STABLE (avg="), log);
            JsonObject profile = new JsonParser().parse(new String(Files.readAllBytes(new File(gameDir,
                    "quasar/profiles.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("127.0.0.1:" + server.port());
            assertEquals(0, profile.get("tier").getAsInt(), profile.toString());
            assertEquals(3, profile.get("strength").getAsInt(), profile.toString());
        } finally {
            server.stop();
        }
    }
}
