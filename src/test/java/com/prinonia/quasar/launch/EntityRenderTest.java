package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs #13 and #14: other players in the world, drawn through the game's entity pass. */
class EntityRenderTest {

    @TempDir
    File gameDir;

    private String play(String settings, String script) throws Exception {
        ServerConfig.write(gameDir, settings);
        return GameRun.run(gameDir, "world\n" + script + "tick\nframe\n");
    }

    @Test
    void hitboxesDrawTheBoxInTheChosenMode() throws Exception {
        // Gradient: hitboxColor at the bottom, hitboxColor2 at the top, instead of the white outline.
        String out = play("hitboxes=true\nhitboxMode=2\n", "spawn Near 3 0 0\n");
        assertTrue(out.contains("draw 1 x24 #FFFF5555 #FF55AAFF"), out);
        assertFalse(out.contains("draw 1 x24 #FFFFFFFF"), out);
    }

    @Test
    void entitiesPastTheCullDistanceAreNotDrawn() throws Exception {
        String out = play("entityCulling=true\ncullDistance=16\n", "spawn Near 10 0 0\nspawn Far 30 0 0\n");
        assertTrue(out.contains("text \"Near\""), out);
        assertFalse(out.contains("text \"Far\""), out);
    }
}
