/*
 * Adds two injections at the head of RenderManager methods. The first cancels doRenderEntity,
 * returning false, for entities farther than QuasarConfig.cullDistance while culling is on. The
 * second, while Hitboxes is on, hands renderDebugBoundingBox to QuasarHitbox.render and skips
 * vanilla's box. Both read the config on every call, so a toggle takes effect on the next frame.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.hitbox.QuasarHitbox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RenderManager.class)
public abstract class MixinRenderManager {

    /** Entity culling: entities other than the viewer beyond cullDistance of the camera are not drawn. */
    @Inject(method = "doRenderEntity", at = @At("HEAD"), cancellable = true)
    private void quasar$cullEntity(Entity entity, double x, double y, double z, float entityYaw, float partialTicks,
                                   boolean hideDebugBox, CallbackInfoReturnable<Boolean> cir) {
        // The distance is compared squared, which avoids a square root for each entity. A
        // cullDistance of 64 culls anything farther than 4096 in squared blocks.
        double max = QuasarConfig.cullDistance;
        // x, y, z are relative to the camera, so their length is the distance from it.
        if (QuasarConfig.entityCulling && entity != Minecraft.getMinecraft().getRenderViewEntity()
                && x * x + y * y + z * z > max * max) cir.setReturnValue(false);
    }

    /** With Hitboxes on, the debug box is drawn in the Hitboxes page's mode instead of the white outline. */
    @Inject(method = "renderDebugBoundingBox", at = @At("HEAD"), cancellable = true)
    private void quasar$hitbox(Entity entityIn, double x, double y, double z, float entityYaw, float partialTicks,
                               CallbackInfo ci) {
        if (!QuasarConfig.hitboxes) return;
        // Vanilla's method is cancelled only after QuasarHitbox has drawn. With the switch off,
        // the early return lets vanilla's box draw as usual.
        QuasarHitbox.render(entityIn, x, y, z);
        ci.cancel();
    }
}
