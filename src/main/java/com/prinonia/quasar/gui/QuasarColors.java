package com.prinonia.quasar.gui;

/**
 * Centralized Quasar palette. ALL colors stored/passed as signed ARGB ints (AARRGGBB).
 */
public final class QuasarColors {

    private QuasarColors() { }

    /** Pack ARGB components into a signed 32-bit ARGB int (so 0xFF… lands negative, like 0xFFFFFFFF). */
    public static int argb(int a, int r, int g, int b) {
        // Each component is masked to 8 bits, so 256 wraps to 0. argb(255,0,0,0) gives 0xFF000000.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /** Replace only the alpha byte. */
    public static int withAlpha(int rgb, int a) {
        // withAlpha(GLOW, 150) gives 0x9660A5FA.
        return (rgb & 0x00FFFFFF) | ((a & 0xFF) << 24);
    }

    // Backdrop / panel surfaces
    public static final int VOID = 0xFF04050D;      // starfield base
    public static final int DEEP = 0xFF0A0E27;      // vertical backdrop gradient bottom
    /**
     * Alpha below 0xFF makes the surface translucent. 0xE6 is 230 of 255.
     */
    public static final int PANEL = 0xE60E1430;     // menu panel fill
    public static final int PANEL_SOFT = 0x990E1430; // element fill
    public static final int BORDER = 0x553B82F6;    // panel border / outlines

    // Brand accents
    public static final int BLUE = 0xFF3B82F6;
    public static final int SKY = 0xFF38BDF8;
    public static final int CYAN = 0xFF22D3EE;
    public static final int VIOLET = 0xFF7C3AED;
    public static final int GLOW = 0xFF60A5FA;      // button / selection blue
    public static final int STAR = 0xFFCDD7FF;      // near-white star tone

    // Text
    public static final int TEXT = 0xFFE6ECFF;
    public static final int TEXT_DIM = 0xFF8AA0D6;
}
