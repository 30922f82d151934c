package com.prinonia.quasar.hitbox;

import com.prinonia.quasar.QuasarConfig;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;

import org.lwjgl.opengl.GL11;

/**
 * Draws an entity's hitbox outline in the configured mode: a solid color, a
 * per-entity rainbow, or a bottom-to-top gradient. Line width and colors come
 * from {@link QuasarConfig}.
 *
 * <p>The outline is rebuilt each call from the entity's current bounding box,
 * shifted from the entity's position to the given render position. The solid
 * and rainbow modes are drawn with {@link RenderGlobal#drawOutlinedBoundingBox};
 * the gradient mode draws the same 12 edges with per-vertex colors.
 */
public final class QuasarHitbox {

    private QuasarHitbox() {
    }

    /** Draws one entity's outline at the given render position. */
    public static void render(Entity entity, double camX, double camY, double camZ) {
        AxisAlignedBB bb = entity.getEntityBoundingBox();
        // The box keeps the entity's bounding-box offsets but is moved to the render position. For
        // example, bb.minX 10.3, posX 10.0 and camX -2.0 give a minX of -1.7.
        AxisAlignedBB box = new AxisAlignedBB(
                bb.minX - entity.posX + camX, bb.minY - entity.posY + camY, bb.minZ - entity.posZ + camZ,
                bb.maxX - entity.posX + camX, bb.maxY - entity.posY + camY, bb.maxZ - entity.posZ + camZ);

        // Depth writes stay off so the outline never hides geometry drawn after it; line 69 turns
        // them back on.
        GlStateManager.depthMask(false);
        GlStateManager.disableTexture2D();
        GlStateManager.disableLighting();
        GlStateManager.disableCull();
        GlStateManager.enableBlend();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, so color alpha blends the
        // lines, while the alpha channel uses GL_ONE, GL_ZERO.
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);
        // Clamped so a configured width of zero or below still draws one-pixel lines.
        GL11.glLineWidth(Math.max(1.0F, QuasarConfig.hitboxLineWidth));

        switch (QuasarConfig.hitboxMode) {
            case 1:
                // Color cycle, offset by entity id so crowds don't flash in lockstep.
                int c = rainbow(entity.getEntityId());
                // The color is unpacked as ARGB: red, green and blue from the low three bytes,
                // alpha from the top byte.
                RenderGlobal.drawOutlinedBoundingBox(box, (c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, (c >> 24) & 0xFF);
                break;
            case 2:
                drawGradient(box, QuasarConfig.hitboxColor, QuasarConfig.hitboxColor2);
                break;
            default:
                int s = QuasarConfig.hitboxColor;
                RenderGlobal.drawOutlinedBoundingBox(box, (s >> 16) & 0xFF, (s >> 8) & 0xFF, s & 0xFF, (s >> 24) & 0xFF);
                break;
        }

        // These calls set fixed defaults rather than whatever state was active before render was
        // called.
        GL11.glLineWidth(1.0F);
        GlStateManager.disableBlend();
        GlStateManager.enableCull();
        GlStateManager.enableLighting();
        GlStateManager.enableTexture2D();
        GlStateManager.depthMask(true);
    }

    /** Fully-opaque rainbow keyed off wall time plus a per-entity phase offset. */
    private static int rainbow(int phase) {
        // The hue cycles every 3000 ms, and each entity id shifts it by 200 ms. Id 7 adds 1400 ms,
        // about 0.47 of a turn.
        float hue = ((Minecraft.getSystemTime() + phase * 200L) % 3000L) / 3000.0F;
        // HSBtoRGB's own top byte is masked off and replaced with 0xFF, so the rainbow is always
        // fully opaque.
        return 0xFF000000 | (Color.HSBtoRGB(hue, 0.85F, 1.0F) & 0xFFFFFF);
    }

    /**
     * Draws a box's 12 edges as lines, colored by height: {@code bottom} across
     * the minY face, {@code top} across the maxY face, blended along the
     * vertical edges.
     */
    private static void drawGradient(AxisAlignedBB b, int bottom, int top) {
        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();
        // Mode 1 pairs vertices into separate lines, so each edge call must emit exactly two
        // vertices, 24 in total.
        wr.begin(GL11.GL_LINES, DefaultVertexFormats.POSITION_COLOR);

        // Bottom face (minY): bottom color.
        edge(wr, b.minX, b.minY, b.minZ, bottom, b.maxX, b.minY, b.minZ, bottom);
        edge(wr, b.maxX, b.minY, b.minZ, bottom, b.maxX, b.minY, b.maxZ, bottom);
        edge(wr, b.maxX, b.minY, b.maxZ, bottom, b.minX, b.minY, b.maxZ, bottom);
        edge(wr, b.minX, b.minY, b.maxZ, bottom, b.minX, b.minY, b.minZ, bottom);
        // Top face (maxY): top color.
        edge(wr, b.minX, b.maxY, b.minZ, top, b.maxX, b.maxY, b.minZ, top);
        edge(wr, b.maxX, b.maxY, b.minZ, top, b.maxX, b.maxY, b.maxZ, top);
        edge(wr, b.maxX, b.maxY, b.maxZ, top, b.minX, b.maxY, b.maxZ, top);
        edge(wr, b.minX, b.maxY, b.maxZ, top, b.minX, b.maxY, b.minZ, top);
        // Vertical edges: glide bottom to top.
        edge(wr, b.minX, b.minY, b.minZ, bottom, b.minX, b.maxY, b.minZ, top);
        edge(wr, b.maxX, b.minY, b.minZ, bottom, b.maxX, b.maxY, b.minZ, top);
        edge(wr, b.maxX, b.minY, b.maxZ, bottom, b.maxX, b.maxY, b.maxZ, top);
        edge(wr, b.minX, b.minY, b.maxZ, bottom, b.minX, b.maxY, b.maxZ, top);

        tess.draw();
    }

    /** Emits one line segment (two vertices). */
    private static void edge(WorldRenderer wr, double x1, double y1, double z1, int c1,
                             double x2, double y2, double z2, int c2) {
        vertex(wr, x1, y1, z1, c1);
        vertex(wr, x2, y2, z2, c2);
    }

    /** Emits one vertex with an explicit ARGB int, alpha included. */
    private static void vertex(WorldRenderer wr, double x, double y, double z, int argb) {
        // Channels are taken from the ARGB int and scaled to 0-1 floats, so 0x80 alpha becomes
        // about 0.5.
        wr.pos(x, y, z).color(((argb >> 16) & 0xFF) / 255.0F, ((argb >> 8) & 0xFF) / 255.0F,
                (argb & 0xFF) / 255.0F, ((argb >> 24) & 0xFF) / 255.0F).endVertex();
    }
}
