/*
 * Launches the game twice on one temporary directory. The first run enters a world, opens the mod
 * menu, scrolls to the Borderless Window row and clicks it, expecting the window line to change
 * from 854x480 to an undecorated 1920x1080 and the setting to be saved. The second run must start
 * borderless and return to the window on F11.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Window branding, and borderless from the mod menu and on F11. */
class WindowTest {

    /**
     * Each check adds the size and the rest of the line up to its newline, so "854x480 icons 2\n"
     * cannot match the undecorated line, which has more text before its newline.
     */
    private static final String TITLE = "window \"Quasar  |  Minecraft 1.8.9\" ";

    @TempDir
    File gameDir;

    @Test
    void brandedWindowGoesBorderlessFromTheModMenuAndBackOnF11() throws Exception {
        StringBuilder script = new StringBuilder("frame\nworld\nkey RSHIFT\n");
        // Borderless Window is the 16th row: ten wheel notches bring it into the list.
        for (int i = 0; i < 10; i++) {
            script.append("wheel -120\n");
        }
        script.append("click 360 176\nframe\n");
        String out = GameRun.run(gameDir, script.toString());
        assertTrue(out.contains(TITLE + "854x480 icons 2\n"), out);
        assertTrue(out.contains(TITLE + "1920x1080 icons 2 undecorated\n"), out);
        // The saved value sits in the same gameDir the second run starts from, which is what lets
        // that run open borderless.
        assertEquals("true", GameRun.config(gameDir).getProperty("borderless"));

        // The next launch reads the saved setting: borderless from the start, F11 returns to the window.
        out = GameRun.run(gameDir, "frame\nkey F11\nframe\n");
        int borderless = out.indexOf(TITLE + "1920x1080 icons 2 undecorated\n");
        int windowed = out.indexOf(TITLE + "854x480 icons 2\n");
        // Both indexes must be found and in this order: if the borderless line is missing it is -1
        // and fails, and if F11 never produced the windowed line after it, windowed is -1 or
        // earlier and fails.
        assertTrue(borderless >= 0 && windowed > borderless, out);
    }
}
