/*
 * Marks other Quasar users on their name tags. On entry to renderLivingLabel, the label gets
 * QuasarPresence.RESERVE added when presence and the name icon are on and the entity is a known
 * Quasar user. Every drawString call in that method is then redirected to draw a violet Q in the
 * reserved space.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.net.QuasarPresence;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Render.class)
public abstract class MixinRender {

    /** A fellow Quasar user's name tag keeps room after the name for the mark. */
    @ModifyVariable(method = "renderLivingLabel", at = @At("HEAD"), argsOnly = true)
    private String quasar$reserveMark(String str, Entity entityIn) {
        // The argument is changed at HEAD, so every later use of str in the method, including its
        // width, has RESERVE in it.
        return QuasarConfig.quasarPresence && QuasarConfig.presenceNameIcon && QuasarPresence.isQuasar(entityIn.getUniqueID())
                ? str + QuasarPresence.RESERVE : str;
    }

    /** Draws the purple Q in the kept room, in each pass's alpha. */
    @Redirect(method = "renderLivingLabel",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/FontRenderer;drawString(Ljava/lang/String;III)I"))
    private int quasar$drawMark(FontRenderer fr, String text, int x, int y, int color) {
        int end = fr.drawString(text, x, y, color);
        if (text.endsWith(QuasarPresence.RESERVE)) {
            // Integer coordinates here, because this target is the int overload of drawString.
            int at = x + fr.getStringWidth(text) - fr.getStringWidth(QuasarPresence.RESERVE) + 2;
            fr.drawString("Q", at, y, color & 0xFF000000 | QuasarColors.VIOLET & 0xFFFFFF);
        }
        return end;
    }
}
