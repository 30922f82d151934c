/*
 * Skips drawing a tile entity, by cancelling renderTileEntity at HEAD, when it lies farther than
 * the configured distance from the dispatcher's shadowed view position.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TileEntityRendererDispatcher.class)
public abstract class MixinTileEntityRendererDispatcher {

    /**
     * The point the cull distance is measured from, read straight from the dispatcher.
     */
    @Shadow public double entityX;
    @Shadow public double entityY;
    @Shadow public double entityZ;

    /** Skip rendering tile entities beyond the configured distance from the view entity. */
    @Inject(method = "renderTileEntity", at = @At("HEAD"), cancellable = true)
    private void quasar$cullTile(TileEntity tileentityIn, float partialTicks, int destroyStage,
                                 CallbackInfo ci) {
        // Both flags must be on; otherwise vanilla rendering runs untouched.
        if (!QuasarConfig.performance || !QuasarConfig.tileEntityCulling) return;
        if (tileentityIn == null) return;
        double max = QuasarConfig.tileCullDistance;
        // Squared distances avoid a square root: tileCullDistance 64 gives 4096, so a tile 70
        // blocks away (4900) is skipped, while one exactly at 64 still renders.
        if (tileentityIn.getDistanceSq(entityX, entityY, entityZ) > max * max) ci.cancel();
    }
}
