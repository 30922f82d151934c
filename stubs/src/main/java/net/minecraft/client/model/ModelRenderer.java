/** Stand-in for Minecraft 1.8.9's net.minecraft.client.model.ModelRenderer (plain, for the Quasar build): a posed part with no cubes to draw. */
package net.minecraft.client.model;

import net.minecraft.client.renderer.GlStateManager;

public class ModelRenderer {
    public float rotationPointX;
    public float rotationPointY;
    public float rotationPointZ;
    public float rotateAngleX;
    public float rotateAngleY;
    public float rotateAngleZ;
    public boolean showModel = true;

    public ModelRenderer(ModelBase model) {
    }

    public void setRotationPoint(float x, float y, float z) {
        rotationPointX = x;
        rotationPointY = y;
        rotationPointZ = z;
    }

    /**
     * In this stub nothing is drawn: the method only pushes, moves and pops the matrix, unlike
     * Minecraft, which draws the part's cubes.
     */
    public void render(float scale) {
        if (!showModel) return;
        GlStateManager.pushMatrix();
        postRender(scale);
        GlStateManager.popMatrix();
    }

    /** Moves the matrix into this part's frame: its pivot, then its rotation. */
    public void postRender(float scale) {
        GlStateManager.translate(rotationPointX * scale, rotationPointY * scale, rotationPointZ * scale);
        float toDegrees = 180.0F / (float) Math.PI;
        if (rotateAngleZ != 0.0F) GlStateManager.rotate(rotateAngleZ * toDegrees, 0.0F, 0.0F, 1.0F);
        if (rotateAngleY != 0.0F) GlStateManager.rotate(rotateAngleY * toDegrees, 0.0F, 1.0F, 0.0F);
        if (rotateAngleX != 0.0F) GlStateManager.rotate(rotateAngleX * toDegrees, 1.0F, 0.0F, 0.0F);
    }
}
