/** Stand-in for Minecraft 1.8.9's net.minecraft.client.settings.KeyBinding (plain, for the Quasar build): bindings looked up by key code. */
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBinding {
    private static final List<KeyBinding> keybindArray = new ArrayList<KeyBinding>();
    private static final Map<Integer, KeyBinding> hash = new HashMap<Integer, KeyBinding>();

    private final String keyDescription;
    private final String keyCategory;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        this.keyCategory = category;
        keybindArray.add(this);
        hash.put(keyCode, this);
    }

    /** A key (or mouse button, as code - 100) was pressed: counts one press for its binding. */
    public static void onTick(int keyCode) {
        if (keyCode != 0) {
            KeyBinding kb = hash.get(keyCode);
            if (kb != null) ++kb.pressTime;
        }
    }

    /** A key (or mouse button, as code - 100) went down or up: its binding follows. */
    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode != 0) {
            KeyBinding kb = hash.get(keyCode);
            if (kb != null) kb.pressed = pressed;
        }
    }

    public static void unPressAllKeys() {
        for (KeyBinding kb : keybindArray) {
            kb.pressed = false;
            kb.pressTime = 0;
        }
    }

    public static void resetKeyBindingArrayAndHash() {
        hash.clear();
        for (KeyBinding kb : keybindArray) {
            hash.put(kb.keyCode, kb);
        }
    }

    public boolean isKeyDown() {
        return pressed;
    }

    /** True once for each press counted since the last call. */
    public boolean isPressed() {
        if (pressTime == 0) return false;
        --pressTime;
        return true;
    }

    public String getKeyDescription() {
        return keyDescription;
    }

    public String getKeyCategory() {
        return keyCategory;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
