/*
 * Hooks the end of GuiIngame.renderGameOverlay, so QuasarHud.render runs once per overlay pass
 * after every vanilla element. The partialTicks argument is not passed on.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.hud.QuasarHud;

import net.minecraft.client.gui.GuiIngame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the Quasar HUD over the vanilla in-game overlay each frame. */
@Mixin(GuiIngame.class)
public abstract class MixinGuiIngame {

    @Inject(method = "renderGameOverlay", at = @At("RETURN"))
    private void quasar$renderHud(float partialTicks, CallbackInfo ci) {
        QuasarHud.render();
    }
}
