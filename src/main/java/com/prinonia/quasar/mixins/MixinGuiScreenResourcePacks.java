package com.prinonia.quasar.mixins;

import com.prinonia.quasar.gui.QuasarResourcePackBrowser;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenResourcePacks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Browse Modrinth" button to the resource pack screen.
 *
 * Note: {@code GuiScreen.buttonList} is declared in the superclass, so
 * {@code @Shadow} can't see it from here — we reach it by reflection instead.
 */
@Mixin(GuiScreenResourcePacks.class)
public abstract class MixinGuiScreenResourcePacks {

    /**
     * Runs at RETURN so that vanilla's own buttons are already in the list when this one is
     * appended.
     */
    @Inject(method = "initGui", at = @At("RETURN"))
    private void quasar$addBrowseButton(CallbackInfo ci) {
        try {
            // actionPerformed below matches on the id 5331457, so change both places together.
            GuiButton b = new GuiButton(5331457, 8, 6, 150, 20, "Browse Modrinth");
            // If anything fails here, including the field lookup by this name, the catch below
            // swallows it.
            Field f = GuiScreen.class.getDeclaredField("buttonList");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<GuiButton> buttons = (List<GuiButton>) f.get(this);
            buttons.add(b);
        } catch (Throwable ignored) {
            // if it fails, the screen simply has no Browse button
        }
    }

    @Inject(method = "actionPerformed", at = @At("HEAD"))
    private void quasar$onButton(GuiButton button, CallbackInfo ci) {
        // HEAD without cancelling means vanilla's actionPerformed still runs afterwards for this
        // button.
        if (button != null && button.id == 5331457) {
            // The cast through Object is needed because at runtime this is the
            // GuiScreenResourcePacks instance, even though the mixin class is not a GuiScreen.
            Minecraft.getMinecraft().displayGuiScreen(
                    new QuasarResourcePackBrowser((GuiScreen) (Object) this));
        }
    }
}
