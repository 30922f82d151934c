/*
 * Runs before each slot is drawn and highlights it when smart armor is on and QuasarArmor reports
 * the slot's stack as an upgrade. Style 0 fills the 16×16 slot area, 1 outlines it, and 2 does
 * both; any other value draws nothing. Exceptions are swallowed so drawing continues.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.armor.QuasarArmor;
import com.prinonia.quasar.gui.QuasarColors;
import com.prinonia.quasar.gui.QuasarTheme;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiContainer.class)
public abstract class MixinGuiContainer {

    @Inject(method = "drawSlot(Lnet/minecraft/inventory/Slot;)V", at = @At("HEAD"))
    private void quasar$smartArmor(Slot slotIn, CallbackInfo ci) {
        try {
            if (!QuasarConfig.smartArmor) return;
            // An empty or missing slot is checked first, before the stack is passed on.
            if (slotIn == null || !QuasarArmor.isUpgrade(slotIn.getStack())) return;

            int x = slotIn.xDisplayPosition;
            int y = slotIn.yDisplayPosition;
            int c = QuasarConfig.smartArmorColor;
            int style = QuasarConfig.smartArmorStyle;

            // The fill uses the configured colour at alpha 110 of 255; being translucent, it does
            // not hide the item vanilla draws over it afterwards.
            if (style == 0 || style == 2) QuasarTheme.rect(x, y, x + 16, y + 16, QuasarColors.withAlpha(c, 110));
            if (style == 1 || style == 2) QuasarTheme.outline(x, y, x + 16, y + 16, c);
        } catch (Throwable ignored) {
            // never crash a container frame over a slot highlight
        }
    }
}
