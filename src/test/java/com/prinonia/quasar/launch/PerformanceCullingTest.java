/*
 * Places two chests and three particles at known distances, ticks, draws, and adds five more near
 * particles. It reads the tile and particle counts from each frame's summary line.
 */
package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tile entities and particles past their distances are skipped, particles capped. */
class PerformanceCullingTest {

    @TempDir
    File gameDir;

    @Test
    void farTileEntitiesAndParticlesAreSkippedAndParticlesCapped() throws Exception {
        ServerConfig.write(gameDir, "tileCullDistance=16\nparticleCullDistance=8\nparticleCap=true\nparticleMaxCount=4\n");
        // Chests 10 and 30 blocks away; one particle 12 away, two 4 away; then five more near.
        String out = GameRun.run(gameDir, "world\nreceive block 0 0 10 chest\nreceive block 0 0 30 chest\n"
                + "receive particles 0 1 12 1\nreceive particles 0 1 4 2\ntick\nframe\n"
                + "receive particles 0 1 4 5\ntick\nframe\n");

        // In the first frame the chest at 10 is inside 16 and the one at 30 is not. The particle
        // at 12 is past 8, which leaves the two at 4.
        assertTrue(out.contains("tiles 1 particles 2\n"), out);
        // After five more near particles arrive, the cap of 4 holds the count down.
        assertTrue(out.contains("tiles 1 particles 4\n"), out);
    }
}
