package com.prinonia.quasar.log;

import com.prinonia.quasar.QuasarClient;
import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.net.LatencyPrediction;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;

/**
 * Per-player advanced log with a session summary.
 *
 * File: {@code quasar/logs/<uuid>.log}. A file is opened per player, keyed on the UUID
 * rather than the name. If the player changes, the old file is summarized and closed and the
 * new file is opened.
 *
 * {@link #noteVitals()} takes at most one realPing + tabPing sample per second into the session
 * aggregates. {@link #flushSummary()} writes a summary line (realPing min/avg/max/jitter, tabPing
 * range, corrections, prediction gaps, block actions). Each event line is
 * {@code HH:mm:ss.SSS | tabPing=.. | realPing=.. | category | message}.
 *
 * <p>Gated on {@link QuasarConfig#advancedLogging}; all IO failures are swallowed so logging can
 * never disturb the game.
 */
public final class QuasarLog {

    private static final Object LOCK = new Object();
    /**
     * SimpleDateFormat keeps mutable state. It is used only while holding LOCK.
     */
    private static final SimpleDateFormat TS = new SimpleDateFormat("HH:mm:ss.SSS");

    private static PrintWriter writer;
    private static UUID openFor;

    // Session aggregates, reset when a new player/file opens, flushed by flushSummary().
    private static long sessStartMs;
    private static boolean summarized;
    /**
     * The minimums start at MAX_VALUE so the first sample always replaces them. A tpMin still at
     * MAX_VALUE means no tab sample was taken.
     */
    private static int rpCount, rpMin = Integer.MAX_VALUE, rpMax;
    private static double rpSum, rpSumSq;
    private static int tpMin = Integer.MAX_VALUE, tpMax;
    private static int rubberbands, teleports, gaps, gapTickMax;
    private static long gapTickSum;
    private static int actions, rejections;
    private static long lastVitalsMs;

    private QuasarLog() {}

    /** Appends one timestamped line to the current player's log. */
    public static void log(final String cat, final String msg) {
        if (!QuasarConfig.advancedLogging) return;
        try {
            final Minecraft mc = Minecraft.getMinecraft();
            // With no player there is no UUID to key a file on, so the line is dropped.
            if (mc == null || mc.thePlayer == null) return;
            synchronized (LOCK) {
                final PrintWriter w = writerFor(mc);
                if (w == null) return;
                w.println(TS.format(new Date())
                        + " | tabPing=" + tabPing(mc)
                        + " | realPing=" + realPing()
                        + " | " + cat + " | " + msg);
                // Flushed per line, so the file holds every line even if the game exits without
                // close().
                w.flush();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Samples realPing and tabPing into the session aggregates; self-throttles to once per second.
     */
    public static void noteVitals() {
        if (!QuasarConfig.advancedLogging) return;
        try {
            final long now = System.currentTimeMillis();
            // Throttle to one sample per 1000 ms of wall clock.
            if (now - lastVitalsMs < 1000L) return;
            lastVitalsMs = now;
            final Minecraft mc = Minecraft.getMinecraft();
            if (mc == null || mc.thePlayer == null) return;
            synchronized (LOCK) {
                final int r = LatencyPrediction.lastMs;
                // Only positive readings count. Zero or negative means no measurement yet.
                if (r > 0) {
                    rpCount++;
                    rpSum += r;
                    rpSumSq += (double) r * r;
                    if (r < rpMin) rpMin = r;
                    if (r > rpMax) rpMax = r;
                }
                final int t = tabPingInt(mc);
                // -1 means no tab entry or a lookup failure.
                if (t >= 0) {
                    if (t < tpMin) tpMin = t;
                    if (t > tpMax) tpMax = t;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static void noteRubberband() { if (QuasarConfig.advancedLogging) rubberbands++; }
    public static void noteTeleport()   { if (QuasarConfig.advancedLogging) teleports++; }
    public static void noteAction()     { if (QuasarConfig.advancedLogging) actions++; }
    public static void noteRejection()  { if (QuasarConfig.advancedLogging) rejections++; }

    /** A prediction gap spanning {@code ticks} ticks. */
    public static void noteGap(final int ticks) {
        // Non-positive tick counts are ignored.
        if (!QuasarConfig.advancedLogging || ticks <= 0) return;
        gaps++;
        gapTickSum += ticks;
        if (ticks > gapTickMax) gapTickMax = ticks;
    }

    /** Closes out the session's aggregates as one summary line, once per session. */
    public static void flushSummary() {
        if (!QuasarConfig.advancedLogging) return;
        try {
            synchronized (LOCK) {
                // No open file, or already summarized for this session: nothing to write.
                if (writer == null || summarized) return;
                summarized = true;
                final long durS = (System.currentTimeMillis() - sessStartMs) / 1000L;
                String rpStats;
                if (rpCount > 0) {
                    final int rpAvg = (int) Math.round(rpSum / rpCount);
                    // Variance as mean of squares minus square of mean. Samples 40 and 60 give
                    // 5200/2 - 50*50 = 100, so the jitter is 10 ms.
                    final double var = rpSumSq / rpCount - (rpSum / rpCount) * (rpSum / rpCount);
                    // Rounding can leave var slightly below zero. Clamping keeps sqrt from
                    // returning NaN.
                    final int jit = (int) Math.round(Math.sqrt(Math.max(0, var)));
                    rpStats = rpMin + "/" + rpAvg + "/" + rpMax + "/" + jit + "ms (n=" + rpCount + ")";
                } else {
                    rpStats = "n/a (latency prediction off or no chest/menu opened)";
                }
                final String tpStats = tpMin == Integer.MAX_VALUE ? "n/a" : tpMin + "-" + tpMax + "ms";
                // Integer division truncates. 7 ticks over 2 gaps gives 3.
                final int gapAvg = gaps > 0 ? (int) (gapTickSum / gaps) : 0;
                writer.println("---- SUMMARY"
                        + "  duration=" + durS + "s"
                        + " | realPing min/avg/max/jitter=" + rpStats
                        + " | tabPing=" + tpStats
                        + " | corrections: rubber-band=" + rubberbands + " teleport=" + teleports
                        + " | pred-gaps: n=" + gaps + " avg=" + gapAvg + "t max=" + gapTickMax + "t (~" + (gapTickMax * 50) + "ms)"
                        + " | block-actions: " + rejections + "/" + actions + " rejected ----");
                writer.flush();
            }
        } catch (Throwable ignored) {
        }
    }

    /** Returns the writer for the current player, flushing the previous player's summary and swapping files on a change. */
    private static PrintWriter writerFor(final Minecraft mc) {
        try {
            final UUID id = mc.thePlayer.getUniqueID();
            // Opens a file on first use or when the player's UUID differs from the one the file is
            // open for.
            if (writer == null || !id.equals(openFor)) {
                // Must run before close(), since it writes through the current writer. It
                // re-enters LOCK, which the caller already holds; that is allowed because
                // synchronized is reentrant.
                flushSummary();         // close out + summarize the outgoing player before swapping
                close();
                final File base = QuasarConfig.getBaseDir();
                // Falls back to the working directory when no base dir was set.
                final File dir = new File(base != null ? base : new File("."), "quasar/logs");
                // Filename is keyed on the player's UUID, not name.
                dir.mkdirs();
                // Opened in append mode, so a returning player's sessions accumulate in one file.
                writer = new PrintWriter(new FileWriter(new File(dir, id.toString() + ".log"), true));
                openFor = id;
                // Reset after opening, so a new player's session starts with zeroed counts and
                // summarized false. The first session keeps what was counted before its first line.
                if (sessStartMs != 0L) resetSession(); else sessStartMs = System.currentTimeMillis();
                writer.println("==== session "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                        + " | player " + mc.thePlayer.getName() + " (" + id + ")"
                        + " | Quasar v" + QuasarClient.VERSION
                        + " ====");
                writer.flush();
            }
            return writer;
        } catch (Throwable t) {
            // Any IO failure yields null. log() then drops the line.
            return null;
        }
    }

    private static void resetSession() {
        sessStartMs = System.currentTimeMillis();
        summarized = false;
        rpCount = 0; rpMin = Integer.MAX_VALUE; rpMax = 0; rpSum = 0; rpSumSq = 0;
        tpMin = Integer.MAX_VALUE; tpMax = 0;
        rubberbands = teleports = gaps = gapTickMax = actions = rejections = 0;
        gapTickSum = 0;
        // Zeroed so the next noteVitals() samples at once instead of waiting out the throttle.
        lastVitalsMs = 0;
    }

    private static String tabPing(final Minecraft mc) {
        final int t = tabPingInt(mc);
        return t >= 0 ? t + "ms" : "?";
    }

    private static int tabPingInt(final Minecraft mc) {
        try {
            final NetworkPlayerInfo info = mc.getNetHandler().getPlayerInfo(mc.thePlayer.getUniqueID());
            return info == null ? -1 : info.getResponseTime();
        } catch (Throwable t) {
            return -1;
        }
    }

    /** Last measured round-trip (ms) from {@link LatencyPrediction}, or {@code ?} while unknown. */
    private static String realPing() {
        final int p = LatencyPrediction.lastMs;
        // Negative values print as "?".
        return p >= 0 ? p + "ms" : "?";
    }

    private static void close() {
        if (writer != null) {
            try { writer.close(); } catch (Throwable ignored) {}
            writer = null;
            // Clearing openFor forces the next writerFor() to open a file.
            openFor = null;
        }
    }
}
