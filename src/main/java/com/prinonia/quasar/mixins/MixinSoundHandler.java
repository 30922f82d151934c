package com.prinonia.quasar.mixins;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.audio.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes sound non-fatal: after the first error from the sound update, sound updating stops for
 * the session instead of failing every frame.
 */
@Mixin(SoundHandler.class)
public abstract class MixinSoundHandler {

    @Shadow public SoundManager sndManager;

    /**
     * The flag is static and nothing here resets it. Once set, sound stays off for every
     * SoundHandler until the game restarts.
     */
    private static boolean quasar$soundDisabled = false;

    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private void quasar$safeUpdate(CallbackInfo ci) {
        if (quasar$soundDisabled) {
            ci.cancel();
            return;
        }
        try {
            // Any Throwable disables sound, including Errors from the audio backend.
            sndManager.updateAllSounds();
        } catch (Throwable t) {
            // Sound unavailable. Gameplay is unaffected.
            quasar$soundDisabled = true;
            // The flag is already set by now, so this warning is logged only once.
            com.prinonia.quasar.QuasarClient.LOGGER.warn(
                    "[Quasar] sound disabled after an audio error (game continues without sound): " + t);
        }
        ci.cancel(); // replace the whole method body with the guarded call above
    }
}
