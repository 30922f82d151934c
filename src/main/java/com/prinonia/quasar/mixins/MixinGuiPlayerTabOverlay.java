/*
 * Marks other Quasar users in the tab list in two steps that must stay in step with each other.
 * First, getPlayerName's result gets QuasarPresence.RESERVE added to it when presence and the tab
 * icon are on and QuasarPresence knows the player, so vanilla sizes the name column to fit. Then
 * every drawStringWithShadow call in renderPlayerlist is redirected: the text is drawn unchanged,
 * and any string ending in RESERVE also gets a violet Q drawn in the reserved space.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.net.QuasarPresence;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiPlayerTabOverlay;
import net.minecraft.client.network.NetworkPlayerInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GuiPlayerTabOverlay.class)
public abstract class MixinGuiPlayerTabOverlay {

    /** A fellow Quasar user's tab entry keeps room after the name for the mark (the column widens with it). */
    @Inject(method = "getPlayerName", at = @At("RETURN"), cancellable = true)
    private void quasar$reserveMark(NetworkPlayerInfo info, CallbackInfoReturnable<String> cir) {
        // The config flags are checked first, so isQuasar is asked only when the mark is turned
        // on.
        if (QuasarConfig.quasarPresence && QuasarConfig.presenceTabIcon && QuasarPresence.isQuasar(info.getGameProfile().getId()))
            cir.setReturnValue(cir.getReturnValue() + QuasarPresence.RESERVE);
    }

    /** Draws the purple Q in the kept room. */
    @Redirect(method = "renderPlayerlist",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/FontRenderer;drawStringWithShadow(Ljava/lang/String;FFI)I"))
    private int quasar$drawMark(FontRenderer fr, String text, float x, float y, int color) {
        int end = fr.drawStringWithShadow(text, x, y, color);
        if (text.endsWith(QuasarPresence.RESERVE)) {
            // The full width minus the RESERVE width is where the name ends, and the Q starts 2px
            // past that.
            float at = x + fr.getStringWidth(text) - fr.getStringWidth(QuasarPresence.RESERVE) + 2;
            // Keeps the alpha byte of vanilla's colour and uses VIOLET's RGB, so the Q fades along
            // with the text.
            fr.drawStringWithShadow("Q", at, y, color & 0xFF000000 | QuasarColors.VIOLET & 0xFFFFFF);
        }
        // Returns vanilla's own result, so the caller's layout is unaffected.
        return end;
    }
}
