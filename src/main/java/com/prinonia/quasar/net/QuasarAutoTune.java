package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.QuasarPing;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;
import com.prinonia.quasar.log.QuasarLog;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;

/**
 * Auto-tuner. On joining a server it samples the connection for a few seconds
 * (ping avg / jitter / loss), classifies the tier, and enables a runtime-only
 * OVERLAY that makes Quasar more aggressive on rough links.
 *
 * The overlay never mutates QuasarConfig. Getters are hot-path reads (volatile) and
 * fall back to the user's real config when no overlay is active.
 */
public final class QuasarAutoTune {
    private static final int IDLE = 0, TESTING = 1, APPLIED = 2;

    /** Connection quality tiers. */
    private static final int STABLE = 0, MODERATE = 1, UNSTABLE = 2;

    /**
     * Marks a sample whose status ping has not answered yet. It is negative, so every v < 0 check
     * also skips it.
     */
    private static final int PENDING = Integer.MIN_VALUE;
    private static final long SAMPLE_INTERVAL_MS = 1000L;

    // ---- state (render-thread only) ----
    private static int state = IDLE;
    private static long freezeEnd, nextSampleAt, resultUntil;
    private static String ip;
    private static int fired;
    /**
     * Holds up to 64 samples. One sample per second over at most 60 seconds fits, and fired caps
     * it.
     */
    private static final int[] samples = new int[64];

    // ---- overlay fields (volatile -> hot-path reads) ----
    private static volatile int ovStrength;
    private static volatile boolean ovAdaptive;
    private static volatile boolean ovPredEntity;
    private static volatile boolean ovCoalesce;
    private static volatile boolean ovCombat;
    private static volatile boolean ovUltra;
    private static volatile boolean ovSmooth;

    // ---- result surfaced to the panel HUD ----
    private static int tier = -1, avgMs, jitterMs, lossPct;

    private static volatile boolean active;
    private static volatile boolean pvpActive;
    private static volatile boolean profileActive;  // a saved profile seeded the overlay at join
    private static final int STRENGTH_CAP = 16; // upper bound for escalated strength

    private QuasarAutoTune() {}

    public static void onJoin(String serverIp) {
        // Also true in APPLIED, so clear() has to run before a later join can tune again.
        if (state != IDLE) return; // mid-test ignore further joins
        ip = serverIp;

        // Returning to a server we already tuned? Apply the saved tuning instantly;
        // with auto-tune on, re-test so it can adapt if the network has changed.
        QuasarProfiles.Profile p = QuasarProfiles.get(QuasarProfiles.normalize(serverIp));
        if (p != null) {
            applyProfile(p);
            if (QuasarConfig.autoTune) beginTest();
            else                       state = APPLIED; // no live test -> sticky saved overlay
            return;
        }
        if (QuasarConfig.autoTune) beginTest();
    }

    /** Start a fresh test: resets samples and arms the timers. */
    private static void beginTest() {
        fired = 0;
        for (int i = 0; i < samples.length; i++) samples[i] = PENDING;
        long now = Minecraft.getSystemTime();
        // The duration is clamped to 3..60 s, so a bad config value cannot produce a zero-length
        // or huge test.
        int dur = Math.max(3, Math.min(60, QuasarConfig.autoTuneDurationSec));
        freezeEnd = now + dur * 1000L;
        nextSampleAt = now; // first sample fires on the next tick
        // Only the measured overlay is dropped. A profile or pvp overlay still applies during the
        // test.
        active = false;     // drop the previous result overlay while sampling
        state = TESTING;
    }

    /** Apply a saved profile as the live overlay (and log). */
    private static void applyProfile(QuasarProfiles.Profile p) {
        ovPredEntity = p.predEntity; ovSmooth = p.smooth; ovCoalesce = p.coalesce;
        ovCombat = p.combat; ovUltra = p.ultra; ovAdaptive = p.adaptive; ovStrength = p.strength;
        tier = p.tier; avgMs = p.avgMs; jitterMs = p.jitterMs; lossPct = p.lossPct;
        profileActive = true;
        QuasarSocketTuner.retune();          // route send headroom with the overlay
        if (QuasarConfig.statsHud && avgMs > 0) QuasarStats.noteRealPing(avgMs); // live ms bar
        QuasarLog.log("auto-tune", "applied saved profile for " + ip
                + " (str=" + p.strength + " hit~" + p.hitRate + "% tier=" + p.tier + ")");
    }

    public static String serverKey() { return QuasarProfiles.normalize(ip); }

    /** Drop the overlays and the running test; saved profiles are kept. */
    public static void clear() {
        state = IDLE; active = false; pvpActive = false; profileActive = false;
        // The ov* fields are left in place. They stop applying because overlayOn() turns false.
        avgMs = 0;            // drop the live ms reading; profile remembers it
    }

    /** Overlay set by a caller-supplied mode; never saves a profile. */
    public static void pvpApply(boolean predEntity, boolean smooth, boolean coalesce,
                                boolean combat, boolean ultra, boolean adaptive, int strength) {
        ovPredEntity = predEntity; ovSmooth = smooth; ovCoalesce = coalesce;
        ovCombat = combat; ovUltra = ultra; ovAdaptive = adaptive;
        ovStrength = strength;
        pvpActive = true;
    }

    public static void pvpClear() { pvpActive = false; }

    // ---- freeze gate ----
    public static boolean isFrozen()  { return state == TESTING && QuasarConfig.autoTune; }
    public static boolean isTesting() { return state == TESTING; }
    /**
     * The pvp and profile overlays apply even with autoTune off. The measured overlay needs
     * autoTune on.
     */
    private static boolean overlayOn() { return pvpActive || profileActive || (active && QuasarConfig.autoTune); }
    public static boolean active()    { return overlayOn(); }
    public static int avgPingMs()     { return avgMs; }

    // ---- network-layer effective values ----
    public static boolean tcpTuning()         { return overlayOn() ? true    : QuasarConfig.tcpTuning; }
    public static boolean ultraLatency()      { return overlayOn() ? ovUltra  : QuasarConfig.ultraLatency; }
    public static boolean packetCoalescing()  { return overlayOn() ? ovCoalesce : QuasarConfig.packetCoalescing; }
    public static boolean combatPriority()    { return overlayOn() ? ovCombat : QuasarConfig.combatPriority; }

    // ---- predictor gates ----
    public static boolean predictionsAndEntity()      { return overlayOn() ? ovPredEntity : (QuasarConfig.predictions && QuasarConfig.entityPrediction); }
    public static boolean entityPredictionAdaptive()  { return overlayOn() ? ovAdaptive : QuasarConfig.entityPredictionAdaptive; }
    public static int entityPredictionStrength()      { return overlayOn() ? ovStrength : QuasarConfig.entityPredictionStrength; }
    public static boolean predictionsAndSmooth()      { return overlayOn() ? ovSmooth : (QuasarConfig.predictions && QuasarConfig.smoothCorrection); }

    // ---- render-thread tick ----
    public static void tick(Minecraft mc) {
        if (state != TESTING) return;
        // Dropping out here also turns off any profile overlay.
        if (!QuasarConfig.autoTune) { clear(); return; } // user turned it off mid-test
        long now = Minecraft.getSystemTime();
        // Samples are sent at most once per second. Their replies fill slots asynchronously and
        // may arrive after classification.
        if (now >= nextSampleAt && fired < samples.length && ip != null) {
            final int slot = fired++;
            nextSampleAt = now + SAMPLE_INTERVAL_MS;
            QuasarPing.statusPing(ip, ms -> samples[slot] = ms);
        }
        // Classifies once at the deadline, using whatever replies have arrived by then.
        if (now >= freezeEnd) {
            classifyAndApply();
            state = APPLIED; resultUntil = now + 4000L;
        }
    }

    /** Mean + jitter (stddev) + fail fraction -> tier -> overlay. */
    private static void classifyAndApply() {
        // Pending slots count neither as received nor as lost. Only answered failures, which are
        // negative, add to the loss.
        long sum = 0; int valid = 0, got = 0, loss = 0;
        for (int i = 0; i < fired; i++) {
            int v = samples[i];
            if (v == PENDING) continue;
            got++;
            if (v < 0) loss++; else { sum += v; valid++; }
        }
        // With no successful reply, avg is 9999 and loss is 100%, which forces UNSTABLE.
        double avg = valid > 0 ? (double) sum / valid : 9999;
        double var = 0;
        if (valid > 0) {
            for (int i = 0; i < fired; i++) {
                int v = samples[i];
                if (v < 0) continue;
                double d = v - avg; var += d * d;
            }
            var /= valid;
        }
        double jitter = Math.sqrt(var);
        double lossFrac = got > 0 ? (double) loss / got : 1.0;
        avgMs = (int) Math.round(avg); jitterMs = (int) Math.round(jitter); lossPct = (int) Math.round(lossFrac * 100);

        // STABLE needs zero loss. For example, avg 120 ms, jitter 30 ms and 5% loss gives
        // MODERATE, while any avg of 200 ms or more gives UNSTABLE.
        int measuredTier = lossFrac == 0 && avg < 80 && jitter < 15 ? STABLE
                        : avg < 200 && jitter < 50 && lossFrac <= 0.10 ? MODERATE : UNSTABLE;
        tier = measuredTier;

        // If we've tuned this server before, start from the saved tuning and only
        // escalate if THIS measurement is worse than the saved tier.
        String key = QuasarProfiles.normalize(ip);
        QuasarProfiles.Profile prev = QuasarProfiles.get(key);
        if (prev != null) {
            ovPredEntity = prev.predEntity; ovSmooth = prev.smooth; ovCoalesce = prev.coalesce;
            ovCombat = prev.combat; ovUltra = prev.ultra; ovAdaptive = prev.adaptive;
            ovStrength = prev.strength;
            // A tier that is the same or better keeps the saved overlay as is. A saved tier below
            // 0 never escalates.
            if (prev.tier >= 0 && measuredTier > prev.tier) {
                // Worse than the saved tier -> enable everything and raise strength.
                ovUltra = true; ovCoalesce = true; ovCombat = true; ovPredEntity = true; ovSmooth = true; ovAdaptive = true;
                // Each worse run adds 2 to the strength, capped at 16. For example, 15 becomes 16.
                ovStrength = Math.min(STRENGTH_CAP, prev.strength + 2);
            }
        } else {
            applyTier(measuredTier);
        }
        active = true;

        QuasarSocketTuner.retune();

        // Feed the measured ping into the ms bar right away.
        if (QuasarConfig.statsHud && avgMs > 0) QuasarStats.noteRealPing(avgMs);

        // Remember this server's tuning so it's applied instantly on the next join.
        QuasarProfiles.putAutoTune(key, ovPredEntity, ovSmooth, ovCoalesce, ovCombat,
                ovUltra, ovAdaptive, ovStrength, measuredTier, avgMs, jitterMs, lossPct);

        QuasarLog.log("auto-tune", "result " + tierName(measuredTier)
                + " (avg=" + avgMs + "ms jitter=" + jitterMs + "ms loss=" + lossPct + "% samples=" + valid
                + ") -> overlay " + (prev != null ? "seeded from saved profile" : "applied"));
    }

    private static void applyTier(int t) {
        ovAdaptive = true;
        if (t == STABLE) { // good link -> modest
            ovUltra = false; ovCoalesce = false; ovCombat = false;
            ovPredEntity = false; ovSmooth = false; ovStrength = 3;
        } else if (t == MODERATE) {
            ovUltra = true; ovCoalesce = true; ovCombat = true;
            ovPredEntity = true; ovSmooth = true; ovStrength = 6;
        } else { // UNSTABLE -> max responsiveness
            ovUltra = true; ovCoalesce = true; ovCombat = true;
            ovPredEntity = true; ovSmooth = true; ovStrength = 12;
        }
    }

    private static String tierName(int t) { return t == STABLE ? "STABLE" : t == MODERATE ? "MODERATE" : "UNSTABLE"; }

    // ---- overlay: shown while testing and briefly after the result ----
    public static void renderOverlay(Minecraft mc, FontRenderer fr) {
        long now = Minecraft.getSystemTime();
        boolean testing = isTesting();
        // The result stays up for 4 s after the test.
        boolean showResult = state == APPLIED && now < resultUntil && QuasarConfig.autoTune;
        if ((!testing && !showResult) || mc == null || fr == null) return;

        ScaledResolution sr = new ScaledResolution(mc);
        int w = sr.getScaledWidth(), cx = w / 2, top = sr.getScaledHeight() / 5;
        int pw = 150;
        QuasarTheme.drawPanel(cx - pw, top, cx + pw, top + 52);
        QuasarTheme.drawCenteredGlow(fr, "QUASAR AUTO-TUNE", cx, top + 6, 1.5f, QuasarColors.SKY, QuasarColors.CYAN);

        String line1, line2;
        if (testing) {
            // Rounds up, so the countdown shows 1s until the test actually ends.
            int remaining = (int) Math.ceil((freezeEnd - now) / 1000.0);
            int liveAvg = liveAvg();
            line1 = "Testing connection... " + Math.max(0, remaining) + "s   "
                    + (liveAvg >= 0 ? "avg " + liveAvg + "ms" : "");
            line2 = "Stay still - do not move";
        } else {
            line1 = "Connection: " + tierName(tier) + "   avg " + avgMs + "ms  jitter " + jitterMs + "ms";
            line2 = "Tuning applied for this session";
        }
        drawCentered(fr, line1, cx, top + 26, QuasarColors.TEXT);
        drawCentered(fr, line2, cx, top + 38, QuasarColors.TEXT_DIM);
    }

    private static void drawCentered(FontRenderer fr, String s, int cx, int y, int color) {
        fr.drawStringWithShadow(s, cx - fr.getStringWidth(s) / 2f, y, color);
    }

    /** Running mean over fired-and-resolved samples (for the live testing read). */
    private static int liveAvg() {
        long sum = 0; int n = 0;
        for (int i = 0; i < fired; i++) {
            int v = samples[i];
            if (v != PENDING && v >= 0) { sum += v; n++; }
        }
        // Integer division drops the fraction. -1 means no reply yet, and the avg text is then
        // left out.
        return n > 0 ? (int) (sum / n) : -1;
    }
}
