package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job #4: the title screen is Quasar's, and its buttons open their screens or quit. */
class TitleScreenTest {

    @TempDir
    File gameDir;

    @Test
    void titleButtonsOpenTheirScreensAndQuitStopsTheGame() throws Exception {
        String out = GameRun.run(gameDir, "frame\n"
                + "click 213 118\nframe\nkey ESCAPE\n"
                + "click 213 142\nframe\nkey ESCAPE\n"
                + "click 213 166\nframe\nkey ESCAPE\n"
                + "click 150 202\nframe\nkey ESCAPE\n"
                + "frame\nclick 260 202\nframe\n");
        assertEquals(Arrays.asList("QuasarMainMenu", "GuiSelectWorld", "GuiMultiplayer", "QuasarModMenu",
                "GuiOptions", "QuasarMainMenu"), GameRun.screens(out), out);
        assertTrue(out.contains("game stopped"), out);
    }
}
