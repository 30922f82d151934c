/*
 * Appends one cosmetics layer to every player renderer once its constructor has finished, so each
 * RenderPlayer, whichever arm size it was built with, draws the cosmetics after the layers its
 * constructor added.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.render.LayerCosmeticsRenderer;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.RendererLivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderPlayer.class)
public abstract class MixinRenderPlayer extends RendererLivingEntity<AbstractClientPlayer> {

    /**
     * Never runs: Mixin copies only the injected method into RenderPlayer, and this constructor
     * exists only so the class compiles against the RendererLivingEntity superclass.
     */
    private MixinRenderPlayer() {
        super(null, null);
    }

    /** Every player renderer also draws the equipped Quasar cosmetics. */
    @Inject(method = "<init>(Lnet/minecraft/client/renderer/entity/RenderManager;Z)V", at = @At("RETURN"))
    private void quasar$addCosmeticsLayer(RenderManager renderManager, boolean useSmallArms, CallbackInfo ci) {
        // The cast through Object lets the compiler accept this, which at runtime is the
        // RenderPlayer being built.
        addLayer(new LayerCosmeticsRenderer((RenderPlayer) (Object) this));
    }
}
