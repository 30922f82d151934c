package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Fullbright sets the game's gamma to gammaLevel (100 by default) and gives the old gamma back when off or at quit. */
class FullbrightTest {

    /** Flips Fullbright (mod menu row 10), then saves the game's options: Escape, Options..., Done. */
    private static final String FLIP_AND_SAVE = "world\nkey RSHIFT\nwheel -120\nwheel -120\nwheel -120\nwheel -120\n"
            + "click 360 176\nkey ESCAPE\nkey ESCAPE\nclick 150 145\nclick 213 213\n";

    @TempDir
    File gameDir;

    @Test
    void fullbrightSetsGammaAndRestoresIt() throws Exception {
        File options = new File(gameDir, "options.txt");
        Files.write(options.toPath(), "gamma:0.5\n".getBytes(StandardCharsets.UTF_8));
        String out = GameRun.run(gameDir, FLIP_AND_SAVE + "frame\n");
        assertTrue(out.contains("gamma 100.00\n"), out);
        // The game quits with Fullbright on: the options keep the user's own gamma.
        assertTrue(new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8).startsWith("gamma:0.5\n"), out);

        // Next launch: on from the start (the old gamma kept aside), then switched off.
        out = GameRun.run(gameDir, FLIP_AND_SAVE);
        assertTrue(new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8).startsWith("gamma:0.5\n"), out);
    }
}
