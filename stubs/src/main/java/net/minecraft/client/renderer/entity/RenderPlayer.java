/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RenderPlayer (plain, for the Quasar build). */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;

public class RenderPlayer extends RendererLivingEntity<AbstractClientPlayer> {
    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        // No layers are added here, unlike Minecraft's armour, held-item, arrow, cape and
        // custom-head layers.
        super(renderManager, new ModelPlayer(0.0F, useSmallArms));
    }

    @Override
    public ModelPlayer getMainModel() {
        return (ModelPlayer) super.getMainModel();
    }
}
