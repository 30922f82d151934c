/** Stand-in for Minecraft 1.8.9's net.minecraft.client.model.ModelPlayer (plain, for the Quasar build). */
package net.minecraft.client.model;

public class ModelPlayer extends ModelBiped {
    public ModelPlayer(float modelSize, boolean smallArmsIn) {
        super(modelSize);
        if (smallArmsIn) {
            bipedRightArm.setRotationPoint(-5.0F, 2.5F, 0.0F);
            bipedLeftArm.setRotationPoint(5.0F, 2.5F, 0.0F);
        }
    }
}
