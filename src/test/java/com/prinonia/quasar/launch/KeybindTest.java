/*
 * Runs one scripted game session that opens Options, then Controls, and rebinds the zoom key. It
 * then checks the drawn labels before and after the rebind and the key code saved in the config.
 * Every click coordinate assumes the scale-1 layout written to options.txt.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Quasar Zoom" in a "Quasar" section of Options → Controls; a key bound there goes into the config. */
class KeybindTest {

    /**
     * JUnit gives each test a new empty directory, which serves as the game directory, so no
     * options or config carry over between runs.
     */
    @TempDir
    File gameDir;

    @Test
    void controlsListTheZoomKeyUnderQuasarAndRebindingIsMirrored() throws Exception {
        // GUI scale 1, so the whole list fits the 854x480 window.
        Files.write(new File(gameDir, "options.txt").toPath(), "guiScale:1\n".getBytes(StandardCharsets.UTF_8));
        // Escape, Options..., Controls..., then the Quasar Zoom button and V.
        String out = GameRun.run(gameDir, "world\nkey ESCAPE\nclick 340 205\nclick 440 150\nframe\n"
                + "click 440 295\nkey V\nframe\n");

        // The first frame shows the default label C on the zoom row. The exact text positions tie
        // this check to the scale-1 layout.
        assertTrue(out.contains("text \"Quasar\" 409,273\ntext \"Quasar Zoom\" 327,291\ntext \"C\" 442,293\n"), out);
        assertTrue(out.contains("text \"Quasar Zoom\" 327,291\ntext \"V\" 442,293\n"), out);
        // The key code saved after pressing V must be 47.
        assertEquals("47", GameRun.config(gameDir).getProperty("zoomKeyCode"), out);
    }
}
