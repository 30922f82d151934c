/*
 * Starts a ModrinthServer serving stubs/modrinth-data and points the game at it through the
 * quasar.modrinth system property. It scripts Options, Resource Packs, Browse, a search and
 * Install, with sleeps for the fetches. The output is split per frame, and the installed file is
 * compared byte for byte with the served one.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ModrinthServer;

/** Options, Resource Packs, Browse Modrinth; a search; Install puts the pack in resourcepacks/. */
class ResourcePackBrowserTest {

    @TempDir
    File gameDir;

    @Test
    void searchShowsMatching189PacksWithIconsAndInstallSavesTheNewest189File() throws Exception {
        // A relative path, resolved against the working directory the tests run in.
        File data = new File("stubs/modrinth-data");
        int port = ModrinthServer.start(0, data);
        // Options, Resource Packs..., Browse Modrinth (every 1.8.9 pack), then "night" and Install on its row.
        String out = GameRun.run(gameDir, "click 150 202\nclick 213 182\nclick 80 16\nsleep 1000\nframe\n"
                + "type night\nsleep 400\ntick\nsleep 1000\nclick 360 85\nsleep 1000\nframe\n",
                "-Dquasar.modrinth=http://127.0.0.1:" + port + "/v2");
        // frames[0] is the output before the first frame. frames[1] is the browser as first
        // opened. frames[2] is after the search and install.
        String[] frames = out.split("screen ");

        assertEquals(Arrays.asList("QuasarResourcePackBrowser", "QuasarResourcePackBrowser"), GameRun.screens(out), out);
        // The opening list shows several packs, but not Nightfall HD, so a pack can be excluded
        // before any search.
        assertTrue(frames[1].contains("\"Nightfall PvP\"") && frames[1].contains("\"Meadow Blocks\""), out);
        assertFalse(frames[1].contains("Nightfall HD"), out);
        // After the search the matching pack has its icon loaded as a dynamic texture and reads
        // Installed.
        assertTrue(frames[2].contains("texture minecraft:dynamic/quasar_rp_nightfall-pvp_1\n"), out);
        assertTrue(frames[2].contains("\"Nightfall PvP\"") && frames[2].contains("\"Installed\""), out);
        // The search narrowed the list, so Meadow Blocks is gone.
        assertFalse(frames[2].contains("Meadow Blocks"), out);
        // resourcepacks holds exactly one file, named after the pack's newest 1.8.9 file.
        assertEquals(Arrays.asList("Nightfall-PvP-1.1.zip"), Arrays.asList(new File(gameDir, "resourcepacks").list()));
        assertArrayEquals(Files.readAllBytes(new File(data, "Nightfall-PvP-1.1.zip").toPath()),
                Files.readAllBytes(new File(gameDir, "resourcepacks/Nightfall-PvP-1.1.zip").toPath()));
    }
}
