package com.prinonia.quasar.net;

/**
 * Quasar measurement and diagnostics.
 *
 * <ul>
 *   <li><b>Interaction accuracy</b> — place/break accepted vs rejected.</li>
 *   <li><b>Hit rate</b> — melee attacks credited with a hit on the struck entity vs attempts.</li>
 *   <li><b>State-correction counts</b> — rubber-band and teleport counts.</li>
 *   <li><b>Tick variance</b> — game-tick gap stats.</li>
 *   <li><b>Real ping</b> — rolling round-trip samples.</li>
 * </ul>
 *
 * <p>All counters are plain (non-volatile) statics.
 */
public final class QuasarStats {

    private QuasarStats() {
    }

    // block interaction
    private static int placeOk, placeRej, breakOk, breakRej;

    /** Counts one block interaction outcome. */
    public static void noteBlock(boolean place, boolean ok) {
        if (place) { if (ok) { placeOk++; } else { placeRej++; } }
        else       { if (ok) { breakOk++; } else { breakRej++; } }
    }

    // state-correction signals
    private static int rubberbands, teleports;

    public static void noteRubberBand() { rubberbands++; }

    public static void noteTeleport() { teleports++; }

    // tick variance: gap length statistics in ticks.
    private static int gapCount, gapTickMax;

    private static long gapTickSum;

    /**
     * The sum is a long so many int gaps cannot overflow it. Any gap that is not positive never
     * raises the max above 0.
     */
    public static void noteGap(int ticks) {
        gapCount++;
        gapTickSum += ticks;
        if (ticks > gapTickMax) {
            gapTickMax = ticks;
        }
    }

    // real ping: ring buffer of the last PING_N samples.
    private static final int PING_N = 32;

    private static final int[] ping = new int[PING_N];

    private static int pingCount, pingIdx;

    public static void noteRealPing(int ms) {
        // Zero and negative samples are dropped so they never pull the average down.
        if (ms <= 0) {
            return;
        }
        // The mask works as modulo only because PING_N is a power of two. When pingIdx overflows
        // to negative, the mask still yields 0..31.
        ping[pingIdx++ & (PING_N - 1)] = ms;
        // Slots fill in order from 0, so the first pingCount slots are exactly the filled ones.
        if (pingCount < PING_N) {
            pingCount++;
        }
    }

    // hit-rate: a ring buffer of recent attacks; an attack "lands" if a hit on the same entity
    // id is reported within the attribution window. Miss = attempts - landed.
    private static final int ATK = 32;

    private static final int[] atkId = new int[ATK];

    private static final long[] atkTime = new long[ATK];

    private static final boolean[] atkMatched = new boolean[ATK];

    private static int atkIdx, hitAttempts, hitLanded;

    public static void recordAttack(int entityId) {
        hitAttempts++;
        // Same power-of-two mask as the ping ring. After 32 attacks the oldest slot is
        // overwritten, matched or not.
        int i = (atkIdx++) & (ATK - 1);
        atkId[i] = entityId;
        atkTime[i] = System.currentTimeMillis();
        atkMatched[i] = false;
    }

    /** Credits the first unmatched recent attack on entityId within the attribution window. */
    public static void onEntityHit(int entityId) {
        long now = System.currentTimeMillis();
        long window = hitWindow();
        for (int i = 0; i < ATK; i++) {
            // A zero time marks a slot never written since clear(). Slots are scanned in array
            // order, not newest first.
            if (!atkMatched[i] && atkTime[i] != 0L && atkId[i] == entityId
                    && now - atkTime[i] <= window) {
                atkMatched[i] = true;
                hitLanded++;
                return;
            }
        }
    }

    /** Attribution window for crediting a hit back to a recent swing. */
    private static long hitWindow() {
        int p = LatencyPrediction.lastMs;
        if (p <= 0) {
            p = 300;
        }
        // Ping plus 250, clamped to 400..1500. With no ping, 300 gives 550; 100 gives 400; 1400
        // gives 1500.
        return Math.max(400L, Math.min(1500L, p + 250L));
    }

    // ---- read side; rates are percentages, -1 when there is no data ----
    public static int  placeRate()   { int t = placeOk + placeRej; return t > 0 ? (placeOk * 100) / t : -1; }
    public static int  breakRate()   { int t = breakOk + breakRej; return t > 0 ? (breakOk * 100) / t : -1; }
    /**
     * Integer percent, truncated: 2 landed of 3 gives 66.
     */
    public static int  hitRate()     { return hitAttempts > 0 ? (hitLanded * 100) / hitAttempts : -1; }
    public static int  attempts()    { return hitAttempts; }
    public static int  landed()      { return hitLanded; }
    public static int  rejections()  { return placeRej + breakRej; }
    public static int  rubberbands()  { return rubberbands; }
    public static int  teleports()   { return teleports; }
    public static int  gapAvg()      { return gapCount > 0 ? (int) (gapTickSum / gapCount) : -1; }
    public static int  gapMax()      { return gapTickMax; }

    public static int pingAvg() {
        if (pingCount == 0) {
            return -1;
        }
        long s = 0;
        for (int i = 0; i < pingCount; i++) { s += ping[i]; }
        return (int) (s / pingCount);
    }

    public static int pingJitter() {
        if (pingCount == 0) {
            return -1;
        }
        // Population standard deviation around the truncated average. Samples 10 and 20 give an
        // average of 15 and a jitter of 5.
        int a = pingAvg();
        long v = 0;
        for (int i = 0; i < pingCount; i++) {
            long d = ping[i] - a;
            // The widening happens before multiplying so large squares cannot overflow an int.
            v += d * d;
        }
        return (int) Math.round(Math.sqrt((double) v / pingCount));
    }

    /** Reset all counters and ring buffers. */
    public static void clear() {
        placeOk = placeRej = breakOk = breakRej = hitLanded = hitAttempts = 0;
        rubberbands = teleports = gapCount = gapTickMax = 0;
        gapTickSum = 0;
        // The ping array is not zeroed; pingCount 0 hides the old values.
        pingCount = pingIdx = 0;
        atkIdx = 0;
        for (int i = 0; i < ATK; i++) {
            atkId[i] = 0;
            // A zeroed time keeps onEntityHit from crediting attacks made before the clear.
            atkTime[i] = 0L;
            atkMatched[i] = false;
        }
    }
}
