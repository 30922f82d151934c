package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.log.QuasarLog;

public final class CorrectionState {
    public static double offX, offY, offZ;
    private static final double MAX_EASE = 8.0;

    private CorrectionState() {}

    /**
     * Called when the server repositions us. (px,py,pz) is where we were, (npx,npy,npz)
     * is the corrected server position.
     */
    public static void onCorrection(double px, double py, double pz, double npx, double npy, double npz) {
        // The ease offset is the error from our position to the server's, so that the render
        // position can start where we were and ease toward the correction.
        double dx = npx - px, dy = npy - py, dz = npz - pz;
        double dist = Math.sqrt(dx*dx + dz*dz);
        // Large planar jumps are teleports: snap instantly instead of easing.
        boolean huge = (dx*dx + dz*dz) > MAX_EASE * MAX_EASE;
        if (huge) {
            QuasarLog.noteTeleport();
            QuasarLog.log("teleport", String.format("server teleport %.2f blocks (no ease): d=(%.2f,%.2f,%.2f)",
                    dist, dx, dy, dz));
            if (QuasarConfig.statsHud) QuasarStats.noteTeleport();
        } else if (dist > 0.15 || Math.abs(dy) > 0.15) {
            QuasarLog.noteRubberband();
            QuasarLog.log("correction", String.format("rubber-band %.2f blocks: d=(%.2f,%.2f,%.2f)",
                    dist, dx, dy, dz));
            if (QuasarConfig.statsHud) QuasarStats.noteRubberBand();
        }
        // Teleports, and corrections with smoothing off, leave no offset at all, so nothing is
        // eased.
        if (huge || !QuasarAutoTune.predictionsAndSmooth()) { clear(); return; }
        offX = dx; offY = dy; offZ = dz;
    }

    /** Ease offsets toward zero each tick. */
    public static void tick() {
        // Each tick keeps 60% of the offset. A 1.0 offset is about 0.006 after 10 ticks and is
        // then zeroed.
        offX *= 0.6; offY *= 0.6; offZ *= 0.6;
        // Clears only when all three axes are below 0.01, so one small axis is not zeroed while
        // another is still easing.
        if (Math.abs(offX) < 0.01 && Math.abs(offY) < 0.01 && Math.abs(offZ) < 0.01) clear();
    }

    public static void clear() { offX = 0; offY = 0; offZ = 0; }
}
