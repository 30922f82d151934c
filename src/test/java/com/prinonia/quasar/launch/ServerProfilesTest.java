/*
 * Seeds profiles.json with a profile for the joined server's address and one for another host,
 * joins, and runs Forget from the mod menu. It checks the socket options logged at join and which
 * profiles remain. Sixteen notches put Experimental, row 22, at y 32 + 24 × 6 = 176.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** A server's saved tuning applies when it is joined again, and Forget removes only that server's profile. */
class ServerProfilesTest {

    @TempDir
    File gameDir;

    @Test
    void savedProfileAppliesOnRejoinAndForgetRemovesIt() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            // The profile key is host:port with the port the server reports, matching the address
            // the script joins.
            String key = "127.0.0.1:" + server.port();
            ServerConfig.write(gameDir, "");
            File profiles = new File(gameDir, "quasar/profiles.json");
            profiles.getParentFile().mkdirs();
            Files.write(profiles.toPath(), ("{\"" + key + "\":{\"ultra\":true,\"strength\":9,\"tier\":1},"
                    + "\"other.example\":{\"tier\":0}}").getBytes(StandardCharsets.UTF_8));

            // Mod menu, Experimental (row 22), Forget this server's tuning.
            String out = GameRun.run(gameDir, "join " + key + "\nkey RSHIFT\n"
                    + String.join("", Collections.nCopies(16, "wheel -120\n")) + "click 310 176\nclick 213 188\n");

            // The profile's ultra-latency tuning is on the channel as the world opens (the setting itself is off).
            assertTrue(out.contains("joined " + key + " TCP_NODELAY true IP_TOS 16 SO_SNDBUF 524288 SO_KEEPALIVE true"), out);
            // profiles.json is read after the run ends, so Forget must already have saved the
            // file.
            JsonObject saved = new JsonParser().parse(new String(Files.readAllBytes(profiles.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // Forget removes only the joined server's key and leaves other.example.
            assertTrue(!saved.has(key) && saved.has("other.example"), saved.toString());
        } finally {
            server.stop();
        }
    }
}
