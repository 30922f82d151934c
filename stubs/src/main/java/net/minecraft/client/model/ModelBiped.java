/** Stand-in for Minecraft 1.8.9's net.minecraft.client.model.ModelBiped (plain, for the Quasar build). */
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
    public ModelRenderer bipedHead = part(0.0F, 0.0F);
    public ModelRenderer bipedHeadwear = part(0.0F, 0.0F);
    public ModelRenderer bipedBody = part(0.0F, 0.0F);
    public ModelRenderer bipedRightArm = part(-5.0F, 2.0F);
    public ModelRenderer bipedLeftArm = part(5.0F, 2.0F);
    public ModelRenderer bipedRightLeg = part(-1.9F, 12.0F);
    public ModelRenderer bipedLeftLeg = part(1.9F, 12.0F);

    /**
     * modelSize is ignored in this stub and no part gets any cubes, unlike Minecraft, where the
     * constructor adds each part's boxes inflated by modelSize.
     */
    public ModelBiped(float modelSize) {
    }

    private ModelRenderer part(float x, float y) {
        ModelRenderer r = new ModelRenderer(this);
        r.setRotationPoint(x, y, 0.0F);
        return r;
    }
}
