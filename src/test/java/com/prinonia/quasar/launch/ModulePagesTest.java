/*
 * Drives module pages through scripted mod-menu sessions. Each section scrolls the list by a
 * number of wheel notches, clicks a row's Settings button, then works its controls. The tests read
 * back the screens of the frame commands, quasar.properties and profiles.json. Notch counts and
 * click heights are coupled, so changing the list order or row height means changing both.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A module page's key picker, slider, toggle and cycle save their settings; its action buttons act. */
class ModulePagesTest {

    @TempDir
    File gameDir;

    /**
     * Returns one downward wheel line per notch, and an empty string for zero. Notches add up
     * within a session, and in these scripts a row sits at y = 32 + 24 × (row − notches total).
     * For example, Zoom, row 9, is at 152 after 4 notches and at 104 after 6, and row 17 is at 176
     * after 11.
     */
    private static String wheel(int notches) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < notches; i++) {
            s.append("wheel -120\n");
        }
        return s.toString();
    }

    @Test
    void pageControlsSaveAndActionButtonsAct() throws Exception {
        // Seeds a profile for a host the session never joins. Forget run outside a server must
        // clear every profile, which leaves an empty object.
        File profiles = new File(gameDir, "quasar/profiles.json");
        profiles.getParentFile().mkdirs();
        Files.write(profiles.toPath(), "{\"mc.example.net\":{}}".getBytes(StandardCharsets.UTF_8));

        String out = GameRun.run(gameDir, "world\nkey RSHIFT\n"
                // Zoom (row 9): key picker then V, strength slider at its middle, Smooth zoom switch.
                + wheel(4) + "click 310 152\nclick 263 66\nkey V\nclick 213 108\nclick 293 178\nkey ESCAPE\n"
                // Hitboxes (row 11): the Mode cycle steps to Rainbow.
                + wheel(2) + "click 310 152\nclick 263 66\nkey ESCAPE\n"
                // Cosmetics (row 13): Open closet.
                + wheel(2) + "click 310 152\nclick 213 188\nframe\nkey ESCAPE\nkey ESCAPE\n"
                // Latency Tuning (row 17): Latency chart.
                + wheel(3) + "click 310 176\nclick 213 188\nframe\nkey ESCAPE\nkey ESCAPE\n"
                // Predictions (row 18): Apply high-ping preset.
                + wheel(1) + "click 310 176\nclick 213 188\nkey ESCAPE\n"
                // Experimental (row 22): Forget this server's tuning (no server: every profile).
                + wheel(4) + "click 310 176\nclick 213 188\nframe\n");

        // Only three frame commands are issued: on the closet, on the chart, and on the final
        // Experimental page.
        assertEquals(Arrays.asList("QuasarCosmeticsCloset", "QuasarLatencyChart", "QuasarModuleConfig"),
                GameRun.screens(out), out);
        Properties config = GameRun.config(gameDir);
        // Pressing V saves the same 47 that KeybindTest checks through the Controls screen.
        assertEquals("47", config.getProperty("zoomKeyCode"), out);
        assertEquals("0.5", config.getProperty("zoomLevel"));
        assertEquals("true", config.getProperty("smoothZoom"));
        // One step of the Mode cycle from its default saves 1.
        assertEquals("1", config.getProperty("hitboxMode"));
        // The high-ping preset turns latencyPrediction on.
        assertEquals("true", config.getProperty("latencyPrediction"));
        // trim lets the check pass with whitespace or a newline after the written object.
        assertEquals("{}", new String(Files.readAllBytes(profiles.toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    void aPageTallerThanTheScreenScrollsAndKeepsDoneClear() throws Exception {
        // Stats HUD (row 7): Done where the last toggle would stand unscrolled; then the page again,
        // scrolled to the end, and its last toggle (Prediction gaps) flipped.
        String out = GameRun.run(gameDir, "world\nkey RSHIFT\n" + wheel(2) + "click 310 152\nclick 293 212\nframe\n"
                + "click 310 152\n" + wheel(2) + "click 293 190\nframe\n");

        // The first frame is the menu again, which proves the click at 212 hit Done rather than a
        // toggle. The second frame is the scrolled page.
        assertEquals(Arrays.asList("QuasarModMenu", "QuasarModuleConfig"), GameRun.screens(out), out);
        // statsGaps saved as false shows that the click after scrolling reached the last toggle.
        assertEquals("false", GameRun.config(gameDir).getProperty("statsGaps"), out);
    }

    @Test
    void aClickOutsideTheListCancelsAWaitingKeyPicker() throws Exception {
        // Zoom (row 9): the key picker clicked, then a click above the list, then X.
        String out = GameRun.run(gameDir, "world\nkey RSHIFT\n" + wheel(6)
                + "click 310 104\nclick 263 66\nclick 60 30\nkey X\nframe\n");

        // The single frame, after X, is still the page, so the outside click closed nothing but
        // the picker.
        assertEquals(Arrays.asList("QuasarModuleConfig"), GameRun.screens(out), out);
        // The code stays 46, so X, pressed after the outside click, did not rebind zoom.
        assertEquals("46", GameRun.config(gameDir).getProperty("zoomKeyCode"), out);
    }
}
