/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.FontRenderer (plain, for the Quasar build): 6 px per character, and every string drawn is recorded. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public class FontRenderer {
    /** One drawn string: text, position, colour (ARGB as passed) and whether it had a shadow. */
    public static class Drawn {
        public final String text;
        public final float x;
        public final float y;
        public final int color;
        public final boolean shadow;

        Drawn(String text, float x, float y, int color, boolean shadow) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
            this.shadow = shadow;
        }

        @Override
        public String toString() {
            return String.format("%s @%d,%d #%08X", text, (int) x, (int) y, color);
        }
    }

    public int FONT_HEIGHT = 9;
    /** Every string drawn since the list was last cleared, in order. */
    public final List<Drawn> drawn = new ArrayList<Drawn>();

    public FontRenderer(GameSettings gameSettingsIn, ResourceLocation location, TextureManager textureManagerIn, boolean unicode) {
    }

    public int drawStringWithShadow(String text, float x, float y, int color) {
        return drawString(text, x, y, color, true);
    }

    public int drawString(String text, int x, int y, int color) {
        return drawString(text, x, y, color, false);
    }

    public int drawString(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        drawn.add(new Drawn(text, x, y, color, dropShadow));
        return (int) x + getStringWidth(text) + (dropShadow ? 1 : 0);
    }

    /** Width in pixels; a section sign and the formatting code after it take no room. */
    public int getStringWidth(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else {
                width += getCharWidth(c);
            }
        }
        return width;
    }

    public int getCharWidth(char character) {
        return character == '\u00a7' ? -1 : 6;
    }

    /** The longest start of text that fits in width. */
    public String trimStringToWidth(String text, int width) {
        StringBuilder sb = new StringBuilder();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                sb.append(c);
                if (i + 1 < text.length()) sb.append(text.charAt(++i));
                continue;
            }
            w += getCharWidth(c);
            if (w > width) break;
            sb.append(c);
        }
        return sb.toString();
    }

    /** Breaks text into lines no wider than wrapWidth, at spaces where it can. */
    public List<String> listFormattedStringToWidth(String text, int wrapWidth) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (getStringWidth(next) <= wrapWidth || line.isEmpty()) {
                    line = next;
                } else {
                    lines.add(line);
                    line = word;
                }
                while (getStringWidth(line) > wrapWidth && line.length() > 1) {
                    String head = trimStringToWidth(line, wrapWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(head);
                    line = line.substring(head.length());
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
