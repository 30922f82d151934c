/*
 * Seeds servers.json with three entries, one of them on the pin address, and opens the multiplayer
 * list. It tries to move entries past the pin and to move the pin itself, then deletes with the
 * pin selected. It finally reads the drawn names, MOTD and buttons, plus the saved file.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The pinned entry tops the multiplayer list with the Quasar MOTD and icon; it can't be deleted, edited or moved. */
class PinnedServerTest {

    @TempDir
    File gameDir;

    @Test
    void pinnedEntryStaysOnTopAndCantBeDeletedEditedOrMoved() throws Exception {
        // Loopback ports with nothing listening: the list's pings fail at once.
        ServerConfig.write(gameDir, "hypixelPinAddress=127.0.0.1:3\n");
        // The old entry on the pin address sits in the middle. It must end up as the top entry,
        // not as a fourth row.
        File servers = new File(gameDir, "servers.json");
        Files.write(servers.toPath(), ("[{\"name\":\"Alpha\",\"ip\":\"127.0.0.1:1\"},{\"name\":\"Old pin\",\"ip\":\"127.0.0.1:3\"},"
                + "{\"name\":\"Beta\",\"ip\":\"127.0.0.1:2\"}]").getBytes(StandardCharsets.UTF_8));

        // Multiplayer; Beta (row 2) up; Beta (row 1) up onto the pin; the pin down; Delete with the pin selected.
        String out = GameRun.run(gameDir, "click 213 142\nclick 110 112\nclick 110 76\nclick 110 56\nclick 150 218\nframe\n");

        // Names are drawn at x 140 in rows 36 px apart, so y 37, 73 and 109 pick the first three
        // rows. substring(6, …) drops the leading text and its quote.
        List<String> names = new ArrayList<String>();
        for (String line : out.split("\n")) {
            if (line.matches("text \".*\" 140,(37|73|109)")) names.add(line.substring(6, line.lastIndexOf('"')));
        }
        // Only the first move took effect: Beta rose above Alpha. Beta's move onto the pin and the
        // pin's move down left the order alone.
        assertEquals(Arrays.asList("\u00a76\u2605\u00a7r Hypixel Network", "Beta", "Alpha"), names, out);
        // The pinned row shows its MOTD 11 px under the name even though its ping failed.
        assertTrue(out.contains("text \"\u00a7fWelcome to Quasar..\" 140,48"), out);
        // With the pin selected, both Edit and Delete are drawn disabled.
        assertTrue(out.contains("button 7 \"Edit\" 59,212 disabled") && out.contains("button 2 \"Delete\" 139,212 disabled"), out);

        JsonArray saved = new JsonParser().parse(new String(Files.readAllBytes(servers.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        JsonObject first = saved.get(0).getAsJsonObject();
        // Still three entries, so the old pin's entry was replaced rather than added to.
        assertEquals(3, saved.size());
        assertEquals("127.0.0.1:3", first.get("ip").getAsString());
        // A length over 100 only checks that some icon string is saved, not what it holds.
        assertTrue(first.get("icon").getAsString().length() > 100, first.toString());
    }
}
