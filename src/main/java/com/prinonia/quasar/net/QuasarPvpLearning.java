/*
 * Hill-climbs a set of network and prediction settings on the current server to raise the
 * percentage of hit attempts that land. tick starts a run from AutoTune's current settings and
 * measures a warm-up window as the baseline. It then changes one setting per trial window and
 * keeps the change only if a second, confirming window is at least as good as the best; otherwise
 * it reverts. Without continuous learning, a run ends when the target is met twice in a row, after
 * six non-improving moves, or after an hour. The best settings are applied through AutoTune and
 * stored in QuasarProfiles under the server key.
 */
package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.hud.QuasarToast;
import com.prinonia.quasar.log.QuasarLog;

import net.minecraft.client.Minecraft;

public final class QuasarPvpLearning {
    private QuasarPvpLearning() {
    }

    /**
     * OFF until tick begins a run, WARMUP during the baseline window, RUNNING while trying moves,
     * DONE after finish until clear.
     */
    private static final int OFF = 0, WARMUP = 1, RUNNING = 2, DONE = 3;

    /**
     * These are the default-mode limits. Continuous learning ignores the hour limit, uses 16
     * attempts and 12 s per window, and caps strength at 20.
     */
    private static final long MAX_MS = 3600000L;
    private static final int MIN_ATTEMPTS = 24;
    private static final long MIN_WINDOW_MS = 20000L;
    /**
     * A trial must beat the best rate by more than 4 points before it is confirmed; with a best of
     * 50, it needs 55 or more.
     */
    private static final int MARGIN = 4;
    private static final int STRENGTH_CAP = 16;
    /**
     * This is both the number of move kinds in applyMove and the count of non-improving moves that
     * ends a run.
     */
    private static final int MOVES = 6;

    private static int state = OFF;
    private static long startTime;
    private static String serverKey = "";

    /**
     * QuasarStats counter values at the moment the window opened; windowRate works from the
     * difference to the current totals.
     */
    private static long windowStart;
    private static int windowAttempts0;
    private static int windowLanded0;
    private static int bestRate;

    private static int moveIndex;
    private static int noImprove;
    private static int stableWindows;

    /**
     * k* hold the settings in force, s* the values from before the current move (used by revert),
     * and best* the best-rated settings so far.
     */
    private static boolean kPredEntity, kSmooth, kCoalesce, kCombat, kUltra, kAdaptive;
    private static int kStrength;
    private static boolean lastUltra;

    private static boolean sPredEntity, sSmooth, sCoalesce, sCombat, sUltra, sAdaptive;
    private static int sStrength;

    /**
     * True while a promising trial is measured a second time before it is accepted.
     */
    private static boolean confirming;

    private static boolean bestPredEntity, bestSmooth, bestCoalesce, bestCombat, bestUltra, bestAdaptive;
    private static int bestStrength;

    public static boolean active() {
        return state == WARMUP || state == RUNNING;
    }

    /** Stops learning; persists the best result if a run was under way or finished. */
    public static void clear() {
        // A run still in warm-up has no baseline, so it saves nothing.
        if (state == RUNNING || state == DONE)
            saveProfile();
        state = OFF;
        QuasarAutoTune.pvpClear();
    }

    private static void saveProfile() {
        // bestRate stays -1 until the warm-up window ends. A stored profile with a higher hitRate
        // is also kept: stored 60 against a best of 55 leaves the profile untouched.
        if (bestRate < 0)
            return;
        QuasarProfiles.Profile cur = QuasarProfiles.get(serverKey);
        if (cur != null && cur.hitRate > bestRate)
            return;
        QuasarProfiles.putKnobs(serverKey, bestPredEntity, bestSmooth, bestCoalesce, bestCombat, bestUltra,
                bestAdaptive, bestStrength, bestRate);
    }

    private static int minAttempts() {
        return QuasarConfig.continuousLearning ? 16 : MIN_ATTEMPTS;
    }

    private static long minWindowMs() {
        return QuasarConfig.continuousLearning ? 12000L : MIN_WINDOW_MS;
    }

    private static int strengthCap() {
        return QuasarConfig.continuousLearning ? 20 : STRENGTH_CAP;
    }

    private static boolean shouldStopConverged() {
        if (noImprove < MOVES)
            return false;
        if (QuasarConfig.continuousLearning) {
            noImprove = 0;
            return false;
        }
        return true;
    }

    /** Starts learning on a server while AutoTune isn't testing, then evaluates each matured window. */
    public static void tick(Minecraft mc) {
        if (mc == null || mc.thePlayer == null || mc.theWorld == null)
            return;
        // Turning off both options stops the run, which saves any result found.
        if (!QuasarConfig.pvpLearning && !QuasarConfig.continuousLearning) {
            if (state != OFF)
                clear();
            return;
        }

        if (state == OFF) {
            // A run starts only on a server and not while AutoTune is testing.
            if (mc.getCurrentServerData() == null)
                return;
            if (QuasarAutoTune.isTesting())
                return;
            begin();
            return;
        }
        if (state == DONE)
            return;

        long now = Minecraft.getSystemTime();
        if (!QuasarConfig.continuousLearning && now - startTime >= MAX_MS) {
            finish("Time limit reached");
            return;
        }

        int attemptsNow = QuasarStats.attempts();
        // Both limits must be reached: 24 attempts within 15 s still waits until 20 s have passed.
        boolean windowMature = (attemptsNow - windowAttempts0) >= minAttempts()
                && (now - windowStart) >= minWindowMs();
        if (!windowMature)
            return;
        int rate = windowRate(attemptsNow, QuasarStats.landed());

        // The warm-up rate becomes the baseline even if it is low, and the current settings become
        // the best so far.
        if (state == WARMUP) {
            bestRate = rate;
            snapshotBest();
            QuasarLog.log("pvp-learn", "baseline hit~" + rate + "% target " + QuasarConfig.pvpLearningTarget + "%");
            startNextMove(now);
            return;
        }

        evaluate(now, rate);
    }

    private static void begin() {
        startTime = Minecraft.getSystemTime();
        serverKey = QuasarAutoTune.serverKey();

        kCombat = QuasarAutoTune.combatPriority();
        kUltra = QuasarAutoTune.ultraLatency();
        kCoalesce = QuasarAutoTune.packetCoalescing();
        kPredEntity = QuasarAutoTune.predictionsAndEntity();
        kSmooth = QuasarAutoTune.predictionsAndSmooth();
        kAdaptive = QuasarAutoTune.entityPredictionAdaptive();
        kStrength = QuasarAutoTune.entityPredictionStrength();
        lastUltra = kUltra;
        QuasarAutoTune.pvpApply(kPredEntity, kSmooth, kCoalesce, kCombat, kUltra, kAdaptive, kStrength);
        // The socket is retuned once at start; after that, applyCurrent retunes only when the
        // ultra setting changes.
        QuasarSocketTuner.retune();

        // -1 marks that no baseline exists yet, which also blocks saveProfile.
        bestRate = -1;
        moveIndex = 0;
        noImprove = 0;
        stableWindows = 0;
        confirming = false;
        snapshotBest();

        openWindow(Minecraft.getSystemTime());
        state = WARMUP;
        QuasarLog.log("pvp-learn", "started (seeded from current settings)");
    }

    private static void applyCurrent() {
        QuasarAutoTune.pvpApply(kPredEntity, kSmooth, kCoalesce, kCombat, kUltra, kAdaptive, kStrength);
        if (kUltra != lastUltra) {
            QuasarSocketTuner.retune();
            lastUltra = kUltra;
        }
    }

    private static void openWindow(long now) {
        windowStart = now;
        windowAttempts0 = QuasarStats.attempts();
        windowLanded0 = QuasarStats.landed();
    }

    private static int windowRate(int attemptsNow, int landedNow) {
        int da = attemptsNow - windowAttempts0;
        int dl = landedNow - windowLanded0;
        // The rate is a whole percentage rounded down: 7 landed of 24 attempts gives 29. A window
        // with no attempts gives 0.
        return da > 0 ? (dl * 100 / da) : 0;
    }

    private static void snapshot() {
        sPredEntity = kPredEntity;
        sSmooth = kSmooth;
        sCoalesce = kCoalesce;
        sCombat = kCombat;
        sUltra = kUltra;
        sAdaptive = kAdaptive;
        sStrength = kStrength;
    }

    private static void revert() {
        kPredEntity = sPredEntity;
        kSmooth = sSmooth;
        kCoalesce = sCoalesce;
        kCombat = sCombat;
        kUltra = sUltra;
        kAdaptive = sAdaptive;
        kStrength = sStrength;
        applyCurrent();
    }

    /**
     * Each move changes one setting, and turning entity prediction on also turns adaptive on. Move
     * 3 raises strength by 2 up to the cap, so 15 becomes 16 under a cap of 16. It returns false
     * when entity prediction is off or strength is already at the cap.
     */
    private static boolean applyMove(int idx) {
        switch (idx) {
        case 0:
            kCombat = !kCombat;
            return true;
        case 1:
            kUltra = !kUltra;
            return true;
        case 2:
            kPredEntity = !kPredEntity;
            if (kPredEntity)
                kAdaptive = true;
            return true;
        case 3:
            if (kPredEntity && kStrength < strengthCap()) {
                kStrength = Math.min(strengthCap(), kStrength + 2);
                return true;
            }
            return false;
        case 4:
            kCoalesce = !kCoalesce;
            return true;
        case 5:
            kSmooth = !kSmooth;
            return true;
        default:
            return false;
        }
    }

    private static void startNextMove(long now) {
        // Tries up to six moves, starting at moveIndex and wrapping around. The settings are
        // snapshotted before each try so revert can restore them. A move that cannot apply counts
        // as no improvement and may end the run.
        for (int tried = 0; tried < MOVES; tried++) {
            int idx = moveIndex;
            moveIndex = (moveIndex + 1) % MOVES;
            snapshot();
            if (applyMove(idx)) {
                applyCurrent();
                openWindow(now);
                state = RUNNING;
                return;
            }
            noImprove++;
            if (shouldStopConverged()) {
                finish("Best output");
                return;
            }
        }

        // When no move applies, continuous mode measures the current settings in a new window, and
        // default mode finishes.
        if (QuasarConfig.continuousLearning) {
            openWindow(now);
            state = RUNNING;
        } else {
            finish("Best output");
        }
    }

    private static void evaluate(long now, int rate) {
        // The target must be met in two consecutive windows of any kind, trial or confirming,
        // before a default-mode run finishes.
        if (rate >= QuasarConfig.pvpLearningTarget) {
            stableWindows++;
            if (stableWindows >= 2 && !QuasarConfig.continuousLearning) {
                finish("Target reached");
                return;
            }
        } else {
            stableWindows = 0;
        }

        if (confirming) {
            confirming = false;
            // The confirming window only has to match the best, not beat it by the margin.
            // Accepted settings become the best and are saved at once.
            if (rate >= bestRate) {
                bestRate = rate;
                snapshotBest();
                noImprove = 0;
                saveProfile();
                QuasarLog.log("pvp-learn", "improved -> hit~" + bestRate + "% (str=" + kStrength + ")");
            } else {
                revert();
                noImprove++;
            }
            if (shouldStopConverged()) {
                finish("Best output");
                return;
            }
            startNextMove(now);
            return;
        }

        // A gain beyond the margin opens a confirming window with the trial settings still
        // applied. Anything less is reverted.
        if (rate > bestRate + MARGIN) {
            confirming = true;
            openWindow(now);
            return;
        }

        revert();
        noImprove++;
        if (shouldStopConverged()) {
            finish("Best output");
            return;
        }
        startNextMove(now);
    }

    private static void snapshotBest() {
        bestPredEntity = kPredEntity;
        bestSmooth = kSmooth;
        bestCoalesce = kCoalesce;
        bestCombat = kCombat;
        bestUltra = kUltra;
        bestAdaptive = kAdaptive;
        bestStrength = kStrength;
    }

    private static void restoreBest() {
        kPredEntity = bestPredEntity;
        kSmooth = bestSmooth;
        kCoalesce = bestCoalesce;
        kCombat = bestCombat;
        kUltra = bestUltra;
        kAdaptive = bestAdaptive;
        kStrength = bestStrength;
        applyCurrent();
    }

    /** Settle on the best configuration found, persist it, toast, stop. */
    private static void finish(String reason) {
        // Setting DONE first makes later ticks return early.
        state = DONE;
        restoreBest();
        saveProfile();
        // When no baseline was ever measured, the toast reports that the best output was applied
        // instead of a rate.
        String line = reason + (bestRate >= 0 ? "  -  hits ~" + bestRate + "%" : "  -  best output applied");
        QuasarToast.show("PVP LEARNING", line, 6000L);
        QuasarLog.log("pvp-learn", "done (" + reason + "), best windowed hit~" + bestRate + "%");
    }
}
