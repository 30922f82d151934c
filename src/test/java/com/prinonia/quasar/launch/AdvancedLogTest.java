package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The advanced log of a session, its events and one summary. */
class AdvancedLogTest {

    @TempDir
    File gameDir;

    @Test
    void eventsAndOneSummaryAtDisconnectAreLoggedUnderThePlayersUuid() throws Exception {
        ServerConfig.write(gameDir, "advancedLogging=true\n");
        // A break the server refuses, a rubber-band, then the server ends the connection; the game quits.
        String out = GameRun.run(gameDir, "world\nreceive block 0 1 2 stone\ntick\nbutton 0 down\ntick 5\n"
                + "button 0 up\nreceive block 0 1 2 stone\nreceive pos 1 0 0\ntick\nreceive close\ntick\nframe\n");
        assertTrue(out.contains("screen GuiMultiplayer"), out);

        UUID player = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        String log = new String(Files.readAllBytes(new File(gameDir, "quasar/logs/" + player + ".log").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains(" | ANOMALY rejected-action | break at 0,1,2 rejected (server -> solid)\n")
                && log.contains(" | correction | rubber-band 1.00 blocks"), log);
        assertEquals(1, log.split("---- SUMMARY", -1).length - 1, log);
        assertTrue(log.contains("rubber-band=1 teleport=0") && log.contains("block-actions: 1/1 rejected"), log);
    }
}
