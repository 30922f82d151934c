/*
 * Two head injections into addEffect can drop a new particle before it is stored. The first drops
 * it when the total across all layers has reached a configured maximum, and the second when it
 * spawns farther than a configured distance from the camera entity. Each does nothing unless the
 * performance switch and its own switch are both on.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EffectRenderer.class)
public abstract class MixinEffectRenderer {

    /**
     * Shadowed particle lists, grouped in nested layer arrays; they are only read here, to count
     * particles.
     */
    @Shadow
    private List<EntityFX>[][] fxLayers;

    @Inject(method = "addEffect", at = @At("HEAD"), cancellable = true)
    private void quasar$capParticles(EntityFX effect, CallbackInfo ci) {
        if (!QuasarConfig.performance || !QuasarConfig.particleCap) return;
        if (effect == null || fxLayers == null) return;
        // The count is rebuilt on every call by summing each non-null list, so each spawn attempt
        // costs one pass over all layers.
        int count = 0;
        for (List<EntityFX>[] layer : fxLayers) {
            if (layer == null) continue;
            for (List<EntityFX> list : layer) if (list != null) count += list.size();
        }
        // The comparison is greater-or-equal, so with a maximum of 4000 the particle is already
        // refused once 4000 are stored.
        if (count >= QuasarConfig.particleMaxCount) ci.cancel();
    }

    @Inject(method = "addEffect", at = @At("HEAD"), cancellable = true)
    private void quasar$limitParticles(EntityFX effect, CallbackInfo ci) {
        if (!QuasarConfig.performance || !QuasarConfig.particleLimit) return;
        if (effect == null) return;
        Entity view = Minecraft.getMinecraft().getRenderViewEntity();
        if (view == null) return;
        double dx = effect.posX - view.posX;
        double dy = effect.posY - view.posY;
        double dz = effect.posZ - view.posZ;
        double max = QuasarConfig.particleCullDistance;
        // Squared distances are compared to avoid a square root; with a limit of 32, an offset of
        // (20, 0, 30) gives 1300 > 1024, so the particle is dropped.
        if (dx * dx + dy * dy + dz * dz > max * max) ci.cancel();
    }
}
