/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.RenderGlobal (plain, for the Quasar build). */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;

import org.lwjgl.opengl.GL11;

public class RenderGlobal {
    private final Minecraft mc;
    /** Set when the entity display lists must be rebuilt. */
    public boolean displayListEntitiesDirty = true;

    public RenderGlobal(Minecraft mcIn) {
        this.mc = mcIn;
    }

    /** Draws the world's entities as seen from renderViewEntity (itself only in third person), then its tile entities. */
    public void renderEntities(Entity renderViewEntity, float partialTicks) {
        RenderManager renderManager = mc.getRenderManager();
        renderManager.cacheActiveRenderInfo(mc.fontRendererObj, renderViewEntity, partialTicks);
        TileEntityRendererDispatcher.instance.cacheActiveRenderInfo(renderViewEntity, partialTicks);
        // Every loaded entity is drawn, with no frustum or distance check, and a sleeping viewer
        // stays hidden, unlike Minecraft.
        for (Entity entity : mc.theWorld.loadedEntityList) {
            if (entity != renderViewEntity || mc.gameSettings.thirdPersonView != 0) {
                renderManager.renderEntitySimple(entity, partialTicks);
            }
        }
        for (TileEntity te : mc.theWorld.loadedTileEntityList) {
            TileEntityRendererDispatcher.instance.renderTileEntity(te, partialTicks, -1);
        }
    }

    public void setDisplayListEntitiesDirty() {
        displayListEntitiesDirty = true;
    }

    /** The 12 edges of a box as lines in one colour (0..255 channels). */
    public static void drawOutlinedBoundingBox(AxisAlignedBB b, int red, int green, int blue, int alpha) {
        Tessellator tessellator = Tessellator.getInstance();
        WorldRenderer wr = tessellator.getWorldRenderer();
        // One GL_LINES batch of 24 vertices, where Minecraft draws the same edges in three
        // batches, two line strips and one of lines.
        wr.begin(GL11.GL_LINES, DefaultVertexFormats.POSITION_COLOR);
        double[][] c = {
                {b.minX, b.minY, b.minZ}, {b.maxX, b.minY, b.minZ}, {b.maxX, b.minY, b.maxZ}, {b.minX, b.minY, b.maxZ},
                {b.minX, b.maxY, b.minZ}, {b.maxX, b.maxY, b.minZ}, {b.maxX, b.maxY, b.maxZ}, {b.minX, b.maxY, b.maxZ}};
        int[] edges = {0, 1, 1, 2, 2, 3, 3, 0, 4, 5, 5, 6, 6, 7, 7, 4, 0, 4, 1, 5, 2, 6, 3, 7};
        for (int i : edges) {
            wr.pos(c[i][0], c[i][1], c[i][2]).color(red, green, blue, alpha).endVertex();
        }
        tessellator.draw();
    }
}
