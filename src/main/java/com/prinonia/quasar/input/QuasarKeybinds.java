package com.prinonia.quasar.input;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;

import org.apache.commons.lang3.ArrayUtils;
import org.lwjgl.input.Keyboard;

/**
 * Quasar's own keybinds, registered into vanilla's keybinding system so they show
 * up in Options → Controls and follow the keycode stored in config.
 */
public final class QuasarKeybinds {

    /** Held to zoom. */
    public static KeyBinding ZOOM;

    private static boolean registered = false;

    private QuasarKeybinds() {}

    /**
     * Registers Quasar's keybinds with vanilla's keybinding system once
     * gameSettings exist.
     */
    public static void ensureRegistered(Minecraft mc) {
        // gameSettings is still null early in startup. Returning here lets a later call register.
        if (registered || mc == null || mc.gameSettings == null) return;
        // Set before registering, so the array append can never happen twice.
        registered = true;
        ZOOM = new KeyBinding("Quasar Zoom", QuasarConfig.zoomKeyCode, "Quasar");
        // Append to vanilla's keybinding array so Options → Controls renders it in a
        // "Quasar" section and saves its key.
        mc.gameSettings.keyBindings = ArrayUtils.add(mc.gameSettings.keyBindings, ZOOM);
        // Rebuilds vanilla's keycode lookup so the newly appended binding receives key presses.
        KeyBinding.resetKeyBindingArrayAndHash();
    }

    /**
     * If the user rebound the key in-game (Options → Controls), mirror it into our config
     * and save it.
     */
    public static void syncConfig() {
        if (ZOOM == null) return;
        int kc = ZOOM.getKeyCode();
        // Saves only on a real change. This call can repeat without rewriting the config each
        // time.
        if (kc != QuasarConfig.zoomKeyCode) {
            QuasarConfig.zoomKeyCode = kc;
            QuasarConfig.save();
        }
    }

    /**
     * Zoom key state from the registered keybind; before registration, read straight off
     * the keyboard using the configured keycode. 0 = unbound.
     */
    public static boolean isZoomDown() {
        if (ZOOM != null) return ZOOM.isKeyDown();
        final int kc = QuasarConfig.zoomKeyCode;
        // Keycode 0 means unbound and is never polled.
        return kc != Keyboard.KEY_NONE && Keyboard.isKeyDown(kc);
    }
}
