/** Stand-in for LWJGL 2's org.lwjgl.opengl.Display: no window, it records what the game asks of it. */
package org.lwjgl.opengl;

import java.nio.ByteBuffer;

public class Display {
    public static String title = "Game";
    public static ByteBuffer[] icons = new ByteBuffer[0];
    public static DisplayMode mode = new DisplayMode(640, 480);
    public static boolean fullscreen;
    public static boolean resizable;
    /** org.lwjgl.opengl.Window.undecorated as read when the window was last (re)made. */
    public static boolean undecorated;
    public static int locationX = -1, locationY = -1;
    public static boolean created;
    /** How many times update() ran. */
    public static int updates;

    public static DisplayMode getDesktopDisplayMode() {
        // This stub returns a fixed mode. LWJGL returns the desktop's actual resolution.
        return new DisplayMode(1920, 1080);
    }

    public static void create() {
        created = true;
        undecorated = Boolean.getBoolean("org.lwjgl.opengl.Window.undecorated");
    }

    public static boolean isCreated() {
        return created;
    }

    public static void setTitle(String newTitle) {
        title = newTitle;
    }

    public static String getTitle() {
        return title;
    }

    public static int setIcon(ByteBuffer[] newIcons) {
        icons = newIcons;
        return newIcons.length;
    }

    public static void setDisplayMode(DisplayMode newMode) {
        mode = newMode;
        undecorated = Boolean.getBoolean("org.lwjgl.opengl.Window.undecorated");
    }

    public static int getWidth() {
        return mode.getWidth();
    }

    public static int getHeight() {
        return mode.getHeight();
    }

    public static void setFullscreen(boolean on) {
        fullscreen = on;
    }

    public static void setResizable(boolean on) {
        resizable = on;
    }

    public static void setLocation(int x, int y) {
        locationX = x;
        locationY = y;
    }

    public static void update() {
        // This stub only counts the call. LWJGL's update swaps buffers and polls the Keyboard and
        // Mouse.
        updates++;
    }
}
