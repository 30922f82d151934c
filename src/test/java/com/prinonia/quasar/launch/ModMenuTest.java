/*
 * Runs one session that opens the mod menu, flips the Performance HUD switch, opens its settings
 * page and then the HUD editor. It checks the screens of the four drawn frames and the saved
 * hudEnabled value.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Right Shift in game opens the mod menu; a switch flips and saves its setting; pages open. */
class ModMenuTest {

    @TempDir
    File gameDir;

    @Test
    void rightShiftOpensTheMenuWhoseSwitchSavesAndWhosePagesOpen() throws Exception {
        String out = GameRun.run(gameDir, "world\nframe\nkey RSHIFT\nframe\n"
                // Performance HUD: its switch, then its Settings button.
                + "click 360 56\nclick 310 56\nframe\nkey ESCAPE\n"
                + "click 159 212\nframe\n");
        // The first frame is drawn before Right Shift, so none heads the list.
        assertEquals(Arrays.asList("none", "QuasarModMenu", "QuasarModuleConfig", "QuasarHudEditor"),
                GameRun.screens(out), out);
        // Flipping the switch from its default leaves hudEnabled saved as false.
        assertEquals("false", GameRun.config(gameDir).getProperty("hudEnabled"));
    }
}
