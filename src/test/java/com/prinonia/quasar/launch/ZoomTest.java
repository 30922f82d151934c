/*
 * Reads the "camera fov ... yaw ..." lines that scripted runs print and checks zoom through them.
 * One run holds C, rebinds zoom to V on the mod menu's zoom page, and checks that V then zooms and
 * C no longer does. A smooth-zoom run checks that the field of view eases in and out rather than
 * jumping, and that the yaw follows a pointer move gradually.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Holding the zoom key scales the FOV (70 by default) by zoomLevel 0.33. */
class ZoomTest {

    @TempDir
    File gameDir;

    /** The camera lines of the frames: {fov, yaw} each. */
    private static List<float[]> cameras(String out) {
        List<float[]> list = new ArrayList<float[]>();
        // (?m) lets ^ and $ match at each line, so only whole camera lines count, in output order;
        // a value Float.parseFloat cannot read throws and fails the test.
        Matcher m = Pattern.compile("(?m)^camera fov (\\S+) yaw (\\S+)$").matcher(out);
        while (m.find()) {
            list.add(new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))});
        }
        return list;
    }

    @Test
    void holdingTheKeyZoomsAndTheKeyReboundInTheZoomPageTakesOver() throws Exception {
        // Each key change is followed by a tick before its frame; at the end C is released and V
        // pressed before the same tick, so the last frame shows V alone.
        String out = GameRun.run(gameDir, "world\npress C\ntick\nframe\nrelease C\ntick\nframe\n"
                // Zoom page (mod menu row 9): the key picker, then V; back to the game.
                + "key RSHIFT\nwheel -120\nwheel -120\nwheel -120\nwheel -120\nclick 310 152\nclick 263 66\n"
                + "key V\nkey ESCAPE\nkey ESCAPE\npress C\ntick\nframe\nrelease C\npress V\ntick\nframe\n");
        List<float[]> cams = cameras(out);

        // 70 * 0.33 = 23.1: zoomed while C is held, 70 after release, still 70 while C is held
        // after the rebind, and 23.1 again with V.
        assertEquals(Arrays.asList(23.1F, 70F, 70F, 23.1F),
                Arrays.asList(cams.get(0)[0], cams.get(1)[0], cams.get(2)[0], cams.get(3)[0]), out);
    }

    @Test
    void smoothZoomEasesTheFovAndMouseLookGlides() throws Exception {
        // Written into the config before the launch, so the run starts with smooth zoom on.
        ServerConfig.write(gameDir, "smoothZoom=true\n");

        // The pointer moves 10 GUI px (20 window px: 3 degrees of yaw) while zoomed.
        String out = GameRun.run(gameDir, "move 100 100\nworld\npress C\ntick\nframe\nmove 110 100\nframe\n"
                + "sleep 100\nframe\nsleep 100\nframe\nsleep 100\nframe\nsleep 100\nframe\nrelease C\ntick\nframe\n");
        // Index 0 is the frame right after the press, 1 the frame after the pointer move, 2 to 5
        // the frames after each 100 ms sleep, and 6 the frame after the release; the yaw runs 0,
        // then 1.5 (half of 3), then 1.5 + 0.75 = 2.25.
        List<float[]> cams = cameras(out);

        // Already moving toward 23.1 but not there: the FOV eases rather than jumping.
        assertTrue(cams.get(0)[0] > 23.1F && cams.get(0)[0] < 70F, out);
        // After the four 100 ms sleeps the eased FOV has arrived at the zoomed value exactly.
        assertEquals(23.1F, cams.get(5)[0], out);
        // One frame after the release it is on its way back to 70 but has not reached it.
        assertTrue(cams.get(6)[0] > 23.1F && cams.get(6)[0] < 70F, out);
        // Half of the turn at once, then half of what is left each frame.
        assertEquals(Arrays.asList(0F, 1.5F, 2.25F),
                Arrays.asList(cams.get(0)[1], cams.get(1)[1], cams.get(2)[1]), out);
    }
}
