/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RenderManager (plain, for the Quasar build): draws each entity through its renderer, relative to the camera. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;

public class RenderManager {
    public final TextureManager renderEngine;
    private final RenderPlayer playerRenderer;
    private FontRenderer textRenderer;
    /** The entity the world is seen from. */
    public Entity livingPlayer;
    public float playerViewY;
    public double renderPosX;
    public double renderPosY;
    public double renderPosZ;
    private boolean debugBoundingBox;

    public RenderManager(TextureManager renderEngineIn) {
        this.renderEngine = renderEngineIn;
        this.playerRenderer = new RenderPlayer(this, false);
    }

    /** The camera of this frame: the viewer's position between the last tick and this one. */
    public void cacheActiveRenderInfo(FontRenderer textRendererIn, Entity livingPlayerIn, float partialTicks) {
        textRenderer = textRendererIn;
        livingPlayer = livingPlayerIn;
        // No pitch, no front-view flip and no bed facing here; Minecraft also keeps playerViewX,
        // adds 180 in front third person and faces a sleeper along the bed.
        playerViewY = livingPlayerIn.prevRotationYaw + (livingPlayerIn.rotationYaw - livingPlayerIn.prevRotationYaw) * partialTicks;
        renderPosX = livingPlayerIn.prevPosX + (livingPlayerIn.posX - livingPlayerIn.prevPosX) * partialTicks;
        renderPosY = livingPlayerIn.prevPosY + (livingPlayerIn.posY - livingPlayerIn.prevPosY) * partialTicks;
        renderPosZ = livingPlayerIn.prevPosZ + (livingPlayerIn.posZ - livingPlayerIn.prevPosZ) * partialTicks;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> getEntityRenderObject(Entity entityIn) {
        // Only players get a renderer, always wide-armed; Minecraft maps each entity class to its
        // renderer and picks slim arms by skin type.
        return entityIn instanceof AbstractClientPlayer ? (Render<T>) playerRenderer : null;
    }

    public boolean renderEntitySimple(Entity entityIn, float partialTicks) {
        return renderEntityStatic(entityIn, partialTicks, false);
    }

    public boolean renderEntityStatic(Entity entity, float partialTicks, boolean hideDebugBox) {
        double x = entity.prevPosX + (entity.posX - entity.prevPosX) * partialTicks;
        double y = entity.prevPosY + (entity.posY - entity.prevPosY) * partialTicks;
        double z = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * partialTicks;
        float yaw = entity.prevRotationYaw + (entity.rotationYaw - entity.prevRotationYaw) * partialTicks;
        return doRenderEntity(entity, x - renderPosX, y - renderPosY, z - renderPosZ, yaw, partialTicks, hideDebugBox);
    }

    /** Draws the entity and, when debug boxes are on, its bounding box; false when it has no renderer. */
    public boolean doRenderEntity(Entity entity, double x, double y, double z, float entityYaw, float partialTicks,
            boolean hideDebugBox) {
        Render<Entity> render = getEntityRenderObject(entity);
        if (render == null) {
            return false;
        }
        render.doRender(entity, x, y, z, entityYaw, partialTicks);
        if (debugBoundingBox && !entity.isInvisible() && !hideDebugBox) {
            renderDebugBoundingBox(entity, x, y, z, entityYaw, partialTicks);
        }
        return true;
    }

    /** The entity's bounding box as a white outline at its render position. */
    private void renderDebugBoundingBox(Entity entityIn, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.depthMask(false);
        GlStateManager.disableTexture2D();
        GlStateManager.disableLighting();
        GlStateManager.disableCull();
        GlStateManager.disableBlend();
        AxisAlignedBB bb = entityIn.getEntityBoundingBox();
        // Only the white box here; Minecraft also outlines a living entity's eye height in red and
        // draws its look direction in blue.
        RenderGlobal.drawOutlinedBoundingBox(new AxisAlignedBB(
                bb.minX - entityIn.posX + x, bb.minY - entityIn.posY + y, bb.minZ - entityIn.posZ + z,
                bb.maxX - entityIn.posX + x, bb.maxY - entityIn.posY + y, bb.maxZ - entityIn.posZ + z), 255, 255, 255, 255);
        GlStateManager.enableTexture2D();
        GlStateManager.enableLighting();
        GlStateManager.enableCull();
        GlStateManager.disableBlend();
        GlStateManager.depthMask(true);
    }

    public void setDebugBoundingBox(boolean debugBoundingBoxIn) {
        debugBoundingBox = debugBoundingBoxIn;
    }

    public FontRenderer getFontRenderer() {
        return textRenderer;
    }
}
