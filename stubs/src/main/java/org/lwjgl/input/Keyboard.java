/** Stand-in for LWJGL 2's org.lwjgl.input.Keyboard: key state and events that a script sets (LWJGL 2 key numbers). */
package org.lwjgl.input;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class Keyboard {
    public static final int KEY_NONE = 0;
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_1 = 2;
    public static final int KEY_2 = 3;
    public static final int KEY_3 = 4;
    public static final int KEY_4 = 5;
    public static final int KEY_5 = 6;
    public static final int KEY_6 = 7;
    public static final int KEY_7 = 8;
    public static final int KEY_8 = 9;
    public static final int KEY_9 = 10;
    public static final int KEY_0 = 11;
    public static final int KEY_MINUS = 12;
    public static final int KEY_EQUALS = 13;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_Q = 16;
    public static final int KEY_W = 17;
    public static final int KEY_E = 18;
    public static final int KEY_R = 19;
    public static final int KEY_T = 20;
    public static final int KEY_Y = 21;
    public static final int KEY_U = 22;
    public static final int KEY_I = 23;
    public static final int KEY_O = 24;
    public static final int KEY_P = 25;
    public static final int KEY_LBRACKET = 26;
    public static final int KEY_RBRACKET = 27;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_A = 30;
    public static final int KEY_S = 31;
    public static final int KEY_D = 32;
    public static final int KEY_F = 33;
    public static final int KEY_G = 34;
    public static final int KEY_H = 35;
    public static final int KEY_J = 36;
    public static final int KEY_K = 37;
    public static final int KEY_L = 38;
    public static final int KEY_SEMICOLON = 39;
    public static final int KEY_APOSTROPHE = 40;
    public static final int KEY_GRAVE = 41;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_BACKSLASH = 43;
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_B = 48;
    public static final int KEY_N = 49;
    public static final int KEY_M = 50;
    public static final int KEY_COMMA = 51;
    public static final int KEY_PERIOD = 52;
    public static final int KEY_SLASH = 53;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_LMENU = 56;
    public static final int KEY_SPACE = 57;
    public static final int KEY_CAPITAL = 58;
    public static final int KEY_F1 = 59;
    public static final int KEY_F2 = 60;
    public static final int KEY_F3 = 61;
    public static final int KEY_F4 = 62;
    public static final int KEY_F5 = 63;
    public static final int KEY_F6 = 64;
    public static final int KEY_F7 = 65;
    public static final int KEY_F8 = 66;
    public static final int KEY_F9 = 67;
    public static final int KEY_F10 = 68;
    public static final int KEY_F11 = 87;
    public static final int KEY_F12 = 88;
    public static final int KEY_RCONTROL = 157;
    public static final int KEY_RMENU = 184;
    public static final int KEY_HOME = 199;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DOWN = 208;
    public static final int KEY_INSERT = 210;
    public static final int KEY_DELETE = 211;

    /** Keys held down now (set by the script through press/release). */
    public static final Set<Integer> down = new HashSet<Integer>();
    private static final ArrayDeque<int[]> events = new ArrayDeque<int[]>();
    private static int[] event = {0, 0, 0};

    /** Script side: the key goes down and a press event (with its typed character) is queued. */
    public static void press(int key, char ch) {
        down.add(key);
        events.add(new int[] {key, 1, ch});
    }

    /** Script side: the key comes up and a release event is queued. */
    public static void release(int key) {
        down.remove(key);
        events.add(new int[] {key, 0, 0});
    }

    /** The key's name (its KEY_ constant without the prefix), or null for an unknown key. */
    public static String getKeyName(int key) {
        for (Field f : Keyboard.class.getFields()) {
            try {
                if (f.getName().startsWith("KEY_") && f.getType() == int.class && f.getInt(null) == key) {
                    return f.getName().substring(4);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return null;
    }

    /**
     * This stub always returns true. LWJGL's Keyboard reports false until it is created, which
     * Display.create does.
     */
    public static boolean isCreated() {
        return true;
    }

    /**
     * This stub answers at once from the set that press and release change. LWJGL's Keyboard
     * throws IllegalStateException before it is created and shows key state only as of its last
     * poll.
     */
    public static boolean isKeyDown(int key) {
        return down.contains(key);
    }

    /**
     * Queued events come out at once here. In LWJGL, next gives only the events that
     * Keyboard.poll, run by Display.update, has read.
     */
    public static boolean next() {
        if (events.isEmpty()) return false;
        event = events.poll();
        return true;
    }

    public static int getEventKey() {
        return event[0];
    }

    public static boolean getEventKeyState() {
        return event[1] != 0;
    }

    public static char getEventCharacter() {
        return (char) event[2];
    }

    /** The script's key presses never repeat, so this changes nothing. */
    public static void enableRepeatEvents(boolean enable) {
    }
}
