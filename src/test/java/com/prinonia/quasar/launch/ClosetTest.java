package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prinonia.quasar.QuasarClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PresenceServer;

/**
 * In the closet an owned item equips and unequips through the presence server; a locked one stays locked.
 * Players in the world are drawn with what they have equipped.
 */
class ClosetTest {

    @TempDir
    File gameDir;

    @Test
    void grantedItemEquipsAndUnequipsWhileALockedOneStaysLocked() throws Exception {
        UUID player = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        PresenceServer server = GameRun.presence(gameDir, QuasarClient.PRESENCE_TOKEN);
        String out;
        try {
            server.grant(player, "crown");
            // Mod menu, Cosmetics (row 13) settings, Open closet; the Head tab lists None and the crown.
            out = GameRun.run(gameDir, "world\nkey RSHIFT\n" + String.join("", Collections.nCopies(8, "wheel -120\n"))
                    + "click 310 152\nclick 213 188\nwait 500\nframe\n"
                    // Crown on; the Face tab; the gas mask (not owned) clicked; back to Head, None; crown on again.
                    + "click 80 212\nwait 500\nframe\nclick 270 122\nframe\nclick 80 212\nwait 500\nframe\n"
                    + "click 80 122\nframe\nclick 80 190\nwait 500\nframe\nclick 80 212\nwait 500\n");
        } finally {
            server.stop();
        }
        // Each frame's two item rows: name and tag (after an equip the rows show the server's answer).
        List<String> rows = new ArrayList<String>();
        for (String frame : out.split("\nscreen ")) {
            Matcher m = Pattern.compile("(?m)^text \"([^\"]*)\" \\d+,(188|212)$").matcher(frame);
            StringBuilder s = new StringBuilder();
            while (m.find()) {
                s.append(s.length() > 0 ? " " : "").append(m.group(1));
            }
            if (s.length() > 0) {
                rows.add(s.toString());
            }
        }
        assertEquals(Arrays.asList("None Equipped Golden Crown", "None Golden Crown Equipped",
                "None Equipped Gas Mask Locked", "None Equipped Gas Mask Locked", "None Golden Crown Equipped",
                "None Equipped Golden Crown"), rows, out);
        assertEquals(Collections.singletonMap("head", "crown"), server.equipped(player), out);
    }

    @Test
    void playersInTheWorldWearWhatTheyEquipped() throws Exception {
        UUID crowned = UUID.nameUUIDFromBytes("OfflinePlayer:Crowned".getBytes(StandardCharsets.UTF_8));
        UUID plain = UUID.nameUUIDFromBytes("OfflinePlayer:Plain".getBytes(StandardCharsets.UTF_8));
        PresenceServer server = GameRun.presence(gameDir, QuasarClient.PRESENCE_TOKEN);
        String out;
        try {
            server.grant(crowned, "crown");
            server.equip(crowned, "head", "crown");
            server.grant(plain, "crown");
            out = GameRun.run(gameDir, "world\nspawn Crowned 3 0 0\nspawn Plain -3 0 0\nwait 500\nframe\n");
        } finally {
            server.stop();
        }
        // The crown's quads drawn once, on the player wearing it before the two name plates; none on the one only owning it.
        assertEquals(2, out.split("draw 7 x384 #FFF5C542").length, out);
        assertTrue(out.contains(" #FF29569D\ndraw 7 x4 #40000000\ndraw 7 x4 #40000000\n"), out);
    }
}
