/*
 * Configures Smart Armor with style 2 in red, receives worn armour and a chest, ticks, and counts
 * the highlight draw lines in the frame.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A container the server opens shows its armour upgrades highlighted in the chosen style and colour. */
class SmartArmorTest {

    @TempDir
    File gameDir;

    @Test
    void upgradesInAnOpenedChestAreHighlighted() throws Exception {
        // Style 2: a fill (alpha 110) and an outline (four sides), in red.
        ServerConfig.write(gameDir, "smartArmor=true\nsmartArmorStyle=2\nsmartArmorColor=-65536\n");

        // Worn: diamond helmet, iron chestplate. Upgrades in the chest: the diamond chestplate and the leggings.
        String out = GameRun.run(gameDir, "world\nreceive armor diamond_helmet iron_chestplate\n"
                + "receive chest diamond_helmet diamond_chestplate iron_leggings stick\ntick\nframe\n");

        // The received chest opens as a GuiChest screen.
        assertTrue(out.contains("screen GuiChest\n"), out);
        // Two fill draws with alpha 6E, which is 110, one per upgrade. The counts use split with
        // limit −1, minus one.
        assertEquals(2, out.split("draw 7 x4 #6EFF0000\n", -1).length - 1, out);
        // Eight opaque outline draws, four sides for each of the two upgrades.
        assertEquals(8, out.split("draw 7 x4 #FFFF0000\n", -1).length - 1, out);
    }
}
