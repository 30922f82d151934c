package com.prinonia.quasar.hud;

import com.prinonia.quasar.net.QuasarAutoTune;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

/**
 * The Quasar info HUD. Draws the auto-tune overlay and toasts, then walks
 * {@link HudElement} and draws each enabled element at its configured position.
 */
public final class QuasarHud {

    private QuasarHud() {
    }

    /** Renders the whole HUD; safe to call every frame. */
    public static void render() {
        Minecraft mc = Minecraft.getMinecraft();
        // Nothing is drawn outside a loaded world.
        if (mc == null || mc.thePlayer == null || mc.theWorld == null) {
            return;
        }
        FontRenderer fr = mc.fontRendererObj;

        // These overlays draw even while the debug screen is open.
        QuasarAutoTune.renderOverlay(mc, fr);
        QuasarToast.render(mc, fr);

        // The debug screen hides only the element loop below, not the overlays above.
        if (mc.gameSettings != null && mc.gameSettings.showDebugInfo) {
            return; // F3 hides the HUD elements
        }

        // Sizes returned by render are discarded here; only layout and editing code needs them.
        for (HudElement e : HudElement.values()) {
            if (e.enabled()) {
                e.render(mc, fr, e.x(), e.y());
            }
        }
    }
}
