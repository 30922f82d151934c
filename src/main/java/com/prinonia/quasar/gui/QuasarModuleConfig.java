/*
 * Builds the options screens for individual modules and handles their input. Each static factory
 * creates a private instance and fills four lists (cycles, keybind pickers, sliders and toggles)
 * with controls whose getter and setter lambdas read and write static QuasarConfig fields. A
 * factory can also set a colour swatch and an extra bottom button that runs an action or opens
 * another screen. initGui lays the lists out in a fixed type order, offset by the scroll amount,
 * and records where the control band ends and how far it can scroll. drawScreen draws the controls
 * clipped to that band. The mouse and key handlers send input to the first control that takes it
 * and save the config after changes. A wheel scroll clears the buttons and runs initGui again so
 * positions follow the new offset.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.input.QuasarKeybinds;
import com.prinonia.quasar.net.QuasarProfiles;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Cosmic options panel for a module: hosts labelled sliders, toggle switches,
 * cycle buttons and keybind pickers, drawn with {@link QuasarTheme}.
 */
public class QuasarModuleConfig extends QuasarScreen {

    /**
     * A switch row. Its state is read through get and changed only through flip, so the switch has
     * no copy of the value. The fixed 40x20 size is used both to draw the switch and to hit-test
     * clicks.
     */
    private static final class Toggle {
        final String label;
        final BooleanSupplier get;
        final Runnable flip;
        String description; // optional tooltip shown on hover
        /**
         * Written only by initGui; both stay 0 until the first layout runs.
         */
        int x, y;
        final int w = 40, h = 20;

        Toggle(String label, BooleanSupplier get, Runnable flip) {
            this.label = label;
            this.get = get;
            this.flip = flip;
        }

        /**
         * Returns this so a factory can chain the tooltip onto the constructor inside toggles.add.
         */
        Toggle desc(String d) {
            this.description = d;
            return this;
        }
    }

    /**
     * Drawn upper-cased as the glowing heading.
     */
    private final String title;
    /**
     * In each list, insertion order is both draw order and click priority, because mouseClicked
     * stops at the first control that accepts.
     */
    private final List<QuasarSlider> sliders = new ArrayList<>();
    private final List<Toggle> toggles = new ArrayList<>();
    private final List<QuasarCycle> cycles = new ArrayList<>();
    private final List<QuasarKeybindButton> keybinds = new ArrayList<>();
    /**
     * When left null, drawScreen draws no swatch.
     */
    private IntSupplier previewColor; // optional live colour swatch
    /**
     * A non-null label is what makes initGui add button id 3 and reserve 48 px at the bottom
     * instead of 24.
     */
    private String actionLabel; // optional extra button (e.g. open a closet)
    /**
     * actionPerformed passes this screen as the argument, so the opened screen can return here.
     */
    private Function<GuiScreen, GuiScreen>
            actionScreen; // screen the action opens
    /**
     * actionPerformed checks this before actionScreen, so if both are set only the runnable fires.
     */
    private Runnable actionRun; // OR a one-shot action (then save)
    /** Controls show between the title and the bottom buttons; taller pages scroll. */
    private static final int LIST_TOP = 44;
    /**
     * listBottom is the GUI y where the control band ends, and maxScroll is how far unscrolled
     * content runs past it. scroll is kept within 0..maxScroll by handleMouseInput, and all three
     * start at 0.
     */
    private int listBottom, scroll, maxScroll;

    /**
     * Only the static factories call this, and each one fills the lists before returning the
     * screen.
     */
    private QuasarModuleConfig(GuiScreen parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    public void initGui() {
        // Controls are laid out top to bottom in a fixed order by type, starting at y=56 (less the
        // scroll): cycles, keybind pickers, sliders, then toggles. This order holds whatever order
        // a factory added them in. Positions are recomputed from the current width and height
        // each time this runs.
        int cx = this.width / 2;
        // With scroll 30 the first row starts at y=26, above LIST_TOP (44), so the scissor hides
        // it and mouseClicked ignores clicks there.
        int y = 56 - scroll;
        // Cycles / keybind buttons are right-aligned to the content's right edge,
        // with their label on the left of the same row.
        for (QuasarCycle c : cycles) {
            // Right-aligning to cx+100 keeps the content inside a 200 px band from cx-100 to
            // cx+100, and the label is drawn at the band's left edge.
            c.setBounds(cx + 100 - c.w, y, c.w, c.h);
            // Each cycle or keybind row takes 28 px.
            y += 28;
        }
        for (QuasarKeybindButton k : keybinds) {
            k.setBounds(cx + 100 - k.w, y, k.w, k.h);
            y += 28;
        }
        // Sliders sit LOWER within their band (bigger gap above than below) so
        // each slider's label sits directly over it.
        for (QuasarSlider s : sliders) {
            y += 16; // breathing room above the slider so its label isn't cramped
            s.setBounds(cx - 100, y, 200, 16);
            // Each slider uses 42 px in total. For example, one cycle then one slider gives: cycle
            // at 56, y becomes 84, slider at 100, y becomes 126.
            y += 26;
        }
        // Packed lists get tighter spacing so they don't run off-screen on a
        // short window; few-item pages keep a comfortable row height.
        int toggleStride = toggles.size() > 5 ? 24 : 28;
        // With w fixed at 40, every switch's left edge lands at cx+60.
        for (Toggle t : toggles) {
            t.x = cx + 100 - t.w;
            t.y = y;
            y += toggleStride;
        }
        // Bottom buttons are stacked AND anchored to the panel's bottom inset
        // (height - 14), so they sit inside the cosmic box instead of poking
        // below its border. Open-action on top, Done underneath.
        int panelBottom = this.height - 14;
        // The controls end 4px above the top bottom button; what lies below scrolls into view.
        listBottom = panelBottom - (actionLabel != null ? 48 : 24) - 4;
        // Adding scroll back removes the offset, so y + scroll is the unscrolled end of the
        // content, including the last row's stride. Content ending at 300 with listBottom 174
        // allows 126 px of scroll; content that fits gives 0.
        maxScroll = Math.max(0, y + scroll - listBottom);
        // Each call adds new buttons, which is why handleMouseInput clears buttonList before
        // calling this again.
        if (actionLabel != null) {
            buttonList.add(new GuiButton(3, cx - 100, panelBottom - 48, 200, 20, actionLabel));
        }
        // Done (id 2) is always present and sits just below the optional action button.
        buttonList.add(new GuiButton(2, cx - 100, panelBottom - 24, 200, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton b) {
        // Done saves before leaving, so changes whose save was deferred are still written.
        if (b.id == 2) {
            QuasarConfig.save();
            mc.displayGuiScreen(parent);
        } else if (b.id == 3) {
            // A one-shot action is followed by a save, because it may change config values.
            if (actionRun != null) {
                actionRun.run();
                QuasarConfig.save();
            } else if (actionScreen != null) {
                // Opening a screen saves nothing here; Done or the per-control saves handle
                // persistence.
                mc.displayGuiScreen(actionScreen.apply(this));
            }
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        // Size the cosmic panel to the content (centred, with a max width) so it
        // sits as one contained box instead of a band that fills the screen.
        int panelW = Math.min(360, this.width - 40);
        int panelX = (this.width - panelW) / 2;
        // Uses the same 14 px inset as panelBottom in initGui, so the bottom buttons sit inside
        // this box.
        QuasarTheme.drawPanel(panelX, 14, panelX + panelW, this.height - 14);
        // Glowing title.
        QuasarTheme.drawCenteredGlow(fontRendererObj, title.toUpperCase(),
                this.width / 2, 26, 2f, QuasarColors.SKY, QuasarColors.CYAN);
        // Live colour preview swatch (for the Hitboxes / Smart Armour colour modules).
        if (previewColor != null) {
            // A 26x14 swatch in the panel's top-right corner, 10 px in from its right edge, level
            // with the title.
            int sw = 26, sx = panelX + panelW - sw - 10, sy = 20;
            QuasarTheme.roundedBordered(sx, sy, sx + sw, sy + 14, 3,
                    QuasarColors.BORDER, previewColor.getAsInt());
        }
        // The loops below overwrite this, so when hover regions overlap, the control drawn last
        // supplies the tooltip.
        String hoverDesc = null;

        ScaledResolution sr = new ScaledResolution(mc);
        // The scale factor converts GUI units into framebuffer pixels for glScissor.
        int sf = sr.getScaleFactor();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes framebuffer pixels from the bottom-left corner, so GUI y is flipped and
        // scaled.
        GL11.glScissor(0, (sr.getScaledHeight() - listBottom) * sf, this.width * sf, (listBottom - LIST_TOP) * sf);
        for (QuasarCycle c : cycles) {
            int labelX = this.width / 2 - 100;
            QuasarTheme.drawLabel(fontRendererObj, c.label,
                    labelX, c.y + (c.h - 12) / 2, 0xFFE6EDFF, 1.3f);
            c.draw(fontRendererObj, mouseX, mouseY);
        }
        for (QuasarKeybindButton k : keybinds) {
            int labelX = this.width / 2 - 100;
            QuasarTheme.drawLabel(fontRendererObj, k.label,
                    labelX, k.y + (k.h - 12) / 2, 0xFFE6EDFF, 1.3f);
            k.draw(fontRendererObj, mouseX, mouseY);
        }
        for (QuasarSlider s : sliders) {
            s.draw(fontRendererObj);
            // The hover area reaches 14 px above the slider so that its label, drawn above it,
            // also shows the tooltip.
            if (s.desc != null && mouseX >= s.x && mouseX <= s.x + s.w
                    && mouseY >= s.y - 14 && mouseY <= s.y + s.h) hoverDesc = s.desc;
        }
        for (Toggle t : toggles) {
            // Label left of the switch. Trim it so a very long name never runs
            // up and OVER the switch.
            int labelX = this.width / 2 - 100;
            // The usable width is the gap from the label start to the switch minus 6 px, divided
            // by 1.3 because the label is drawn scaled. A switch at cx+60 gives (160-6)/1.3, which
            // is about 118 unscaled px.
            String label = fontRendererObj.trimStringToWidth(t.label,
                    (int) ((t.x - labelX - 6) / 1.3f));
            QuasarTheme.drawLabel(fontRendererObj, label,
                    labelX, t.y + (t.h - 12) / 2, 0xFFE6EDFF, 1.3f);
            // over only changes the switch's hover look; clicks are hit-tested again in
            // mouseClicked.
            boolean over = mouseX >= t.x && mouseX <= t.x + t.w
                    && mouseY >= t.y && mouseY <= t.y + t.h;
            QuasarTheme.toggleSwitch(t.x, t.y, t.w, t.h, t.get.getAsBoolean(), over);
            // The tooltip area spans the label and the switch, which is wider than the click area.
            if (t.description != null && mouseX >= labelX && mouseX <= t.x + t.w
                    && mouseY >= t.y && mouseY <= t.y + t.h) hoverDesc = t.description;
        }
        // Turned off before super draws the bottom buttons, so those buttons are not clipped to
        // the list band.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // Controls scrolled out of view show no tooltip.
        if (mouseY < LIST_TOP || mouseY > listBottom) hoverDesc = null;
        // super draws buttonList, which holds the Done and action buttons added in initGui.
        super.drawScreen(mouseX, mouseY, pt);
        // Draw the tooltip last so it isn't covered by anything drawn above.
        if (hoverDesc != null) QuasarTheme.drawTooltip(fontRendererObj, hoverDesc, mouseX, mouseY, this.width);
    }

    @Override
    protected void mouseClicked(int mx, int my, int btn) {
        // Only left clicks between the title and the bottom buttons reach the controls, and the
        // first control that accepts a click consumes it. In that case super, which fires the
        // bottom buttons, never sees the click. A left click outside the list reaches no control,
        // but still cancels a waiting key picker (no picker lies at the smallest y).
        if (btn == 0 && (my < LIST_TOP || my > listBottom)) {
            // After this loop the click still reaches super below, so the bottom buttons fire from
            // this branch.
            for (QuasarKeybindButton k : keybinds) k.mouseClicked(mx, Integer.MIN_VALUE);
        } else if (btn == 0) {
            for (QuasarCycle c : cycles) {
                // A cycle change is saved right away, because no release event follows it.
                if (c.mouseClicked(mx, my)) { QuasarConfig.save(); return; }
            }
            for (QuasarKeybindButton k : keybinds) {
                if (k.mouseClicked(mx, my)) return; // waiting for a key, no save yet
            }
            for (QuasarSlider s : sliders) {
                if (s.mouseClicked(mx, my)) return; // drag starts; save on release
            }
            for (Toggle t : toggles) {
                // Only the 40x20 switch is clickable; the label is not, even though it shows the
                // tooltip.
                if (mx >= t.x && mx <= t.x + t.w && my >= t.y && my <= t.y + t.h) {
                    t.flip.run();
                    QuasarConfig.save();
                    return;
                }
            }
        }
        // Non-left clicks skip every control and reach only super.
        super.mouseClicked(mx, my, btn);
    }

    @Override
    public void handleMouseInput() {
        super.handleMouseInput();
        // Reads the wheel delta of the event that super just handled.
        int dw = Mouse.getEventDWheel();
        // 24px per wheel notch, kept within the page; the controls are laid out again at once.
        if (dw != 0) {
            // Only the sign of dw is used, so each event moves exactly 24 px. With maxScroll 126,
            // scrolling up from 0 stays at 0, scrolling down gives 24, and repeated downs stop at
            // 126.
            scroll = Math.max(0, Math.min(maxScroll, scroll - Integer.signum(dw) * 24));
            // initGui adds the buttons again, so without this clear, duplicate buttons would stack
            // on every scroll.
            buttonList.clear();
            // Rerunning the layout also recomputes maxScroll and listBottom.
            initGui();
        }
    }

    @Override
    protected void mouseClickMove(int mx, int my, int btn, long time) {
        // Each slider receives only the x coordinate; vertical movement has no effect on a drag.
        for (QuasarSlider s : sliders) s.mouseDragged(mx);
        super.mouseClickMove(mx, my, btn, time);
    }

    @Override
    protected void mouseReleased(int mx, int my, int state) {
        // Saves once for each slider that was being dragged, so a release with no drag writes
        // nothing.
        for (QuasarSlider s : sliders) {
            if (s.dragging) {
                s.mouseReleased();
                QuasarConfig.save();
            }
        }
        super.mouseReleased(mx, my, state);
    }

    @Override
    protected void keyTyped(char typedChar, int keyCode) {
        for (QuasarKeybindButton k : keybinds) {
            // Only the first picker that reports a capture consumes the key; if none does, the key
            // goes on to super.
            if (k.keyTyped(keyCode)) return; // captured as the new bind
        }
        super.keyTyped(typedChar, keyCode);
    }

    /** Configurator for the custom entity culling distance. */
    public static QuasarModuleConfig entityCulling(GuiScreen parent) {
        // A single slider spanning 16..160 that writes the value straight to the field.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Entity Culling");
        s.sliders.add(new QuasarSlider("Cull Distance (blocks)", 16, 160, true,
                () -> QuasarConfig.cullDistance,
                v -> QuasarConfig.cullDistance = v)
                .withDesc("Stop rendering entities farther than this many blocks away. "
                        + "Lower = more FPS in crowded areas; too low and distant mobs pop in."));
        return s;
    }

    /** Configurator for the CPS counter. */
    public static QuasarModuleConfig cps(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "CPS Counter");
        // The flip lambda negates the field in place, so each click swaps its value.
        s.toggles.add(new Toggle("Show right-click CPS", () -> QuasarConfig.cpsShowRight,
                () -> QuasarConfig.cpsShowRight = !QuasarConfig.cpsShowRight).desc("Also show your right-click CPS next to the left-click count (shown as L | R)."));
        return s;
    }

    /** Configurator for the Hit Combo tracker: the combo reset timeout. */
    public static QuasarModuleConfig combo(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Hit Combo");
        // The (int) cast truncates toward zero, so a slider value of 1234.9 is stored as 1234.
        s.sliders.add(new QuasarSlider("Reset timeout (ms)", 500, 8000, true,
                () -> QuasarConfig.comboTimeoutMs,
                v -> QuasarConfig.comboTimeoutMs = (int) v)
                .withDesc("How long without a hit before the combo counter resets to zero."));
        return s;
    }

    /** Configurator for Zoom: the bindable zoom key + optional smooth zoom. */
    public static QuasarModuleConfig zoom(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Zoom");
        // A keybind picker for the zoom key.
        QuasarKeybinds.ensureRegistered(Minecraft.getMinecraft());
        if (QuasarKeybinds.ZOOM != null) {
            s.keybinds.add(new QuasarKeybindButton("Zoom key", QuasarKeybinds.ZOOM,
                    code -> { QuasarConfig.zoomKeyCode = code; QuasarConfig.save(); }));
        }
        // Although added before the toggle, both sliders are laid out above it, because initGui
        // orders controls by type.
        s.sliders.add(new QuasarSlider("Zoom strength", 0.1, 0.9, false,
                () -> QuasarConfig.zoomLevel,
                v -> QuasarConfig.zoomLevel = (float) v)
                .withDesc("How far the zoom key zooms in. Lower = more zoom (narrower FOV)."));
        s.toggles.add(new Toggle("Smooth zoom", () -> QuasarConfig.smoothZoom,
                () -> QuasarConfig.smoothZoom = !QuasarConfig.smoothZoom)
                        .desc("Animate the zoom in/out instead of snapping, and add a slight glide "
                                + "to the mouse while you are zoomed. Off = instant zoom and normal mouse feel."));
        // The toggle only shows and flips the flag; this slider stays visible and editable
        // whichever way the flag is set.
        s.sliders.add(new QuasarSlider("Zoom speed (ms)", 50, 400, true,
                () -> QuasarConfig.smoothZoomSpeed,
                v -> QuasarConfig.smoothZoomSpeed = (int) v)
                .withDesc("How long the smooth zoom takes to settle. Lower = snappier. "
                        + "Only used when Smooth zoom is on."));
        return s;
    }

    /** Configurator for Fullbright (a single gamma-level slider). */
    public static QuasarModuleConfig fullbright(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Fullbright");
        // A float field fed from a 1..1000 slider, narrowed with a cast.
        s.sliders.add(new QuasarSlider("Gamma", 1.0, 1000, true,
                () -> QuasarConfig.gammaLevel,
                v -> QuasarConfig.gammaLevel = (float) v)
                .withDesc("Brightness when Fullbright is on. Higher = brighter; very high acts like night vision."));
        return s;
    }

    /** Configurator for the render-distance Performance module. */
    public static QuasarModuleConfig performance(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Performance");
        // Two sliders and two toggles; with four or fewer toggles the rows use the 28 px stride.
        s.sliders.add(new QuasarSlider("Block-entity cull distance", 16, 64, true,
                () -> QuasarConfig.tileCullDistance,
                v -> QuasarConfig.tileCullDistance = v)
                .withDesc("Stop rendering chests/signs/banners beyond this distance. Big FPS win in storage rooms."));
        s.sliders.add(new QuasarSlider("Particle cull distance", 8, 48, true,
                () -> QuasarConfig.particleCullDistance,
                v -> QuasarConfig.particleCullDistance = v)
                .withDesc("Skip particles spawned farther than this from you."));
        s.toggles.add(new Toggle("Block-entity culling", () -> QuasarConfig.tileEntityCulling,
                () -> QuasarConfig.tileEntityCulling = !QuasarConfig.tileEntityCulling).desc("Skip rendering distant block-entities (chests, signs, banners) for more FPS."));
        s.toggles.add(new Toggle("Particle limit", () -> QuasarConfig.particleLimit,
                () -> QuasarConfig.particleLimit = !QuasarConfig.particleLimit).desc("Skip particles beyond the cull distance above. Cosmetic only."));
        return s;
    }

    /** Configurator for Hitboxes: mode + solid colour + two-colour gradient. */
    public static QuasarModuleConfig hitboxes(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Hitboxes");
        // A three-choice cycle. It is always laid out first and saves as soon as it is clicked.
        s.cycles.add(new QuasarCycle("Mode", new String[] { "Solid", "Rainbow", "Gradient" },
                () -> QuasarConfig.hitboxMode, v -> QuasarConfig.hitboxMode = v));
        // Reads bits 16-23 of the colour and writes back through setChannel, which also forces
        // full alpha.
        s.sliders.add(new QuasarSlider("Red", 0, 255, true,
                () -> (QuasarConfig.hitboxColor >> 16) & 0xFF,
                v -> QuasarConfig.hitboxColor = setChannel(QuasarConfig.hitboxColor, 16, (int) v))
                .withDesc("Box colour: red channel (0-255)."));
        s.sliders.add(new QuasarSlider("Green", 0, 255, true,
                () -> (QuasarConfig.hitboxColor >> 8) & 0xFF,
                v -> QuasarConfig.hitboxColor = setChannel(QuasarConfig.hitboxColor, 8, (int) v))
                .withDesc("Box colour: green channel (0-255)."));
        s.sliders.add(new QuasarSlider("Blue", 0, 255, true,
                () -> QuasarConfig.hitboxColor & 0xFF,
                v -> QuasarConfig.hitboxColor = setChannel(QuasarConfig.hitboxColor, 0, (int) v))
                .withDesc("Box colour: blue channel (0-255)."));
        // These three sliders edit hitboxColor2, a separate colour from the one above.
        s.sliders.add(new QuasarSlider("Gradient top R", 0, 255, true,
                () -> (QuasarConfig.hitboxColor2 >> 16) & 0xFF,
                v -> QuasarConfig.hitboxColor2 = setChannel(QuasarConfig.hitboxColor2, 16, (int) v))
                .withDesc("Top colour for Gradient mode: red channel (0-255)."));
        s.sliders.add(new QuasarSlider("Gradient top G", 0, 255, true,
                () -> (QuasarConfig.hitboxColor2 >> 8) & 0xFF,
                v -> QuasarConfig.hitboxColor2 = setChannel(QuasarConfig.hitboxColor2, 8, (int) v))
                .withDesc("Top colour for Gradient mode: green channel (0-255)."));
        s.sliders.add(new QuasarSlider("Gradient top B", 0, 255, true,
                () -> QuasarConfig.hitboxColor2 & 0xFF,
                v -> QuasarConfig.hitboxColor2 = setChannel(QuasarConfig.hitboxColor2, 0, (int) v))
                .withDesc("Top colour for Gradient mode: blue channel (0-255)."));
        s.sliders.add(new QuasarSlider("Line width", 1.0, 5.0, false,
                () -> QuasarConfig.hitboxLineWidth,
                v -> QuasarConfig.hitboxLineWidth = (float) v).withDesc("Thickness of the hitbox outline."));
        // The swatch shows only hitboxColor; the gradient's second colour has no preview.
        s.previewColor = () -> QuasarConfig.hitboxColor;
        return s;
    }

    /** Configurator for Smart Armour: highlight style, colour (RGB sliders) + count-protection option. */
    public static QuasarModuleConfig smartArmor(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Smart Armour");
        // Same layout as the Hitboxes page: a cycle, RGB sliders over one colour field, and a
        // swatch.
        s.cycles.add(new QuasarCycle("Style", new String[] { "Fill", "Border", "Both" },
                () -> QuasarConfig.smartArmorStyle, v -> QuasarConfig.smartArmorStyle = v));
        s.sliders.add(new QuasarSlider("Red", 0, 255, true,
                () -> (QuasarConfig.smartArmorColor >> 16) & 0xFF,
                v -> QuasarConfig.smartArmorColor = setChannel(QuasarConfig.smartArmorColor, 16, (int) v))
                .withDesc("Highlight colour: red channel (0-255)."));
        s.sliders.add(new QuasarSlider("Green", 0, 255, true,
                () -> (QuasarConfig.smartArmorColor >> 8) & 0xFF,
                v -> QuasarConfig.smartArmorColor = setChannel(QuasarConfig.smartArmorColor, 8, (int) v))
                .withDesc("Highlight colour: green channel (0-255)."));
        s.sliders.add(new QuasarSlider("Blue", 0, 255, true,
                () -> QuasarConfig.smartArmorColor & 0xFF,
                v -> QuasarConfig.smartArmorColor = setChannel(QuasarConfig.smartArmorColor, 0, (int) v))
                .withDesc("Highlight colour: blue channel (0-255)."));
        s.toggles.add(new Toggle("Count Protection", () -> QuasarConfig.smartArmorEnchants,
                () -> QuasarConfig.smartArmorEnchants = !QuasarConfig.smartArmorEnchants).desc("Break defense ties by Protection enchant level, so a Prot piece counts as an upgrade over an equal-defense unenchanted one."));
        // The swatch follows smartArmorColor live, because the supplier is read on every frame.
        s.previewColor = () -> QuasarConfig.smartArmorColor;
        return s;
    }

    /** Replace one 8-bit RGB channel (shift 16/8/0) of an ARGB/RGB int and force full alpha. */
    private static int setChannel(int argb, int shift, int value) {
        int v = Math.max(0, Math.min(255, value));
        // ~(0xFF << shift) keeps every bit except the target channel, and OR-ing 0xFF000000 makes
        // the colour opaque even if it was stored with zero alpha.
        return (argb & ~(0xFF << shift)) | (v << shift) | 0xFF000000;
    }

    /** Configurator for the Performance HUD widget: which stats to show. */
    public static QuasarModuleConfig performanceHud(GuiScreen parent) {
        // Two toggles only, so the page uses the 28 px stride.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Performance HUD");
        s.toggles.add(new Toggle("Show FPS", () -> QuasarConfig.perfShowFps,
                () -> QuasarConfig.perfShowFps = !QuasarConfig.perfShowFps).desc("Show your frames-per-second on the Performance HUD."));
        s.toggles.add(new Toggle("Show Ping", () -> QuasarConfig.perfShowPing,
                () -> QuasarConfig.perfShowPing = !QuasarConfig.perfShowPing).desc("Show your ping on the Performance HUD."));
        return s;
    }

    /** Configurator for the Stats HUD: which live packet stats to show. */
    public static QuasarModuleConfig statsHud(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Stats HUD");
        // Seven toggles exceed five, so this page packs rows at 24 px, which is 168 px of toggles
        // in all.
        s.toggles.add(new Toggle("Block place %", () -> QuasarConfig.statsBlockPlace,
                () -> QuasarConfig.statsBlockPlace = !QuasarConfig.statsBlockPlace)
                .desc("Share of your block PLACEMENTS the server accepted (the rest were rejected ghost blocks). "
                        + "Exact - the server's block update confirms or contradicts each place. The metric that exposes high-ping bridging failures."));
        s.toggles.add(new Toggle("Block break %", () -> QuasarConfig.statsBlockBreak,
                () -> QuasarConfig.statsBlockBreak = !QuasarConfig.statsBlockBreak)
                .desc("Share of your block BREAKS the server accepted. Exact, same mechanism as block place."));
        s.toggles.add(new Toggle("Hit %", () -> QuasarConfig.statsHit,
                () -> QuasarConfig.statsHit = !QuasarConfig.statsHit)
                .desc("ESTIMATE of melee hits that landed (an attack is counted landed if the target gets "
                        + "knockback/hurt within a ping window). Labeled with a ~ because zero-knockback hits can be missed."));
        s.toggles.add(new Toggle("Real ping", () -> QuasarConfig.statsPing,
                () -> QuasarConfig.statsPing = !QuasarConfig.statsPing)
                .desc("Live average + jitter of your real ping (from latency prediction, so it survives a "
                        + "spoofed 1ms tab ping). Shows -- until you open a chest/menu so it can measure."));
        s.toggles.add(new Toggle("Rejections", () -> QuasarConfig.statsRejections,
                () -> QuasarConfig.statsRejections = !QuasarConfig.statsRejections)
                .desc("Count of server-rejected block actions this connection (ghost blocks that vanished)."));
        s.toggles.add(new Toggle("Corrections", () -> QuasarConfig.statsCorrections,
                () -> QuasarConfig.statsCorrections = !QuasarConfig.statsCorrections)
                .desc("Rubber-bands (rb) and teleports (tp): how often the server snapped your position back or moved you."));
        s.toggles.add(new Toggle("Prediction gaps", () -> QuasarConfig.statsGaps,
                () -> QuasarConfig.statsGaps = !QuasarConfig.statsGaps)
                .desc("Average lag gap (in ticks) other players freeze between movement packets - the gap "
                        + "entity prediction fills. ~20 ticks/sec."));
        return s;
    }

    /** Configurator for the latency tuning (socket, prediction, particles). */
    public static QuasarModuleConfig latency(GuiScreen parent) {
        // Six toggles here plus one from addAutoTune gives seven, so the rows pack at 24 px.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Latency Tuning");
        s.toggles.add(new Toggle("Socket tuning", () -> QuasarConfig.tcpTuning,
                () -> QuasarConfig.tcpTuning = !QuasarConfig.tcpTuning)
                        .desc("Safe low-latency socket options (no Nagle, low-delay TOS, bigger buffers). "
                                + "Cannot lower your real ping - only avoids client-added delay. On by default."));
        s.toggles.add(new Toggle("Ultra mode", () -> QuasarConfig.ultraLatency,
                () -> QuasarConfig.ultraLatency = !QuasarConfig.ultraLatency)
                        .desc("Strongest SAFE socket tuning on top of Socket tuning. Still never drops, "
                                + "delays, or alters a packet."));
        s.toggles.add(new Toggle("Latency prediction", () -> QuasarConfig.latencyPrediction,
                () -> QuasarConfig.latencyPrediction = !QuasarConfig.latencyPrediction)
                        .desc("Estimate your REAL ping by timing a right-click to when the chest/menu opens - "
                                + "survives servers that fake the tab ping to 1ms (e.g. Hypixel) - and show it on "
                                + "the HUD (drag to place it in the HUD editor)."));
        s.toggles.add(new Toggle("Packet coalescing", () -> QuasarConfig.packetCoalescing,
                () -> QuasarConfig.packetCoalescing = !QuasarConfig.packetCoalescing)
                        .desc("Send each tick's outbound packets as one TCP segment instead of one-per-packet. "
                                + "Fewer segments under load; never drops or delays a gameplay packet. Does not "
                                + "lower base ping."));
        s.toggles.add(new Toggle("Particle cap", () -> QuasarConfig.particleCap,
                () -> QuasarConfig.particleCap = !QuasarConfig.particleCap).desc("Hard-limit the total number of live particles to avoid frame hitches. Needs the Performance module on."));
        s.toggles.add(new Toggle("Sound limit", () -> QuasarConfig.soundLimit,
                () -> QuasarConfig.soundLimit = !QuasarConfig.soundLimit).desc("Drop excess incoming sounds past a per-tick budget (anti-spam). Minimal real effect."));
        // Added after the toggles, but the Auto-Tune slider is still laid out above them, because
        // sliders come first.
        addAutoTune(s);
        s.actionLabel = "Latency chart";
        // The constructor reference fits Function<GuiScreen, GuiScreen>, and actionPerformed
        // passes this screen as the chart's parent.
        s.actionScreen = QuasarLatencyChart::new;
        return s;
    }

    /** Configurator for the prediction and combat-timing features. */
    public static QuasarModuleConfig predictions(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Predictions");
        // The (int) cast truncates, so the stored tick count is a whole number from 0 to 20.
        s.sliders.add(new QuasarSlider("Prediction strength (ticks)", 0, 20, true,
                () -> QuasarConfig.entityPredictionStrength,
                v -> QuasarConfig.entityPredictionStrength = (int) v)
                        .withDesc("Max extra ticks to extrapolate other players before the next packet. With "
                                + "Adaptive on this is the CAP; the actual ticks scale to your ping (~1 per "
                                + "50ms). Higher = smoother at high ping, more overshoot risk."));
        s.toggles.add(new Toggle("Entity prediction", () -> QuasarConfig.entityPrediction,
                () -> QuasarConfig.entityPrediction = !QuasarConfig.entityPrediction)
                        .desc("Keep other players gliding along their last velocity instead of freezing "
                                + "between movement packets at high ping, so they stay smooth and trackable."));
        s.toggles.add(new Toggle("Adaptive to ping", () -> QuasarConfig.entityPredictionAdaptive,
                () -> QuasarConfig.entityPredictionAdaptive = !QuasarConfig.entityPredictionAdaptive)
                        .desc("Scale the extrapolation budget to your measured real ping (capped by the slider) "
                                + "instead of a fixed value. A fixed 3 ticks never covers 350ms+ ping, so players "
                                + "freeze; this keeps them moving."));
        s.toggles.add(new Toggle("Smooth correction", () -> QuasarConfig.smoothCorrection,
                () -> QuasarConfig.smoothCorrection = !QuasarConfig.smoothCorrection)
                        .desc("Ease the camera to a server position correction over a few frames instead of an "
                                + "instant teleport. Visual only - your real position is still corrected."));
        s.toggles.add(new Toggle("Swing responsiveness", () -> QuasarConfig.swingResponsiveness,
                () -> QuasarConfig.swingResponsiveness = !QuasarConfig.swingResponsiveness)
                        .desc("Restart your hand-swing animation on every click so rapid clicks always animate. "
                                + "Cosmetic; no packet change."));
        s.toggles.add(new Toggle("Combat priority", () -> QuasarConfig.combatPriority,
                () -> QuasarConfig.combatPriority = !QuasarConfig.combatPriority)
                        .desc("Flush attack + swing packets to the server immediately instead of waiting for "
                                + "the per-tick flush, so hits arrive with minimal delay. Timing only - "
                                + "anticheat-safe; it cannot force a rejected hit through."));
        s.toggles.add(new Toggle("Arrow prediction", () -> QuasarConfig.arrowPrediction,
                () -> QuasarConfig.arrowPrediction = !QuasarConfig.arrowPrediction)
                        .desc("Detect (client-side) when your fired arrow strikes a player. Enables the "
                                + "hit ding and logs the hit."));
        s.toggles.add(new Toggle("Arrow hit ding", () -> QuasarConfig.arrowHitDing,
                () -> QuasarConfig.arrowHitDing = !QuasarConfig.arrowHitDing)
                        .desc("Play a ding when Arrow prediction detects your arrow hitting a player. "
                                + "(Requires Arrow prediction on.)"));
        // Brings the toggle count to eight and the slider count to two.
        addAutoTune(s);
        // One-shot: apply the high-ping preset, then save.
        s.actionLabel = "Apply high-ping preset";
        // actionPerformed saves straight after this runs, so the preset is written at once.
        s.actionRun = QuasarConfig::applyHighPingPreset;
        return s;
    }

    /** Shared "Auto-Tune on join" options (added to the latency and prediction pages). */
    private static void addAutoTune(QuasarModuleConfig s) {
        s.toggles.add(new Toggle("Auto-Tune on join", () -> QuasarConfig.autoTune,
                () -> QuasarConfig.autoTune = !QuasarConfig.autoTune)
                        .desc("On a multiplayer join, freeze you in place for a few seconds, run a network "
                                + "stability test, then auto-apply latency + prediction settings for that session. "
                                + "Does NOT change your manual settings; re-runs each join, reverts on disconnect."));
        s.sliders.add(new QuasarSlider("Auto-Tune freeze (s)", 5, 30, true,
                () -> QuasarConfig.autoTuneDurationSec,
                v -> QuasarConfig.autoTuneDurationSec = (int) v)
                        .withDesc("How long the join freeze + stability test runs. Longer = more samples "
                                + "= a more accurate connection reading, but you cannot move for that long."));
    }

    /** Configurator for the (opt-in) Experimental module: the PvP Learning optimizer. */
    public static QuasarModuleConfig experimental(GuiScreen parent) {
        // Three toggles and one slider, so rows use the 28 px stride and the page has an action
        // button.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Experimental");
        s.toggles.add(new Toggle("PVP Learning", () -> QuasarConfig.pvpLearning,
                () -> QuasarConfig.pvpLearning = !QuasarConfig.pvpLearning)
                        .desc("While on and in multiplayer, Quasar watches every fight and SLOWLY adjusts "
                                + "your safe latency + prediction settings, keeping the changes that raise "
                                + "your melee hit registration toward the target below. It stops once the "
                                + "target is reached and holds, or after 1 hour either way, and shows a popup. "
                                + "It does NOT change your manual settings (it uses a session overlay) and "
                                + "reverts on disconnect."));
        s.toggles.add(new Toggle("Continuous learning", () -> QuasarConfig.continuousLearning,
                () -> QuasarConfig.continuousLearning = !QuasarConfig.continuousLearning)
                        .desc("PVP Learning that NEVER stops: it learns faster (shorter windows) and explores "
                                + "deeper settings, refining from every fight toward perfect - it ignores the "
                                + "target + the 1-hour cap and keeps going. It keeps the same anti-noise "
                                + "safeguards (it confirms a gain over a second window, keeps the best, and "
                                + "never lowers a saved per-server profile), so faster does not mean reckless. "
                                + "Turning this on runs the optimizer even if PVP Learning above is off."));
        s.toggles.add(new Toggle("Remember per server", () -> QuasarConfig.rememberPerServer,
                () -> QuasarConfig.rememberPerServer = !QuasarConfig.rememberPerServer)
                        .desc("Remember the tuned latency/prediction settings for EACH server (both PVP "
                                + "Learning and Auto-Tune) and re-apply them instantly when you rejoin, then "
                                + "keep refining from there instead of starting over. Saved in quasar/profiles.json. "
                                + "Turn off to tune fresh every session."));
        s.sliders.add(new QuasarSlider("Target hit %", 40, 95, true,
                () -> QuasarConfig.pvpLearningTarget,
                v -> QuasarConfig.pvpLearningTarget = (int) v)
                        .withDesc("The melee hit-registration rate the optimizer climbs toward. This is an "
                                + "ESTIMATE (the same ~hit% the Stats HUD shows - a hit is counted when the "
                                + "target takes knockback/hurt in a ping window), so it is a best-effort goal, "
                                + "not a guarantee. Watch the live Hit ~% on the Stats HUD while it learns."));
        s.actionLabel = "Forget this server's tuning";
        // Forget the current server's profile, or every profile when not on a server.
        s.actionRun = () -> {
            // This is null when not connected to a server, which routes the action to the branch
            // that clears everything.
            ServerData sd = Minecraft.getMinecraft().getCurrentServerData();
            if (sd != null && sd.serverIP != null) {
                // The key passed in is the normalized form of the server address, not the raw
                // address text.
                QuasarProfiles.remove(
                        QuasarProfiles.normalize(sd.serverIP));
            } else {
                // Runs whenever there is no current server data or its address is null, and
                // removes every stored profile.
                QuasarProfiles.clearAll();
            }
        };
        // actionPerformed saves the config after this action, although the action itself changes
        // only the profiles.
        return s;
    }

    /** Configurator for the Quasar Network presence marks. */
    public static QuasarModuleConfig network(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Quasar Network");
        // Two toggles, so the page uses the 28 px stride and has no bottom action.
        s.toggles.add(new Toggle("Tab list mark", () -> QuasarConfig.presenceTabIcon,
                () -> QuasarConfig.presenceTabIcon = !QuasarConfig.presenceTabIcon).desc("Show a glowing purple Q next to fellow Quasar users in the tab player list."));
        s.toggles.add(new Toggle("Nametag mark", () -> QuasarConfig.presenceNameIcon,
                () -> QuasarConfig.presenceNameIcon = !QuasarConfig.presenceNameIcon).desc("Show a glowing purple Q next to fellow Quasar users' names floating above their heads."));
        return s;
    }

    /** Configurator for cosmetics: visibility toggles + the "Open closet" button. */
    public static QuasarModuleConfig cosmetics(GuiScreen parent) {
        // Three toggles, plus a button that opens the closet screen with this page as its parent.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Cosmetics");
        s.toggles.add(new Toggle("Show others' cosmetics", () -> QuasarConfig.showOthersCosmetics,
                () -> QuasarConfig.showOthersCosmetics = !QuasarConfig.showOthersCosmetics).desc("Render the cosmetics other players have equipped."));
        s.toggles.add(new Toggle("Show your cosmetics", () -> QuasarConfig.showOwnCosmetics,
                () -> QuasarConfig.showOwnCosmetics = !QuasarConfig.showOwnCosmetics).desc("Render your own equipped cosmetics (third-person + the closet preview)."));
        s.toggles.add(new Toggle("Golden crown", () -> QuasarConfig.crownRender,
                () -> QuasarConfig.crownRender = !QuasarConfig.crownRender).desc("Draw the golden crown for players who have it equipped. Needs Cosmetics on."));
        s.actionLabel = "Open closet";
        // The constructor reference fits the Function shape, like the latency chart's.
        s.actionScreen = QuasarCosmeticsCloset::new;
        return s;
    }

    /** Configurator for the advertiser-mode overlay. */
    public static QuasarModuleConfig advertiser(GuiScreen parent) {
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Advertiser Mode");
        // A toggle and a slider; the slider is laid out above the toggle.
        s.toggles.add(new Toggle("Show advertiser HUD", () -> QuasarConfig.advertiserMode,
                () -> QuasarConfig.advertiserMode = !QuasarConfig.advertiserMode)
                        .desc("Show a Quasar-branded overlay in-game - the QUASAR logo + starclient.example + a "
                                + "galaxy widget. Great for streaming or recording. Drag it anywhere with the HUD editor."));
        s.sliders.add(new QuasarSlider("HUD size (step)", 1, 4, true,
                () -> QuasarConfig.hudAdvertiserScale,
                v -> QuasarConfig.hudAdvertiserScale = Math.round(v))
                        .withDesc("Overlay size in steps 1-4 (the text stays pixel-sharp). "
                                + "Drag to reposition it in the HUD editor."));
        return s;
    }

    /** Configurator for Advanced Logging: rejected actions + opt-in verbose detail. */
    public static QuasarModuleConfig advancedLogging(GuiScreen parent) {
        // Three toggles and nothing else, so the page uses the 28 px stride.
        QuasarModuleConfig s = new QuasarModuleConfig(parent, "Advanced Logging");
        s.toggles.add(new Toggle("Rejected-action detection", () -> QuasarConfig.rejectedActionLog,
                () -> QuasarConfig.rejectedActionLog = !QuasarConfig.rejectedActionLog)
                        .desc("Track your own block break/place and log only the ones the server REJECTS "
                                + "(ghost blocks) - the true packet-acceptance signal. Counted in the session summary."));
        s.toggles.add(new Toggle("Verbose: block changes", () -> QuasarConfig.logVerboseBlocks,
                () -> QuasarConfig.logVerboseBlocks = !QuasarConfig.logVerboseBlocks)
                        .desc("Log EVERY nearby server block change (very noisy - mostly other players building). "
                                + "Off by default; the summary is usually enough."));
        s.toggles.add(new Toggle("Verbose: prediction gaps", () -> QuasarConfig.logVerboseGaps,
                () -> QuasarConfig.logVerboseGaps = !QuasarConfig.logVerboseGaps)
                        .desc("Log each entity-prediction lag gap individually (noisy). Off by default; "
                                + "gaps are aggregated into the session summary."));
        return s;
    }
}
