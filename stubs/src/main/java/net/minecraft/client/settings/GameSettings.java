/** Stand-in for Minecraft 1.8.9's net.minecraft.client.settings.GameSettings (plain, for the Quasar build): the settings the game reads, kept in options.txt. */
package net.minecraft.client.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class GameSettings {
    public float gammaSetting;
    public float fovSetting = 70.0F;
    /** 0 = auto, else the wanted GUI scale. */
    public int guiScale;
    public boolean showDebugInfo;
    public int thirdPersonView;

    public KeyBinding keyBindForward = new KeyBinding("key.forward", Keyboard.KEY_W, "key.categories.movement");
    public KeyBinding keyBindLeft = new KeyBinding("key.left", Keyboard.KEY_A, "key.categories.movement");
    public KeyBinding keyBindBack = new KeyBinding("key.back", Keyboard.KEY_S, "key.categories.movement");
    public KeyBinding keyBindRight = new KeyBinding("key.right", Keyboard.KEY_D, "key.categories.movement");
    public KeyBinding keyBindJump = new KeyBinding("key.jump", Keyboard.KEY_SPACE, "key.categories.movement");
    public KeyBinding keyBindSneak = new KeyBinding("key.sneak", Keyboard.KEY_LSHIFT, "key.categories.movement");
    public KeyBinding keyBindAttack = new KeyBinding("key.attack", -100, "key.categories.gameplay");
    public KeyBinding keyBindUseItem = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding keyBindPlayerList = new KeyBinding("key.playerlist", Keyboard.KEY_TAB, "key.categories.multiplayer");
    public KeyBinding[] keyBindings = {keyBindAttack, keyBindUseItem, keyBindForward, keyBindLeft, keyBindBack,
            keyBindRight, keyBindJump, keyBindSneak};

    private final File optionsFile;

    public GameSettings(Minecraft mcIn, File optionsFileIn) {
        this.optionsFile = new File(optionsFileIn, "options.txt");
        loadOptions();
    }

    /** A key's name as shown on the Controls screen; mouse buttons (negative codes) as "Button n". */
    public static String getKeyDisplayString(int key) {
        // Codes from 256 up go to Keyboard.getKeyName here, unlike Minecraft, which shows them as
        // the character at code minus 256, upper-cased.
        return key < 0 ? "Button " + (key + 101) : Keyboard.getKeyName(key);
    }

    /** A binding rebound on the Controls screen: the new key is saved at once. */
    public void setOptionKeyBinding(KeyBinding key, int keyCode) {
        key.setKeyCode(keyCode);
        saveOptions();
    }

    public void loadOptions() {
        if (!optionsFile.exists()) return;
        try (BufferedReader in = new BufferedReader(new FileReader(optionsFile))) {
            String line;
            while ((line = in.readLine()) != null) {
                int colon = line.lastIndexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon);
                String value = line.substring(colon + 1);
                // A value that is not a number skips the line silently here, unlike Minecraft,
                // which logs the skipped option.
                try {
                    // fov is read as plain degrees here, unlike Minecraft, whose options.txt keeps
                    // (fov - 70) / 40, so the game's fov:0.0 gives 0 here, not 70.
                    if (key.equals("gamma")) gammaSetting = Float.parseFloat(value);
                    else if (key.equals("fov")) fovSetting = Float.parseFloat(value);
                    else if (key.equals("guiScale")) guiScale = Integer.parseInt(value);
                    else if (key.equals("perspective")) thirdPersonView = Integer.parseInt(value);
                    for (KeyBinding kb : keyBindings) {
                        if (key.equals("key_" + kb.getKeyDescription())) kb.setKeyCode(Integer.parseInt(value));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            KeyBinding.resetKeyBindingArrayAndHash();
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public void saveOptions() {
        try (PrintWriter out = new PrintWriter(optionsFile)) {
            out.println("gamma:" + gammaSetting);
            out.println("fov:" + fovSetting);
            out.println("guiScale:" + guiScale);
            out.println("perspective:" + thirdPersonView);
            for (KeyBinding kb : keyBindings) {
                out.println("key_" + kb.getKeyDescription() + ":" + kb.getKeyCode());
            }
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
