/** Stand-in for LWJGL 2's org.lwjgl.input.Mouse: position, buttons, wheel and events that a script sets. */
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class Mouse {
    /** Buttons held down now (0 left, 1 right, 2 middle). */
    public static final Set<Integer> down = new HashSet<Integer>();
    /** Position in window pixels, origin at the bottom left as in LWJGL. */
    public static int x, y;
    private static int dx, dy;
    private static final ArrayDeque<int[]> events = new ArrayDeque<int[]>();
    private static int[] event = {-1, 0, 0, 0, 0};

    /** Script side: the pointer moves to (x, y); a move event is queued. */
    public static void move(int nx, int ny) {
        dx += nx - x;
        dy += ny - y;
        x = nx;
        y = ny;
        events.add(new int[] {-1, 0, x, y, 0});
    }

    /** Script side: a button goes down or up at the current position. */
    public static void button(int button, boolean pressed) {
        if (pressed) down.add(button);
        else down.remove(button);
        events.add(new int[] {button, pressed ? 1 : 0, x, y, 0});
    }

    /** Script side: the wheel turns by dw (positive is away from the user). */
    public static void wheel(int dw) {
        events.add(new int[] {-1, 0, x, y, dw});
    }

    /**
     * This stub always returns true. LWJGL's Mouse reports false until it is created, which
     * Display.create does.
     */
    public static boolean isCreated() {
        return true;
    }

    public static boolean isButtonDown(int button) {
        return down.contains(button);
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    /** Movement since the last call. */
    public static int getDX() {
        int d = dx;
        dx = 0;
        return d;
    }

    public static int getDY() {
        int d = dy;
        dy = 0;
        return d;
    }

    /**
     * Events can be read as soon as they are queued. In LWJGL they appear only after Mouse.poll,
     * which Display.update runs.
     */
    public static boolean next() {
        if (events.isEmpty()) return false;
        event = events.poll();
        return true;
    }

    public static int getEventButton() {
        return event[0];
    }

    public static boolean getEventButtonState() {
        return event[1] != 0;
    }

    public static int getEventX() {
        return event[2];
    }

    public static int getEventY() {
        return event[3];
    }

    public static int getEventDWheel() {
        return event[4];
    }
}
