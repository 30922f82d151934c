/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RenderPlayer (plain, for the Quasar build). */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelPlayer;

public class RenderPlayer {
    protected final RenderManager renderManager;
    protected ModelPlayer mainModel;

    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        this.renderManager = renderManager;
        this.mainModel = new ModelPlayer(0.0F, useSmallArms);
    }

    public ModelPlayer getMainModel() {
        return mainModel;
    }
}
