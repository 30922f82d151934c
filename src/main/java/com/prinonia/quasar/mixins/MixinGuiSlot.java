package com.prinonia.quasar.mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Strips the tiled dirt background and the gradient bands from GuiSlot
 * lists and clips the list contents to the area between top and bottom.
 */
@Mixin(GuiSlot.class)
public abstract class MixinGuiSlot {

    @Shadow protected Minecraft mc;
    @Shadow protected int top;
    @Shadow protected int bottom;

    @Inject(method = "drawScreen", at = @At("HEAD"))
    private void quasar$clipStart(int mouseXIn, int mouseYIn, float partialTicks, CallbackInfo ci) {
        // With no Minecraft yet, no scissor is enabled. clipEnd still disables the test at RETURN,
        // which does no harm.
        if (mc == null) return;
        ScaledResolution sr = new ScaledResolution(mc);
        int sf = sr.getScaleFactor();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes framebuffer pixels with the origin at the bottom left, so GUI y is
        // flipped and scaled. For example, a scaled height of 240 with bottom 200, top 32 and a
        // scale factor of 2 gives y 80 and height 336.
        GL11.glScissor(0, (sr.getScaledHeight() - bottom) * sf,
                sr.getScaledWidth() * sf,
                Math.max(0, bottom - top) * sf);
    }

    @Inject(method = "drawScreen", at = @At("RETURN"))
    private void quasar$clipEnd(int mouseXIn, int mouseYIn, float partialTicks, CallbackInfo ci) {
        // Always disabled at RETURN so that drawing after the list is not clipped.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    /**
     * The first {@link Tessellator#draw()} call in drawScreen is the dirt
     * fill: finish the buffer without drawing it.
     */
    @Redirect(method = "drawScreen",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/client/renderer/Tessellator;draw()V",
                       ordinal = 0))
    private void quasar$skipDirt(Tessellator tessellator) {
        // Only ordinal 0 is redirected. Finishing the buffer without drawing leaves the
        // tessellator ready for the next begin. Reordering the draw calls in drawScreen would
        // change which one is skipped.
        tessellator.getWorldRenderer().finishDrawing();
    }

    /**
     * overlayBackground paints the bands at the top and bottom of the slot
     * list; cancel it entirely.
     */
    @Inject(method = "overlayBackground",
            at = @At("HEAD"), cancellable = true)
    private void quasar$skipBands(int startY, int endY, int startAlpha, int endAlpha, CallbackInfo ci) {
        ci.cancel();
    }
}
