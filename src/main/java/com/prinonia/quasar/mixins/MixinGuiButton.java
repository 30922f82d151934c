/*
 * Replaces vanilla button drawing. An invisible button is cancelled without drawing anything.
 * Otherwise the hook recomputes hover, draws the themed background, and lets mouseDragged draw
 * extras such as a slider thumb. It then draws the centred label and cancels the vanilla body.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiButton.class)
public abstract class MixinGuiButton {

    @Shadow public int xPosition;
    @Shadow public int yPosition;
    @Shadow public int width;
    @Shadow public int height;
    @Shadow public String displayString;
    @Shadow public boolean enabled;
    @Shadow public boolean visible;
    @Shadow public boolean hovered;
    @Shadow protected static ResourceLocation buttonTextures;

    @Shadow protected abstract void mouseDragged(Minecraft mc, int mouseX, int mouseY);

    @Inject(method = "drawButton", at = @At("HEAD"), cancellable = true)
    private void quasar$themeButton(Minecraft mc, int mouseX, int mouseY, CallbackInfo ci) {
        if (!visible) { ci.cancel(); return; }

        // Hover must be set here because the vanilla body never runs. The bounds are half-open, so
        // x = xPosition + width already counts as outside.
        hovered = mouseX >= xPosition && mouseY >= yPosition
                && mouseX < xPosition + width && mouseY < yPosition + height;

        QuasarTheme.drawButton(xPosition, yPosition, xPosition + width, yPosition + height, hovered, enabled);

        // Slider thumb (mouseDragged renders textured quads — rebind the vanilla texture and reset the color)
        mc.getTextureManager().bindTexture(buttonTextures);
        GlStateManager.color(1f, 1f, 1f, 1f);
        mouseDragged(mc, mouseX, mouseY);

        FontRenderer fr = mc.fontRendererObj;
        // A disabled button uses a fixed grey-blue, a hovered one white, and otherwise the theme
        // text colour is used.
        int textColor = !enabled ? 0xFF6A78A0 : (hovered ? 0xFFFFFFFF : QuasarColors.TEXT);
        // Centred horizontally: a 100-wide button at x 10 with a 40-pixel label starts the text at
        // 10 + 50 − 20 = 40.
        int tx = xPosition + width / 2 - fr.getStringWidth(displayString) / 2;
        // A button 20 high places the text (20 − 8) / 2 = 6 pixels below its top.
        int ty = yPosition + (height - 8) / 2;
        fr.drawStringWithShadow(displayString, tx, ty, textColor);

        // Cancelling after drawing keeps vanilla from painting over the themed button.
        ci.cancel();
    }
}
