/*
 * A scrollable screen that lists every module as a row with an optional on/off switch and an
 * optional Settings button, plus Edit HUD and Done buttons below the list. The rows are built once
 * in the constructor from lambdas over QuasarConfig's static fields, so the list holds no copies
 * of settings. initGui works out the panel and list bounds that drawScreen, drawRow and
 * mouseClicked all share. Both the draw path and the click path place each row from the same
 * scroll, ROW_H, switchX and pageX, so hit tests line up with what is drawn. A switch saves the
 * config as soon as it is clicked, and Done saves it again before leaving.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.client.QuasarWindowControl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The mod menu: one row per module with its on/off switch and, where the module has one, a
 * button opening its {@link QuasarModuleConfig} page. Also the way into the HUD editor.
 */
public class QuasarModMenu extends QuasarScreen {

    /**
     * One module row. get and flip are null for a module whose switches all live on its page, and
     * page is null for a module with no page.
     */
    private static final class Module {
        final String label;
        final BooleanSupplier get;
        /**
         * Must be non-null whenever get is, because the click handler runs it after checking only
         * get.
         */
        final Runnable flip;
        /**
         * Builds the module's page, given the screen to return to.
         */
        final Function<GuiScreen, GuiScreen> page;

        Module(String label, BooleanSupplier get, Runnable flip, Function<GuiScreen, GuiScreen> page) {
            this.label = label;
            this.get = get;
            this.flip = flip;
            this.page = page;
        }
    }

    /** Row pitch: a 22px row plus a 2px gap. Also the scroll step of one wheel notch. */
    private static final int ROW_H = 24;
    /**
     * Both the switch and the Settings button are centred vertically in the 22px row: (22 - 14) /
     * 2 leaves 4px above the switch and (22 - 16) / 2 leaves 3px above the button.
     */
    private static final int SWITCH_W = 32, SWITCH_H = 14;
    private static final int PAGE_W = 52, PAGE_H = 16;

    private final List<Module> modules = new ArrayList<Module>();
    /**
     * Pixels the list is scrolled down, where 0 puts the first row at listTop. drawScreen clamps
     * it to 0..maxScroll before using it.
     */
    private int scroll;
    /**
     * Worked out in initGui from the screen size and read by all the draw and click code.
     */
    private int panelX, panelW, listTop, listBottom;

    public QuasarModMenu(GuiScreen parent) {
        super(parent);
        // HUD elements.
        modules.add(new Module("Performance HUD", () -> QuasarConfig.hudEnabled,
                () -> QuasarConfig.hudEnabled = !QuasarConfig.hudEnabled, QuasarModuleConfig::performanceHud));
        modules.add(new Module("CPS Counter", () -> QuasarConfig.cps,
                () -> QuasarConfig.cps = !QuasarConfig.cps, QuasarModuleConfig::cps));
        modules.add(new Module("Keystrokes", () -> QuasarConfig.keystrokes,
                () -> QuasarConfig.keystrokes = !QuasarConfig.keystrokes, null));
        modules.add(new Module("Coordinates", () -> QuasarConfig.coords,
                () -> QuasarConfig.coords = !QuasarConfig.coords, null));
        modules.add(new Module("Hit Range", () -> QuasarConfig.hitRange,
                () -> QuasarConfig.hitRange = !QuasarConfig.hitRange, null));
        modules.add(new Module("Hit Combo", () -> QuasarConfig.hitCombo,
                () -> QuasarConfig.hitCombo = !QuasarConfig.hitCombo, QuasarModuleConfig::combo));
        modules.add(new Module("Stats HUD", () -> QuasarConfig.statsHud,
                () -> QuasarConfig.statsHud = !QuasarConfig.statsHud, QuasarModuleConfig::statsHud));
        modules.add(new Module("Advertiser Mode", () -> QuasarConfig.advertiserMode,
                () -> QuasarConfig.advertiserMode = !QuasarConfig.advertiserMode, QuasarModuleConfig::advertiser));
        // Visuals.
        modules.add(new Module("Zoom", () -> QuasarConfig.zoom,
                () -> QuasarConfig.zoom = !QuasarConfig.zoom, QuasarModuleConfig::zoom));
        modules.add(new Module("Fullbright", () -> QuasarConfig.fullbright,
                () -> QuasarConfig.fullbright = !QuasarConfig.fullbright, QuasarModuleConfig::fullbright));
        modules.add(new Module("Hitboxes", () -> QuasarConfig.hitboxes,
                () -> QuasarConfig.hitboxes = !QuasarConfig.hitboxes, QuasarModuleConfig::hitboxes));
        modules.add(new Module("Smart Armour", () -> QuasarConfig.smartArmor,
                () -> QuasarConfig.smartArmor = !QuasarConfig.smartArmor, QuasarModuleConfig::smartArmor));
        modules.add(new Module("Cosmetics", () -> QuasarConfig.cosmeticsEnabled,
                () -> QuasarConfig.cosmeticsEnabled = !QuasarConfig.cosmeticsEnabled, QuasarModuleConfig::cosmetics));
        // Performance and window.
        modules.add(new Module("Entity Culling", () -> QuasarConfig.entityCulling,
                () -> QuasarConfig.entityCulling = !QuasarConfig.entityCulling, QuasarModuleConfig::entityCulling));
        modules.add(new Module("Performance", () -> QuasarConfig.performance,
                () -> QuasarConfig.performance = !QuasarConfig.performance, QuasarModuleConfig::performance));
        // Borderless also switches the live window at once, not only on the next F11 or launch.
        modules.add(new Module("Borderless Window", () -> QuasarConfig.borderless,
                () -> {
                    QuasarConfig.borderless = !QuasarConfig.borderless;
                    ((QuasarWindowControl) mc).quasar$setBorderless(QuasarConfig.borderless);
                }, null));
        // Network.
        modules.add(new Module("Latency Tuning", null, null, QuasarModuleConfig::latency));
        modules.add(new Module("Predictions", () -> QuasarConfig.predictions,
                () -> QuasarConfig.predictions = !QuasarConfig.predictions, QuasarModuleConfig::predictions));
        modules.add(new Module("Direct Server Ping", () -> QuasarConfig.directServerPing,
                () -> QuasarConfig.directServerPing = !QuasarConfig.directServerPing, null));
        modules.add(new Module("Quasar Network", () -> QuasarConfig.quasarPresence,
                () -> QuasarConfig.quasarPresence = !QuasarConfig.quasarPresence, QuasarModuleConfig::network));
        modules.add(new Module("Advanced Logging", () -> QuasarConfig.advancedLogging,
                () -> QuasarConfig.advancedLogging = !QuasarConfig.advancedLogging, QuasarModuleConfig::advancedLogging));
        modules.add(new Module("Experimental", null, null, QuasarModuleConfig::experimental));
        // Chat and integrations.
        modules.add(new Module("Auto GG", () -> QuasarConfig.autoGg,
                () -> QuasarConfig.autoGg = !QuasarConfig.autoGg, null));
        modules.add(new Module("Discord Rich Presence", () -> QuasarConfig.discordRpc,
                () -> QuasarConfig.discordRpc = !QuasarConfig.discordRpc, null));
    }

    @Override
    public void initGui() {
        // The same 360px cap and 20px margins as the latency chart.
        panelW = Math.min(360, width - 40);
        panelX = (width - panelW) / 2;
        // The list starts below the double-size title drawn at y 22.
        listTop = 46;
        // The list ends 6px above the bottom buttons, which sit inside the panel's bottom inset.
        listBottom = height - 14 - 24 - 6;
        // Id 1 opens the HUD editor and id 2 is Done; actionPerformed dispatches on these ids.
        buttonList.add(new GuiButton(1, width / 2 - 104, height - 14 - 24, 100, 20, "Edit HUD"));
        buttonList.add(new GuiButton(2, width / 2 + 4, height - 14 - 24, 100, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        if (b.id == 1) {
            mc.displayGuiScreen(new QuasarHudEditor(this));
        } else if (b.id == 2) {
            // Saved again on leaving, even though each switch click has already saved.
            QuasarConfig.save();
            // With no parent this closes to the game, or to the main menu when no world is loaded.
            mc.displayGuiScreen(parent);
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        QuasarTheme.drawPanel(panelX, 14, panelX + panelW, height - 14);
        QuasarTheme.drawCenteredGlow(fontRendererObj, "QUASAR MODS", width / 2, 22, 2f,
                QuasarColors.SKY, QuasarColors.CYAN);

        int listH = listBottom - listTop;
        // For example, 24 rows at 24px in a 150px list gives 576 - 150 = 426px of scroll.
        int maxScroll = Math.max(0, modules.size() * ROW_H - listH);
        // Clamping at draw time keeps scroll valid even when the list height changes. A list
        // shorter than the space gives maxScroll 0 and pins the list to the top.
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;

        ScaledResolution sr = new ScaledResolution(mc);
        // GUI coordinates are in scaled pixels, and sf turns them into framebuffer pixels for
        // glScissor. With sf 2, a list from 46 to 200 on a 240-high GUI clips framebuffer rows 80
        // to 388.
        int sf = sr.getScaleFactor();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes framebuffer pixels from the bottom-left corner, so GUI y is flipped and
        // scaled.
        GL11.glScissor(panelX * sf, (sr.getScaledHeight() - listBottom) * sf, panelW * sf, Math.max(0, listH) * sf);
        int rowX = panelX + 8, rowW = panelW - 16;
        for (int i = 0; i < modules.size(); i++) {
            // Row i's top before clipping. With scroll 30, row 2 starts at listTop + 18.
            int rowY = listTop - scroll + i * ROW_H;
            // Rows wholly outside the list are skipped; partly visible ones are clipped.
            if (rowY + ROW_H < listTop || rowY > listBottom) continue;
            drawRow(modules.get(i), rowX, rowY, rowW, mouseX, mouseY);
        }
        // Turned off before super draws the buttons, which sit below the list and would otherwise
        // be cut off.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        super.drawScreen(mouseX, mouseY, pt);
    }

    private void drawRow(Module m, int x, int y, int w, int mouseX, int mouseY) {
        // Hover is also bounded to the list, so the clipped part of an edge row never lights up.
        boolean inList = mouseY >= listTop && mouseY <= listBottom;
        boolean over = inList && mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + ROW_H - 2;
        QuasarTheme.roundedRect(x, y, x + w, y + ROW_H - 2, 5, over ? 0xCC15243F : 0x99101A30);
        // (22 - 8) / 2 = 7 centres the 8px line of text in the row.
        fontRendererObj.drawString(m.label, x + 10, y + (ROW_H - 2 - 8) / 2, QuasarColors.TEXT);
        if (m.get != null) {
            int sx = switchX(x, w), sy = y + (ROW_H - 2 - SWITCH_H) / 2;
            boolean sOver = inList && inside(mouseX, mouseY, sx, sy, SWITCH_W, SWITCH_H);
            // The value is read live on every frame, so the switch always shows the current
            // QuasarConfig field.
            QuasarTheme.toggleSwitch(sx, sy, SWITCH_W, SWITCH_H, m.get.getAsBoolean(), sOver);
        }
        if (m.page != null) {
            int px = pageX(x, w), py = y + (ROW_H - 2 - PAGE_H) / 2;
            boolean pOver = inList && inside(mouseX, mouseY, px, py, PAGE_W, PAGE_H);
            QuasarTheme.drawButton(px, py, px + PAGE_W, py + PAGE_H, pOver, true);
            String t = "Settings";
            fontRendererObj.drawStringWithShadow(t, px + PAGE_W / 2 - fontRendererObj.getStringWidth(t) / 2,
                    py + (PAGE_H - 8) / 2, pOver ? 0xFFFFFFFF : QuasarColors.TEXT);
        }
    }

    /** The switch sits 6px in from the row's right edge. These must match the hit tests. */
    private static int switchX(int rowX, int rowW) { return rowX + rowW - 6 - SWITCH_W; }

    /** The page button sits left of the switch, in the same place on rows without a switch. */
    private static int pageX(int rowX, int rowW) { return switchX(rowX, rowW) - 6 - PAGE_W; }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // Edges are inclusive, as in drawRow's hover checks.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    @Override
    public void handleMouseInput() {
        // super runs first, so vanilla's click and release handling still happens.
        super.handleMouseInput();
        int dw = Mouse.getEventDWheel();
        // One row per wheel notch. Out-of-range values are clamped on the next draw.
        if (dw != 0) scroll -= Integer.signum(dw) * ROW_H;
    }

    @Override
    protected void mouseClicked(int mx, int my, int btn) {
        // Only left clicks inside the list reach the rows; everything else goes to the buttons.
        if (btn == 0 && my >= listTop && my <= listBottom) {
            int rowX = panelX + 8, rowW = panelW - 16;
            for (int i = 0; i < modules.size(); i++) {
                int rowY = listTop - scroll + i * ROW_H;
                // Rows are matched over their full 24px pitch, so a click in the 2px gap counts
                // for the row above it.
                if (my < rowY || my >= rowY + ROW_H) continue;
                Module m = modules.get(i);
                // The switch is tested before the page button. The two never overlap, since pageX
                // ends 6px left of the switch.
                if (m.get != null && inside(mx, my, switchX(rowX, rowW), rowY + (ROW_H - 2 - SWITCH_H) / 2,
                        SWITCH_W, SWITCH_H)) {
                    // The setting changes and is saved on the same click.
                    m.flip.run();
                    QuasarConfig.save();
                    return;
                }
                if (m.page != null && inside(mx, my, pageX(rowX, rowW), rowY + (ROW_H - 2 - PAGE_H) / 2,
                        PAGE_W, PAGE_H)) {
                    // This menu is the page's parent, so the page's Done comes back here.
                    mc.displayGuiScreen(m.page.apply(this));
                    return;
                }
                // A click elsewhere on a row does nothing.
                return;
            }
        }
        // Also reached by a left click inside the list but below the last row.
        super.mouseClicked(mx, my, btn);
    }
}
