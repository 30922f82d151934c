/*
 * Lets the user drag enabled HUD elements to new positions. Each drawScreen renders the enabled
 * elements at their stored positions and caches the size each returns, and the mouse handlers use
 * those cached sizes for hit testing, dragging and snapping, so a drag can only start on an
 * element that has been drawn. With Shift held, a drag snaps the element's start edge, centre or
 * end edge to the screen edges and centre or to other elements' edges and centres. Positions are
 * clamped on-screen and saved through QuasarConfig on release, on reset and on Done.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.hud.HudElement;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * HUD layout editor — drag the enabled elements to reposition. Click Done to save.
 */
public class QuasarHudEditor extends QuasarScreen {

    /**
     * Width and height from each element's last render call, filled during drawScreen.
     */
    private final Map<HudElement, int[]> sizes = new EnumMap<HudElement, int[]>(HudElement.class);
    private HudElement dragging;
    /**
     * Distance from the element's corner to the grab point, so the element does not jump to the
     * cursor when a drag starts.
     */
    private int dragOffX, dragOffY;

    private static final int SNAP = 6;               // px snap threshold (shift-drag)
    private int guideX = -1, guideY = -1;            // active alignment guide lines (-1 = none)

    public QuasarHudEditor(GuiScreen parent) { super(parent); }

    @Override
    public void initGui() {
        buttonList.add(new GuiButton(1, width / 2 - 104, height - 28, 100, 20, "Reset"));
        buttonList.add(new GuiButton(2, width / 2 + 4, height - 28, 100, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        // Reset saves immediately and keeps the editor open.
        if (b.id == 1) resetPositions();
        else if (b.id == 2) { QuasarConfig.save(); mc.displayGuiScreen(parent); }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        QuasarTheme.drawCenteredGlow(fontRendererObj, "EDIT  HUD", width / 2, 12, 1.5f, QuasarColors.SKY, QuasarColors.CYAN);
        drawCenteredString(fontRendererObj, "Drag to move  -  hold Shift to align and center", width / 2, 30, QuasarColors.TEXT_DIM);

        for (HudElement e : HudElement.values()) {
            if (!e.enabled()) continue;
            int x = e.x(), y = e.y();
            // Rendering doubles as measurement: the returned array is {width, height}.
            int[] size = e.render(mc, fontRendererObj, x, y);
            sizes.put(e, size);
            boolean over = mouseX >= x && mouseX <= x + size[0] && mouseY >= y && mouseY <= y + size[1];
            int outline = (e == dragging || over) ? QuasarColors.CYAN : QuasarColors.withAlpha(QuasarColors.GLOW, 120);
            QuasarTheme.outline(x - 1, y - 1, x + size[0] + 1, y + size[1] + 1, outline);
        }

        // Shift align guides: thin cyan axis lines shown while snapped
        if (dragging != null && isShiftKeyDown()) {
            if (guideX >= 0) QuasarTheme.rect(guideX, 0, guideX + 1, height, QuasarColors.CYAN);
            if (guideY >= 0) QuasarTheme.rect(0, guideY, width, guideY + 1, QuasarColors.CYAN);
        }
        super.drawScreen(mouseX, mouseY, pt);
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int btn) {
        if (btn == 0) {
            // Topmost (last drawn) first
            HudElement[] vals = HudElement.values();
            // Walks the elements in reverse because later ones are drawn on top and should win
            // overlapping clicks.
            for (int i = vals.length - 1; i >= 0; i--) {
                HudElement e = vals[i];
                if (!e.enabled()) continue;
                int[] size = sizes.get(e);
                // Elements not yet drawn have no cached size and cannot be grabbed.
                if (size == null) continue;
                int x = e.x(), y = e.y();
                if (mouseX >= x && mouseX <= x + size[0] && mouseY >= y && mouseY <= y + size[1]) {
                    dragging = e;
                    dragOffX = mouseX - x;
                    dragOffY = mouseY - y;
                    return;
                }
            }
        }
        super.mouseClicked(mouseX, mouseY, btn);
    }

    @Override
    protected void mouseClickMove(int mouseX, int mouseY, int btn, long time) {
        if (dragging != null) {
            int[] size = sizes.get(dragging);
            // An unknown size is treated as zero, so clamping then only keeps the corner
            // on-screen.
            int w = size != null ? size[0] : 0, h = size != null ? size[1] : 0;
            int nx = mouseX - dragOffX;
            int ny = mouseY - dragOffY;
            // Guides are cleared on every move so they disappear once Shift is released.
            guideX = -1;
            guideY = -1;
            if (isShiftKeyDown()) {
                // One out-array serves both axes, so its value is read right after each snapAxis
                // call.
                int[] g = new int[1];
                nx = snapAxis(nx, w, axisLines(true), g); guideX = g[0];
                ny = snapAxis(ny, h, axisLines(false), g); guideY = g[0];
            }
            // Clamping runs after snapping, e.g. a 100-wide element on a 427-wide screen stays
            // within x 0 to 327.
            nx = Math.max(0, Math.min(width - w, nx));
            ny = Math.max(0, Math.min(height - h, ny));
            dragging.setPos(nx, ny);
        }
        super.mouseClickMove(mouseX, mouseY, btn, time);
    }

    /** Snap an axis position to the nearest guide line within SNAP px; sets guideOut to the hit line
     *  (-1 when unsnapped). */
    private int snapAxis(int base, int size, int[] lines, int[] guideOut) {
        int bestDelta = SNAP + 1, bestBase = base, bestLine = -1;
        int[] anchors = {base, base + size / 2, base + size};
        for (int line : lines) {
            for (int anchor : anchors) {
                int delta = line - anchor;
                if (Math.abs(delta) < bestDelta) {
                    bestDelta = Math.abs(delta);
                    bestBase = base + delta;
                    bestLine = line;
                }
            }
        }
        guideOut[0] = bestDelta <= SNAP ? bestLine : -1;
        return bestDelta <= SNAP ? bestBase : base;
    }

    /** Snap targets along one axis: screen edges/center plus every enabled idle element's edges/center
     *  (so elements line up with each other). */
    private int[] axisLines(boolean horizontal) {
        // horizontal selects the x axis and the screen width; false selects y and the height.
        int screen = horizontal ? width : height;
        List<Integer> lines = new ArrayList<Integer>();
        lines.add(0);
        lines.add(screen / 2);
        lines.add(screen);
        for (HudElement e : HudElement.values()) {
            // The dragged element is left out so it cannot snap to its own edges.
            if (e == dragging || !e.enabled()) continue;
            int[] sz = sizes.get(e);
            if (sz == null) continue;
            int base = horizontal ? e.x() : e.y();
            int span = horizontal ? sz[0] : sz[1];
            lines.add(base);
            lines.add(base + span / 2);
            lines.add(base + span);
        }
        int[] out = new int[lines.size()];
        for (int i = 0; i < out.length; i++) out[i] = lines.get(i);
        return out;
    }

    @Override
    protected void mouseReleased(int mouseX, int mouseY, int state) {
        if (dragging != null) {
            dragging = null;
            guideX = -1;
            guideY = -1;
            // Saves only when a drag actually ended, not on every mouse release.
            QuasarConfig.save();
        }
        super.mouseReleased(mouseX, mouseY, state);
    }

    private void resetPositions() {
        // Restores a fixed column at x = 4 with hard-coded y values per element, then saves.
        HudElement.PERF.setPos(4, 4);
        HudElement.REALPING.setPos(4, 24);
        HudElement.CPS.setPos(4, 44);
        HudElement.REACH.setPos(4, 64);
        HudElement.COMBO.setPos(4, 78);
        HudElement.COORDS.setPos(4, 92);
        HudElement.KEYSTROKES.setPos(4, 134);
        HudElement.STATS.setPos(4, 170);
        HudElement.ADVERTISER.setPos(4, 210);
        QuasarConfig.save();
    }
}
