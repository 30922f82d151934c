/*
 * Runs one scripted session in a fresh temporary directory, opening each screen reachable from the
 * title and closing it with Escape, then checks the order of screens recorded, the stop message
 * and what the server list draws.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen is Quasar's, its buttons open their screens or quit, and the screens are themed. */
class TitleScreenTest {

    @TempDir
    File gameDir;

    @Test
    void titleButtonsOpenTheirScreensAndQuitStopsTheGame() throws Exception {
        // Read against the expected list below, the clicks at y 118, 142 and 166 open the world
        // list, the server list and the mod menu, the one at (150, 202) opens the options, and the
        // one at (260, 202) must stop the game.
        String out = GameRun.run(gameDir, "frame\n"
                + "click 213 118\nframe\nkey ESCAPE\n"
                + "click 213 142\nframe\nkey ESCAPE\n"
                + "click 213 166\nframe\nkey ESCAPE\n"
                + "click 150 202\nframe\nkey ESCAPE\n"
                + "frame\nclick 260 202\nframe\n");
        assertEquals(Arrays.asList("QuasarMainMenu", "GuiSelectWorld", "GuiMultiplayer", "QuasarModMenu",
                "GuiOptions", "QuasarMainMenu"), GameRun.screens(out), out);
        assertTrue(out.contains("game stopped"), out);

        // The server list's frame: the themed background and buttons, and no dirt fill (#FF202020) or bands (#FF404040).
        String multiplayer = out.split("screen ")[3];
        // Index 3 of the split is the text after the third "screen " marker, which startsWith pins
        // to the server list; each draw line is matched exactly, up to and including its newline.
        assertTrue(multiplayer.startsWith("GuiMultiplayer") && multiplayer.contains("draw 7 x4 #FF04050D\n")
                && multiplayer.contains("draw 6 x22 #9660A5FA\ndraw 6 x18 #CC0E1B36\n"), out);
        assertFalse(multiplayer.contains("#FF202020") || multiplayer.contains("#FF404040"), out);
    }
}
