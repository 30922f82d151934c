/*
 * Replaces the default screen background, and the vanilla body is always cancelled. The resource
 * pack screen gets only a flat translucent rectangle, and only when no world is loaded. Other
 * screens get the themed in-game overlay while a world is loaded and the themed background
 * otherwise.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.gui.QuasarTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenResourcePacks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiScreen.class)
public abstract class MixinGuiScreen {

    @Shadow public Minecraft mc;
    @Shadow public int width;
    @Shadow public int height;

    @Inject(method = "drawDefaultBackground", at = @At("HEAD"), cancellable = true)
    private void quasar$themeBackground(CallbackInfo ci) {
        if ((Object) this instanceof GuiScreenResourcePacks) {
            // With a world loaded, nothing at all is drawn behind this screen.
            if (mc == null || mc.theWorld == null) QuasarTheme.rect(0, 0, width, height, 0xC8060A18);
            ci.cancel();
            return;
        }

        if (mc != null && mc.theWorld != null) {
            QuasarTheme.drawIngameOverlay(width, height);
        } else {
            QuasarTheme.drawBackground(width, height);
        }
        ci.cancel();
    }
}
