/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.Gui (plain, for the Quasar build): the drawing helpers of screens and buttons. */
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public class Gui {
    public static void drawRect(int left, int top, int right, int bottom, int color) {
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        int a = color >>> 24, r = color >> 16 & 255, g = color >> 8 & 255, b = color & 255;
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        wr.pos(left, bottom, 0.0D).color(r, g, b, a).endVertex();
        wr.pos(right, bottom, 0.0D).color(r, g, b, a).endVertex();
        wr.pos(right, top, 0.0D).color(r, g, b, a).endVertex();
        wr.pos(left, top, 0.0D).color(r, g, b, a).endVertex();
        tessellator.draw();
    }

    public void drawCenteredString(FontRenderer fontRendererIn, String text, int x, int y, int color) {
        fontRendererIn.drawStringWithShadow(text, x - fontRendererIn.getStringWidth(text) / 2, y, color);
    }

    /** A textured rectangle from a tile of the bound texture, stretched to width x height. */
    public static void drawScaledCustomSizeModalRect(int x, int y, float u, float v, int uWidth, int vHeight,
            int width, int height, float tileWidth, float tileHeight) {
        float fu = 1.0F / tileWidth;
        float fv = 1.0F / tileHeight;
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX);
        wr.pos(x, y + height, 0.0D).tex(u * fu, (v + vHeight) * fv).endVertex();
        wr.pos(x + width, y + height, 0.0D).tex((u + uWidth) * fu, (v + vHeight) * fv).endVertex();
        wr.pos(x + width, y, 0.0D).tex((u + uWidth) * fu, v * fv).endVertex();
        wr.pos(x, y, 0.0D).tex(u * fu, v * fv).endVertex();
        tessellator.draw();
    }
}
