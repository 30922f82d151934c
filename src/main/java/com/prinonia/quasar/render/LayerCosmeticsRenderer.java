/*
 * Player render layer that passes each player's model, id, age and sneak state to
 * CosmeticRender.render. It draws nothing when cosmetics are off globally, when the player is
 * invisible, or when the own-player or other-player toggle that applies is off.
 */
package com.prinonia.quasar.render;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;

/**
 * Quasar cosmetics player render layer.
 */
public class LayerCosmeticsRenderer implements LayerRenderer<AbstractClientPlayer> {
    private final RenderPlayer renderer;

    public LayerCosmeticsRenderer(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void doRenderLayer(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!QuasarConfig.cosmeticsEnabled || entity.isInvisible()) {
            return;
        }
        // Own and other players' cosmetics can be toggled separately.
        boolean isSelf = entity.getUniqueID() != null
                && entity.getUniqueID().equals(Minecraft.getMinecraft().getSession().getProfile().getId());
        // A null unique id makes isSelf false, so that player follows showOthersCosmetics.
        if ((isSelf && !QuasarConfig.showOwnCosmetics)
                || (!isSelf && !QuasarConfig.showOthersCosmetics)) {
            return;
        }
        // The model is read from the renderer on every call rather than cached in this layer.
        ModelBiped model = renderer.getMainModel();
        // The extra push, popped in finally, keeps any matrix changes inside this layer.
        GlStateManager.pushMatrix();
        try {
            CosmeticRender.render(model, entity.getUniqueID(), ageInTicks,
                    entity.isSneaking());
        } finally {
            GlStateManager.popMatrix();
        }
    }

    @Override
    public boolean shouldCombineTextures() {
        return false;
    }
}
