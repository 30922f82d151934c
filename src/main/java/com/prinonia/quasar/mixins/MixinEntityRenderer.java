/*
 * Scales the returned FOV for zoom, either snapping to the target or easing toward it at a
 * time-based rate. Easing advances only on world-frame queries, and a change in the applied factor
 * marks entity display lists dirty. In first person, the camera is also translated by the shared
 * correction offsets after it is oriented.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.input.QuasarKeybinds;
import com.prinonia.quasar.net.CorrectionState;
import com.prinonia.quasar.net.QuasarAutoTune;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class MixinEntityRenderer {

    // -------------------------------------------------------------------- ZOOM
    @Unique private float quasar$curZoom  = 1.0f;
    /**
     * Negative until the first world frame, so that frame always marks the lists dirty.
     */
    @Unique private float quasar$lastMult = -1.0f;
    @Unique private long  quasar$lastEaseMs = 0L; // timestamp of the last eased frame — makes easing frame-rate independent

    @Inject(method = "getFOVModifier", at = @At("RETURN"), cancellable = true)
    private void quasar$zoom(float partialTicks, boolean useFOVSetting, CallbackInfoReturnable<Float> cir) {
        if (!QuasarConfig.zoom) return;

        boolean active = Minecraft.getMinecraft().inGameHasFocus && QuasarKeybinds.isZoomDown();
        // The factor multiplies the FOV, so a zoom level below 1 narrows the view.
        float target = active ? QuasarConfig.zoomLevel : 1.0f;
        float mult;

        if (QuasarConfig.smoothZoom) {
            if (useFOVSetting) { // advance only on the world frame; other FOV queries reuse the current value
                // Per-render-frame exponential ease, framerate-independent: the same
                // on-screen speed at 60 or 200 fps (time constant derived from ms).
                long now = Minecraft.getSystemTime();
                // The first frame assumes 16 ms, and later gaps are clamped to 1–100 ms so a stall
                // cannot jump the ease straight to its target.
                float dt = quasar$lastEaseMs == 0L ? 16f : Math.max(1f, Math.min(100f, now - quasar$lastEaseMs));
                quasar$lastEaseMs = now;
                // Speeds below 50 are raised to 50, keeping the time constant at 17.5 ms or more.
                float speed = Math.max(50f, QuasarConfig.smoothZoomSpeed);
                // With speed 200 the time constant is 70 ms, so a 16 ms frame gives k ≈ 1 −
                // e^(−0.229) ≈ 0.20, covering a fifth of the remaining distance.
                float k = (float)(1.0 - Math.exp(-dt / (speed * 0.35)));
                quasar$curZoom += (target - quasar$curZoom) * k;
                // Snapping within 0.0015 lets the ease end exactly on target, so the factor can
                // equal 1.0 again and skip the multiply below.
                if (Math.abs(quasar$curZoom - target) < 1.5e-3f) quasar$curZoom = target;
            }
            mult = quasar$curZoom;
        } else {
            quasar$curZoom = target;
            mult = target;
        }
        // A factor of exactly 1.0 leaves the vanilla result untouched.
        if (mult != 1.0f) cir.setReturnValue(cir.getReturnValue() * mult);

        // Mark the entity display lists dirty whenever the zoom factor changes,
        // checked only on the world-frame FOV query (useFOVSetting).
        if (useFOVSetting) {
            // Changes smaller than 0.001 do not trigger a dirty mark.
            if (quasar$lastMult < 0.0f || Math.abs(mult - quasar$lastMult) > 0.001f) {
                RenderGlobal rg = Minecraft.getMinecraft().renderGlobal;
                if (rg != null) rg.setDisplayListEntitiesDirty();
            }
            quasar$lastMult = mult;
        }
    }

    // -------------------------------------------------------------- SMOOTH CORRECTION
    @Inject(method = "orientCamera", at = @At("RETURN"))
    private void quasar$smoothCorrection(CallbackInfo ci) {
        if (!QuasarAutoTune.predictionsAndSmooth()) return;
        if (Minecraft.getMinecraft().gameSettings.thirdPersonView != 0) return;
        // Skipped in any third-person mode; the double offsets are cast to float and applied after
        // camera orientation.
        GlStateManager.translate((float) CorrectionState.offX, (float) CorrectionState.offY, (float) CorrectionState.offZ);
    }

}
