package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.input.QuasarKeybinds;
import com.prinonia.quasar.net.QuasarAutoTune;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class MixinEntity {

    // -------------------------------------------------------------- CAMERA LOCK

    @Unique private double quasar$accYaw;
    @Unique private double quasar$accPitch;

    // Ignore mouselook for the local player while auto-tune has the camera frozen
    @Inject(method = "setAngles", at = @At("HEAD"), cancellable = true)
    private void quasar$lockCamera(float dx, float dy, CallbackInfo ci) {
        if (!QuasarAutoTune.isFrozen()) return;
        // Only the local player's instance is frozen; other entities keep turning.
        if ((Object) this != Minecraft.getMinecraft().thePlayer) return;
        ci.cancel();
    }

    // ------------------------------------------------------------------- SMOOTH ZOOM

    // smooth zoom: while zoomed, mouselook input (dx=yaw, dy=pitch) is accumulated and
    // half of the accumulated amount is applied each call, so the remainder drains out
    // over the following calls instead of stopping dead.
    @Unique private boolean quasar$glideActive() {
        // When any condition fails, the callers below clear their accumulator, so leftover motion
        // never carries into the next zoom.
        return QuasarConfig.zoom && QuasarConfig.smoothZoom
                && (Object) this == Minecraft.getMinecraft().thePlayer
                && Minecraft.getMinecraft().inGameHasFocus
                && QuasarKeybinds.isZoomDown();
    }

    /**
     * ordinal 0 selects the first float argument (yaw); ordinal 1 below selects pitch.
     */
    @ModifyVariable(method = "setAngles", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float quasar$glideYaw(float dx) {
        if (!quasar$glideActive()) { quasar$accYaw = 0.0; return dx; }
        quasar$accYaw += dx;
        // Halving per call: an input of 10 followed by zeros yields 5, 2.5, 1.25 and so on. The
        // sum approaches 10, so the total turn matches the raw input.
        double out = quasar$accYaw * 0.5;
        quasar$accYaw -= out;
        return (float) out;
    }

    @ModifyVariable(method = "setAngles", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float quasar$glidePitch(float dy) {
        if (!quasar$glideActive()) { quasar$accPitch = 0.0; return dy; }
        quasar$accPitch += dy;
        double out = quasar$accPitch * 0.5;
        quasar$accPitch -= out;
        return (float) out;
    }
}
