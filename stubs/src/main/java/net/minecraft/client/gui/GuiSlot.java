/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiSlot (plain, for the Quasar build): a list of rows between top and bottom. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public abstract class GuiSlot {
    protected Minecraft mc;
    protected int width;
    protected int height;
    protected int top;
    protected int bottom;
    protected int left;
    protected int right;
    protected final int slotHeight;
    protected int headerPadding = 4;

    public GuiSlot(Minecraft mcIn, int width, int height, int topIn, int bottomIn, int slotHeightIn) {
        this.mc = mcIn;
        this.width = width;
        this.height = height;
        this.top = topIn;
        this.bottom = bottomIn;
        this.slotHeight = slotHeightIn;
        this.left = 0;
        this.right = width;
    }

    protected abstract int getSize();

    protected abstract void drawSlot(int entryID, int x, int y, int slotHeight, int mouseX, int mouseY);

    public int getListWidth() {
        return 220;
    }

    /** The row under the mouse, or -1. */
    public int getSlotIndexFromScreenCoords(int mouseX, int mouseY) {
        int half = getListWidth() / 2;
        int center = left + width / 2;
        // No scroll offset enters here, unlike Minecraft's GuiSlot, which adds the scrolled
        // amount, subtracts 4 and excludes the scroll bar column.
        int row = (mouseY - top - headerPadding) / slotHeight;
        boolean inside = mouseX >= center - half && mouseX <= center + half && mouseY >= top + headerPadding && mouseY <= bottom;
        return inside && row < getSize() ? row : -1;
    }

    public void drawScreen(int mouseXIn, int mouseYIn, float partialTicks) {
        // The list background, then the rows, then the bands above and below the list.
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        // A flat grey quad stands in for Minecraft's textured background, and this stub's
        // drawScreen has no scrolling or scroll bar.
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        wr.pos(left, bottom, 0.0D).color(32, 32, 32, 255).endVertex();
        wr.pos(right, bottom, 0.0D).color(32, 32, 32, 255).endVertex();
        wr.pos(right, top, 0.0D).color(32, 32, 32, 255).endVertex();
        wr.pos(left, top, 0.0D).color(32, 32, 32, 255).endVertex();
        tessellator.draw();

        int x = left + width / 2 - getListWidth() / 2 + 2;
        for (int i = 0; i < getSize(); i++) {
            int y = top + headerPadding + i * slotHeight;
            if (y + slotHeight >= top && y <= bottom) {
                drawSlot(i, x, y, slotHeight - 4, mouseXIn, mouseYIn);
            }
        }

        overlayBackground(0, top, 255, 255);
        overlayBackground(bottom, height, 255, 255);
    }

    /** A band from startY to endY over the list's edges. */
    protected void overlayBackground(int startY, int endY, int startAlpha, int endAlpha) {
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        // Untextured here, where Minecraft's version draws the options background texture.
        wr.pos(left, endY, 0.0D).color(64, 64, 64, endAlpha).endVertex();
        wr.pos(left + width, endY, 0.0D).color(64, 64, 64, endAlpha).endVertex();
        wr.pos(left + width, startY, 0.0D).color(64, 64, 64, startAlpha).endVertex();
        wr.pos(left, startY, 0.0D).color(64, 64, 64, startAlpha).endVertex();
        tessellator.draw();
    }
}
