/*
 * A control that changes the key of a vanilla KeyBinding in two steps. A click inside arms it, and
 * the next key press that the screen forwards becomes the binding's key, after which onBind is
 * given the new code. The waiting flag is the only state between those two calls. The screen must
 * route both clicks and key presses here, and draw the control each frame so it shows either the
 * current key or the prompt.
 */
package com.prinonia.quasar.gui;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

/**
 * A key picker bound to a vanilla KeyBinding: click it, then press a key. The owning screen
 * draws its label and passes clicks and key presses on.
 */
public class QuasarKeybindButton {

    public final String label;
    private final KeyBinding binding;
    private final IntConsumer onBind;

    /** w and h are read by the owning screen before it lays the control out. */
    public int x, y, w = 100, h = 20;
    /** True from the click until the next key press. */
    private boolean waiting;

    public QuasarKeybindButton(String label, KeyBinding binding, IntConsumer onBind) {
        this.label = label; this.binding = binding; this.onBind = onBind;
    }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public void draw(FontRenderer fr, int mouseX, int mouseY) {
        boolean over = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // Drawn lit while waiting, so it stays clear which picker takes the next key.
        QuasarTheme.drawButton(x, y, x + w, y + h, over || waiting, true);
        // The key name is read from the binding on every frame, so a rebind made anywhere shows at
        // once.
        String text = waiting ? "> Press a key <" : GameSettings.getKeyDisplayString(binding.getKeyCode());
        int color = waiting ? QuasarColors.CYAN : (over ? 0xFFFFFFFF : QuasarColors.TEXT);
        fr.drawStringWithShadow(text, x + w / 2 - fr.getStringWidth(text) / 2, y + (h - 8) / 2, color);
    }

    public boolean mouseClicked(int mx, int my) {
        // A click inside starts waiting for a key. A click anywhere else cancels a pending wait
        // and is left to the screen.
        waiting = mx >= x && mx <= x + w && my >= y && my <= y + h;
        return waiting;
    }

    public boolean keyTyped(int keyCode) {
        // When the control is not armed, the key is left for the screen to handle.
        if (!waiting) return false;
        waiting = false;
        // The key is consumed, so it does not also act on the screen.
        binding.setKeyCode(keyCode);
        // Rebuilds vanilla's keycode lookup so the binding answers to its new key at once.
        KeyBinding.resetKeyBindingArrayAndHash();
        // onBind runs only after the binding and vanilla's lookup have been updated, so the
        // callback sees the new key already in effect.
        onBind.accept(keyCode);
        return true;
    }
}
