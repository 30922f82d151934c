/*
 * Maps each HUD element to its own config toggle, position fields and drawing routine, all through
 * switches on the constant, so a new constant needs a case in enabled, x, y, setPos and render.
 * The HUD loop asks enabled, then calls render at x() and y(). render reads live values from
 * HitTracker, LatencyPrediction, QuasarStats, CpsTracker and the game client, then draws either a
 * text card, the keystroke pad or the advertiser mark. Each path returns the drawn {width,
 * height}, or {0, 0} when nothing was drawn. Positions are plain config fields, so setPos changes
 * what x() and y() return on the next frame.
 */
package com.prinonia.quasar.hud;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;
import com.prinonia.quasar.net.LatencyPrediction;
import com.prinonia.quasar.net.QuasarStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.settings.GameSettings;

/**
 * The HUD feature registry and its layout metadata. Each element knows whether
 * it is enabled, how to render itself and where it lives on screen (read from
 * {@link QuasarConfig}). Adding a feature means adding one enum entry here
 * (plus its rendering case and its config fields).
 */
public enum HudElement {
    /**
     * Declaration order is the order values() yields, so the HUD loop draws later entries after
     * earlier ones, on top of them where they overlap.
     */
    PERF("Perf HUD"),
    REALPING("Real Ping"),
    CPS("CPS"),
    REACH("Hit Range"),
    COMBO("Hit Combo"),
    COORDS("Coordinates"),
    KEYSTROKES("Keystrokes"),
    STATS("Stats HUD"),
    ADVERTISER("Advertiser");

    /** Display name of the element. */
    public final String label;

    /**
     * The label is only stored here; none of the drawing paths below read it.
     */
    HudElement(String label) {
        this.label = label;
    }

    /** Whether this element is toggled on. */
    public boolean enabled() {
        // Each constant reads its own config flag; the default branch only completes the method,
        // since every current constant has a case.
        switch (this) {
            case PERF:
                return QuasarConfig.hudEnabled;
            case REALPING:
                return QuasarConfig.latencyPrediction;
            case CPS:
                return QuasarConfig.cps;
            case REACH:
                return QuasarConfig.hitRange;
            case COMBO:
                return QuasarConfig.hitCombo;
            case COORDS:
                return QuasarConfig.coords;
            case KEYSTROKES:
                return QuasarConfig.keystrokes;
            case STATS:
                return QuasarConfig.statsHud;
            case ADVERTISER:
                return QuasarConfig.advertiserMode;
            default:
                return false;
        }
    }

    /** Current top-left x, read from the config. */
    public int x() {
        // The fallback of 4 is only reachable for a constant missing from this switch.
        switch (this) {
            case PERF:
                return QuasarConfig.hudPerfX;
            case REALPING:
                return QuasarConfig.hudRealPingX;
            case CPS:
                return QuasarConfig.hudCpsX;
            case REACH:
                return QuasarConfig.hudReachX;
            case COMBO:
                return QuasarConfig.hudComboX;
            case COORDS:
                return QuasarConfig.hudCoordsX;
            case KEYSTROKES:
                return QuasarConfig.hudKeysX;
            case STATS:
                return QuasarConfig.hudStatsX;
            case ADVERTISER:
                return QuasarConfig.hudAdvertiserX;
            default:
                return 4;
        }
    }

    /** Current top-left y, read from the config. */
    public int y() {
        switch (this) {
            case PERF:
                return QuasarConfig.hudPerfY;
            case REALPING:
                return QuasarConfig.hudRealPingY;
            case CPS:
                return QuasarConfig.hudCpsY;
            case REACH:
                return QuasarConfig.hudReachY;
            case COMBO:
                return QuasarConfig.hudComboY;
            case COORDS:
                return QuasarConfig.hudCoordsY;
            case KEYSTROKES:
                return QuasarConfig.hudKeysY;
            case STATS:
                return QuasarConfig.hudStatsY;
            case ADVERTISER:
                return QuasarConfig.hudAdvertiserY;
            default:
                return 4;
        }
    }

    /** Stores a new position in the config. */
    public void setPos(int x, int y) {
        // A constant without a case here falls to the default branch, so dragging it would
        // silently keep its old position.
        switch (this) {
            case PERF:
                QuasarConfig.hudPerfX = x;
                QuasarConfig.hudPerfY = y;
                break;
            case REALPING:
                QuasarConfig.hudRealPingX = x;
                QuasarConfig.hudRealPingY = y;
                break;
            case CPS:
                QuasarConfig.hudCpsX = x;
                QuasarConfig.hudCpsY = y;
                break;
            case REACH:
                QuasarConfig.hudReachX = x;
                QuasarConfig.hudReachY = y;
                break;
            case COMBO:
                QuasarConfig.hudComboX = x;
                QuasarConfig.hudComboY = y;
                break;
            case COORDS:
                QuasarConfig.hudCoordsX = x;
                QuasarConfig.hudCoordsY = y;
                break;
            case KEYSTROKES:
                QuasarConfig.hudKeysX = x;
                QuasarConfig.hudKeysY = y;
                break;
            case STATS:
                QuasarConfig.hudStatsX = x;
                QuasarConfig.hudStatsY = y;
                break;
            case ADVERTISER:
                QuasarConfig.hudAdvertiserX = x;
                QuasarConfig.hudAdvertiserY = y;
                break;
            default:
                break;
        }
    }

    /** Renders this element at the given position and returns its {@code {width, height}}. */
    public int[] render(Minecraft mc, FontRenderer fr, int x, int y) {
        // Single-value readouts go through single and textPanel, so every text card shares the
        // same padding, accent bar and size math.
        switch (this) {
            case PERF: {
                List<String> l = new ArrayList<String>();
                if (QuasarConfig.perfShowFps) {
                    // getDebugFPS is the game's own frame counter, refreshed about once a second,
                    // so this number lags real frame time.
                    l.add("FPS  " + Minecraft.getDebugFPS());
                }
                if (QuasarConfig.perfShowPing) {
                    int ping = getPing(mc);
                    // getPing returns -1 when no tab entry exists, which shows as "Ping  --"
                    // instead of a number.
                    l.add(ping >= 0 ? "Ping  " + ping + " ms" : "Ping  --");
                }
                // With both perf toggles off no card is drawn and the size is {0, 0}, rather than
                // an empty panel.
                return l.isEmpty() ? new int[] { 0, 0 } : textPanel(fr, x, y, l, QuasarColors.CYAN);
            }
            case REALPING: {
                // A negative lastMs is taken as no measurement yet and shows "--".
                int p = LatencyPrediction.lastMs;
                return textPanel(fr, x, y, single("Real Ping  " + (p >= 0 ? p + " ms" : "--")), QuasarColors.CYAN);
            }
            case CPS:
                return textPanel(fr, x, y, single("CPS  " + cpsText()), QuasarColors.SKY);
            case REACH:
                // Two decimals, so a reach of 3.14159 shows "Reach  3.14"; String.format uses the
                // default locale, which may print a comma.
                return textPanel(fr, x, y, single(String.format("Reach  %.2f", HitTracker.lastReach)), QuasarColors.SKY);
            case COMBO:
                return textPanel(fr, x, y, single("Combo  " + HitTracker.combo), QuasarColors.SKY);
            case COORDS:
                return textPanel(fr, x, y, coordsLines(mc), QuasarColors.SKY);
            case KEYSTROKES:
                return keystrokes(mc, fr, x, y);
            case STATS: {
                List<String> l = statsLines();
                return l.isEmpty() ? new int[] { 0, 0 } : textPanel(fr, x, y, l, QuasarColors.CYAN);
            }
            case ADVERTISER:
                return QuasarAdvertiserHud.render(mc, fr, x, y);
            default:
                return new int[] { 0, 0 };
        }
    }

    /** A one-line value list for a single-value readout. */
    private static List<String> single(String s) {
        // The list is immutable, which is fine because textPanel only reads it.
        return Collections.singletonList(s);
    }

    /** The live stats lines, filtered by the per-stat toggles. */
    private static List<String> statsLines() {
        // Lines appear in this fixed order regardless of toggle order; the STATS case skips
        // drawing when every toggle is off and this list is empty.
        List<String> l = new ArrayList<String>();
        if (QuasarConfig.statsBlockPlace) {
            l.add("Place  " + pct(QuasarStats.placeRate()));
        }
        if (QuasarConfig.statsBlockBreak) {
            l.add("Break  " + pct(QuasarStats.breakRate()));
        }
        if (QuasarConfig.statsHit) {
            int h = QuasarStats.hitRate();
            // A negative hit rate means no sample and shows "--"; the tilde marks the percentage
            // as approximate.
            l.add(h >= 0 ? "Hits  ~" + h + "%" : "Hits  --");
        }
        if (QuasarConfig.statsPing) {
            int a = QuasarStats.pingAvg();
            int j = QuasarStats.pingJitter();
            // Average and jitter share one line, e.g. a=42, j=5 gives "Ping  42/5 ms"; only the
            // average is checked for the no-data value.
            l.add(a >= 0 ? "Ping  " + a + "/" + j + " ms" : "Ping  --");
        }
        if (QuasarConfig.statsRejections) {
            l.add("Rej  " + QuasarStats.rejections());
        }
        if (QuasarConfig.statsCorrections) {
            // Rubberbands and teleports share one line, e.g. 3 and 1 give "Corr  3rb 1tp".
            l.add("Corr  " + QuasarStats.rubberbands() + "rb "
                    + QuasarStats.teleports() + "tp");
        }
        if (QuasarConfig.statsGaps) {
            int g = QuasarStats.gapAvg();
            l.add(g >= 0 ? "Gaps  " + g + "t" : "Gaps  --");
        }
        return l;
    }

    /** Formats a 0-100 rate for display: nothing sampled shows as "--". */
    private static String pct(int r) {
        // For example 87 gives "87%", and -1 gives "--".
        return r >= 0 ? r + "%" : "--";
    }

    /** Formats the CPS readout, appending the right button when enabled. */
    private static String cpsText() {
        int left = CpsTracker.leftCps();
        // With the right button shown, 12 left and 3 right clicks read "12 | 3".
        return QuasarConfig.cpsShowRight ? left + " | " + CpsTracker.rightCps() : String.valueOf(left);
    }

    /** Builds the coordinate, facing and world-day lines. */
    private static List<String> coordsLines(Minecraft mc) {
        List<String> l = new ArrayList<String>();
        if (mc.thePlayer != null) {
            l.add(String.format("XYZ  %.1f  %.1f  %.1f", mc.thePlayer.posX, mc.thePlayer.posY, mc.thePlayer.posZ));
            l.add("Facing  " + mc.thePlayer.getHorizontalFacing());
            // World time counts ticks and a day is 24000 ticks, so 50000 shows "Day  2"; a missing
            // world shows 0.
            l.add("Day  " + (mc.theWorld != null ? mc.theWorld.getWorldTime() / 24000L : 0L));
        } else {
            // The placeholders keep the card at three lines, so its size does not jump when the
            // player appears.
            l.add("XYZ  --  --  --");
            l.add("Facing  --");
            l.add("Day  --");
        }
        return l;
    }

    /**
     * Draws a card with a left accent bar, stacking {@code lines} top to bottom,
     * and returns its {@code {width, height}}.
     */
    private static int[] textPanel(FontRenderer fr, int x, int y, List<String> lines, int accent) {
        // Width is the widest line plus 16 px of padding, and each line takes FONT_HEIGHT + 2;
        // e.g. widest 40 px and two 9 px lines give {56, 28}.
        int w = 0;
        for (String s : lines) {
            w = Math.max(w, fr.getStringWidth(s));
        }
        w += 16;
        int h = lines.size() * (fr.FONT_HEIGHT + 2) + 6;
        QuasarTheme.drawPanel(x, y, x + w, y + h);
        // The accent bar is 2 px wide at x+2 to x+4, inset 3 px top and bottom, and the text
        // starts at x+9 to clear it.
        QuasarTheme.roundedRect(x + 2, y + 3, x + 4, y + h - 3, 1.0, accent);
        int ty = y + 5;
        for (String s : lines) {
            fr.drawStringWithShadow(s, x + 9, ty, QuasarColors.TEXT);
            ty += fr.FONT_HEIGHT + 2;
        }
        return new int[] { w, h };
    }

    /**
     * Draws the WASD keypad plus LMB/RMB row, lit by the game's key/button state.
     * Returns its {@code {width, height}}.
     */
    private static int[] keystrokes(Minecraft mc, FontRenderer fr, int x, int y) {
        GameSettings gs = mc.gameSettings;
        // Keys are 18 px with 2 px gaps, so A, S and D sit at x, x+20 and x+40, with W above S.
        // The mouse row is 58 px wide split into two 28 px buttons, LMB at x and RMB at x+30, and
        // the total height is 3*20-2 = 58.
        int s = 18;
        int g = 2;
        key(fr, x + s + g, y, s, s, "W", down(gs, 0));
        key(fr, x, y + s + g, s, s, "A", down(gs, 1));
        key(fr, x + s + g, y + s + g, s, s, "S", down(gs, 2));
        key(fr, x + (s + g) * 2, y + s + g, s, s, "D", down(gs, 3));
        int row3 = y + (s + g) * 2;
        int wide = s * 3 + g * 2;
        int half = (wide - g) / 2;
        key(fr, x, row3, half, s, "LMB", down(gs, 4));
        key(fr, x + half + g, row3, half, s, "RMB", down(gs, 5));
        return new int[] { wide, (s + g) * 3 - g };
    }

    /**
     * Indexes 0 to 5 map to forward, left, back, right, attack and use-item in the order key() is
     * called above; with no settings every key reads as released.
     */
    private static boolean down(GameSettings gs, int which) {
        if (gs == null) {
            return false;
        }
        switch (which) {
            case 0:
                return gs.keyBindForward.isKeyDown();
            case 1:
                return gs.keyBindLeft.isKeyDown();
            case 2:
                return gs.keyBindBack.isKeyDown();
            case 3:
                return gs.keyBindRight.isKeyDown();
            case 4:
                return gs.keyBindAttack.isKeyDown();
            case 5:
                return gs.keyBindUseItem.isKeyDown();
            default:
                return false;
        }
    }

    private static void key(FontRenderer fr, int x, int y, int w, int h, String t, boolean pressed) {
        QuasarTheme.drawButton(x, y, x + w, y + h, pressed, true);
        // -1 is opaque white in ARGB, so pressed labels turn bright; the y offset (h - 8) / 2
        // centers an 8 px glyph, giving 5 for an 18 px key.
        int col = pressed ? -1 : QuasarColors.TEXT_DIM;
        fr.drawStringWithShadow(t, x + w / 2 - fr.getStringWidth(t) / 2, y + (h - 8) / 2, col);
    }

    /** The local player's own tab-list ping in ms, or -1 if unavailable. */
    private static int getPing(Minecraft mc) {
        // Any failure, including an exception from the network handler, collapses to -1 so the
        // perf card shows "--" instead of breaking the frame.
        try {
            if (mc.getNetHandler() == null || mc.thePlayer == null) {
                return -1;
            }
            // The lookup is by the player's UUID in the tab list; no entry yet yields -1.
            NetworkPlayerInfo info = mc.getNetHandler().getPlayerInfo(mc.thePlayer.getUniqueID());
            return (info != null) ? info.getResponseTime() : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }
}
