package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On hypixel.net in SkyWars, a "winner" chat line makes the game say "gg" a second later, once per game. */
class AutoGgTest {

    @TempDir
    File gameDir;

    @Test
    void winnerLineInSkyWarsGetsOneGgASecondLater() throws Exception {
        ServerConfig.write(gameDir, "autoGg=true\n");

        // The address holds hypixel.net but never resolves, so nothing leaves this machine.
        String out = GameRun.run(gameDir, "server hypixel.net.invalid\n"
                // Before the SkyWars sidebar: no gg.
                + "receive chat Winner: Player\ntick\nsleep 1100\ntick\n"
                + "receive sidebar SKYWARS\nreceive chat Winner - Player\ntick\necho waiting\nsleep 1100\ntick\nsleep 100\n"
                // A second winner line in the same game: no second gg.
                + "echo next\nreceive chat Winner: again\ntick\nsleep 1100\ntick\nsleep 100\n"
                // The server moves this player to the next game on the same connection: one gg there too.
                + "echo respawned\nreceive respawn\nreceive pos 0 0 0\nreceive sidebar SKYWARS\n"
                + "receive chat Winner - Player\ntick\nsleep 1100\ntick\nsleep 100\n");

        assertEquals(2, out.split("server chat gg\n", -1).length - 1, out);
        int gg = out.indexOf("server chat gg\n");
        assertTrue(out.indexOf("waiting\n") < gg && gg < out.indexOf("next\n"), out);
        assertTrue(out.indexOf("respawned\n") < out.lastIndexOf("server chat gg\n"), out);
    }
}
