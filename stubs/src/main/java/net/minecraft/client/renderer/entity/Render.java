/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.Render (plain, for the Quasar build): draws one kind of entity, then its name tag. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;

    protected Render(RenderManager renderManager) {
        this.renderManager = renderManager;
    }

    /** Draws the entity at x, y, z (relative to the camera). */
    public void doRender(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Takes getName, not Minecraft's formatted display name, and the base canRenderName is
        // always false, where Minecraft's shows a custom name set to always render.
        if (canRenderName(entity)) {
            renderLivingLabel(entity, entity.getName(), x, y, z, 64);
        }
    }

    protected boolean canRenderName(T entity) {
        return false;
    }

    /** The name tag: text on a dark plate above the entity, facing the camera, when within maxDistance of the viewer. */
    protected void renderLivingLabel(T entityIn, String str, double x, double y, double z, int maxDistance) {
        if (entityIn.getDistanceToEntity(renderManager.livingPlayer) > maxDistance) {
            return;
        }
        FontRenderer fontrenderer = renderManager.getFontRenderer();
        GlStateManager.pushMatrix();
        GlStateManager.translate((float) x, (float) y + entityIn.height + 0.5F, (float) z);
        // Turns by yaw only and scales by 0.025, while Minecraft also tilts by the view pitch and
        // scales by about 0.0267.
        GlStateManager.rotate(-renderManager.playerViewY, 0.0F, 1.0F, 0.0F);
        GlStateManager.scale(-0.025F, -0.025F, 0.025F);
        GlStateManager.disableLighting();
        GlStateManager.depthMask(false);
        GlStateManager.disableDepth();
        GlStateManager.enableBlend();
        int half = fontrenderer.getStringWidth(str) / 2;
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        GlStateManager.disableTexture2D();
        wr.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
        wr.pos(-half - 1, -1, 0.0D).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        wr.pos(-half - 1, 8, 0.0D).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        wr.pos(half + 1, 8, 0.0D).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        wr.pos(half + 1, -1, 0.0D).color(0.0F, 0.0F, 0.0F, 0.25F).endVertex();
        tessellator.draw();
        GlStateManager.enableTexture2D();
        // Faint through walls, then solid where it can be seen.
        fontrenderer.drawString(str, -half, 0, 0x20FFFFFF);
        GlStateManager.enableDepth();
        GlStateManager.depthMask(true);
        fontrenderer.drawString(str, -half, 0, -1);
        GlStateManager.enableLighting();
        GlStateManager.disableBlend();
        GlStateManager.popMatrix();
    }
}
