/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher (plain, for the Quasar build). */
package net.minecraft.client.renderer.tileentity;

import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;

public class TileEntityRendererDispatcher {
    public static TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();

    /** The view position tile entities are rendered from. */
    public double entityX;
    public double entityY;
    public double entityZ;
    /** Tile entities rendered since start (the stand-in has no tile entity renderers). */
    public int rendered;

    /** The view entity's position between the last tick and this one. */
    public void cacheActiveRenderInfo(Entity view, float partialTicks) {
        entityX = view.prevPosX + (view.posX - view.prevPosX) * partialTicks;
        entityY = view.prevPosY + (view.posY - view.prevPosY) * partialTicks;
        entityZ = view.prevPosZ + (view.posZ - view.prevPosZ) * partialTicks;
    }

    /**
     * Only counts the call here, unlike Minecraft, which draws the tile entity with its renderer
     * when the view is close enough.
     */
    public void renderTileEntity(TileEntity tileentityIn, float partialTicks, int destroyStage) {
        rendered++;
    }
}
