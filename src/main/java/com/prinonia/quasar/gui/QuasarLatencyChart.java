/*
 * A screen that plots recent ping history as two line series on a shared millisecond scale, with a
 * legend of the latest values and a Done button back to the parent. On each frame it copies the
 * history into reused arrays through LatencyHistory.snapshot and picks a scale from the largest
 * sample. It then draws grid lines and hands each series to plot, which turns samples into screen
 * points and breaks the line at missing values. All layout is worked out again from width and
 * height on every draw.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.net.LatencyHistory;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * Rolling latency graph: the direct ping and the tab-list ping from {@link LatencyHistory},
 * oldest on the left, newest on the right.
 */
public class QuasarLatencyChart extends QuasarScreen {

    private static final int DIRECT_COLOR = QuasarColors.CYAN;
    private static final int TAB_COLOR = QuasarColors.VIOLET;

    /** Reused every frame; LatencyHistory.snapshot fills them oldest first. */
    private final int[] direct = new int[LatencyHistory.SIZE];
    private final int[] inGame = new int[LatencyHistory.SIZE];
    private final float[] xs = new float[LatencyHistory.SIZE];
    private final float[] ys = new float[LatencyHistory.SIZE];

    public QuasarLatencyChart(GuiScreen parent) { super(parent); }

    @Override
    public void initGui() {
        // Done sits 24px above the panel bottom, as on the module pages.
        buttonList.add(new GuiButton(2, width / 2 - 100, height - 14 - 24, 200, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        // Id 2 is the only button, and it returns to the screen that opened the chart.
        if (b.id == 2) mc.displayGuiScreen(parent);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        // The panel is at most 360px wide and keeps a 20px margin on each side on narrow screens.
        int panelW = Math.min(360, width - 40);
        int panelX = (width - panelW) / 2;
        QuasarTheme.drawPanel(panelX, 14, panelX + panelW, height - 14);
        QuasarTheme.drawCenteredGlow(fontRendererObj, "LATENCY CHART", width / 2, 26, 2f,
                QuasarColors.SKY, QuasarColors.CYAN);

        // The plot leaves 52px on the left for the ms labels ("1000 ms" is about 40px), and room
        // below for the legend line and the Done button.
        int left = panelX + 52, right = panelX + panelW - 12;
        int top = 52, bottom = height - 14 - 24 - 22;
        QuasarTheme.roundedRect(left - 4, top - 4, right + 4, bottom + 4, 4, QuasarColors.PANEL_SOFT);

        // n is the number of slots filled. Only the first n entries of each array are read below.
        int n = LatencyHistory.snapshot(direct, inGame);
        if (n == 0) {
            // Samples are only taken in a server world, one every INTERVAL_MS.
            drawCenteredString(fontRendererObj, "No samples yet - join a server",
                    (left + right) / 2, (top + bottom) / 2 - 4, QuasarColors.TEXT_DIM);
        } else {
            // The scale tops out at the highest sample, rounded up to the next 50 ms, with 50 ms
            // as the least. Samples of 12 and 130 ms give a 150 ms scale.
            int max = 0;
            for (int i = 0; i < n; i++) max = Math.max(max, Math.max(direct[i], inGame[i]));
            int scale = Math.max(50, (max + 49) / 50 * 50);
            // Three grid lines: 0, half and full scale, labelled on the left.
            for (int g = 0; g <= 2; g++) {
                // g = 0 is the bottom line and g = 2 the top. With a 150 ms scale the labels read
                // 0, 75 and 150 ms.
                int gy = bottom - (bottom - top) * g / 2;
                QuasarTheme.rect(left, gy, right, gy + 1, QuasarColors.withAlpha(QuasarColors.GLOW, 40));
                String lbl = (scale * g / 2) + " ms";
                fontRendererObj.drawString(lbl, left - 8 - fontRendererObj.getStringWidth(lbl), gy - 4,
                        QuasarColors.TEXT_DIM);
            }
            // The tab series is drawn first, so the direct line lies over it where the two meet.
            plot(inGame, n, left, right, top, bottom, scale, TAB_COLOR);
            plot(direct, n, left, right, top, bottom, scale, DIRECT_COLOR);
        }

        // Legend with the latest values. A pending or failed sample shows as "--".
        int ly = bottom + 10;
        legend(left, ly, DIRECT_COLOR, "Direct  " + ms(LatencyHistory.latestDirect()));
        legend((left + right) / 2, ly, TAB_COLOR, "Tab list  " + ms(LatencyHistory.latestInGame()));

        super.drawScreen(mouseX, mouseY, pt);
    }

    /**
     * Draws one series. Slots are a fixed step apart with the newest sample at the right edge, so
     * the line grows in from the right until the history is full. A -1 (no value) breaks the line:
     * each unbroken run is one polyline, and every sample also gets a 2px dot so a lone value
     * between gaps still shows.
     */
    private void plot(int[] values, int n, int left, int right, int top, int bottom, int scale, int color) {
        // SIZE slots span the plot width with SIZE - 1 gaps between them, so a full history puts
        // the oldest sample exactly on left.
        float step = (right - left) / (float) (LatencyHistory.SIZE - 1);
        int run = 0;
        for (int i = 0; i < n; i++) {
            if (values[i] < 0) {
                // Draws the run collected so far before the gap. run may be 0 here, when two gaps
                // are adjacent or the series starts with one.
                QuasarTheme.linePath(xs, ys, run, 2.0F, color);
                run = 0;
                continue;
            }
            // Index n - 1 lands on right. With 10 samples and a 20px step, index 0 sits 180px left
            // of it.
            float x = right - (n - 1 - i) * step;
            // Math.min keeps the point at or below top. A 75 ms value on a 150 ms scale lands
            // halfway between bottom and top.
            float y = bottom - (bottom - top) * Math.min(1.0F, values[i] / (float) scale);
            xs[run] = x;
            ys[run] = y;
            run++;
            QuasarTheme.rect(x - 1, y - 1, x + 1, y + 1, color);
        }
        // Draws the last run, which ends at the newest sample.
        QuasarTheme.linePath(xs, ys, run, 2.0F, color);
    }

    private void legend(int x, int y, int color, String text) {
        QuasarTheme.roundedRect(x, y, x + 8, y + 8, 2, color);
        fontRendererObj.drawString(text, x + 12, y, QuasarColors.TEXT);
    }

    private static String ms(int v) {
        // Any negative value counts as no sample, matching the -1 gaps in the plot.
        return v >= 0 ? v + " ms" : "--";
    }
}
