package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The game launched through LaunchWrapper with the tweaker boots Quasar. */
class BootTest {

    @TempDir
    File gameDir;

    @Test
    void launchCreatesConfigLogsInitAndPassesArgumentsOnOnce() throws Exception {
        String out = GameRun.run(gameDir, "frame\n");

        assertTrue(new File(gameDir, "config/quasar.properties").isFile(), out);
        assertTrue(out.contains("[Quasar] init - v"), out);
        // Mixins applied: the title screen is Quasar's.
        assertTrue(out.contains("screen QuasarMainMenu"), out);

        Matcher args = Pattern.compile("(?m)^args: (.*)$").matcher(out);
        assertTrue(args.find(), out);
        for (String flag : new String[] {"--version", "--gameDir", "--assetsDir"}) {
            assertEquals(1, args.group(1).split(flag, -1).length - 1, flag + " in " + args.group(1));
        }
    }
}
