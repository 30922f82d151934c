/*
 * Keeps one saved server, matched by address against the configured pin address ignoring case,
 * fixed in the multiplayer list. Each frame its MOTD and icon are refreshed. Deleting it through
 * the confirm dialog does nothing, and selecting it disables edit and delete. Three hooks taking
 * an entry and index refuse when that entry is pinned, and two of them also refuse when the index
 * leads to position 0.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.QuasarPinIcon;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.ServerListEntryNormal;
import net.minecraft.client.gui.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GuiMultiplayer.class)
public abstract class MixinGuiMultiplayer {

    @Shadow private ServerSelectionList serverListSelector;
    @Shadow private GuiButton btnEditServer;
    @Shadow private GuiButton btnDeleteServer;
    @Shadow private ServerList savedServerList;

    /**
     * Null data or a null address never counts as pinned.
     */
    private boolean quasar$isPinned(ServerData d) {
        return d != null && d.serverIP != null && d.serverIP.equalsIgnoreCase(QuasarConfig.hypixelPinAddress);
    }

    @Inject(method = "drawScreen", at = @At("HEAD"))
    private void quasar$forcePin(int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (savedServerList == null) return;
        // Only the first matching entry is refreshed, because the loop returns after it.
        int count = savedServerList.countServers();
        for (int i = 0; i < count; i++) {
            ServerData d = savedServerList.getServerData(i);
            if (!quasar$isPinned(d)) continue;

            d.field_78841_f = true;
            d.serverMOTD = QuasarPinIcon.motd();
            String icon = QuasarPinIcon.base64();
            // The icon is replaced only when it differs, so the same data is not set every frame;
            // a null icon leaves the existing one.
            if (icon != null && !icon.equals(d.getBase64EncodedIconData())) {
                d.setBase64EncodedIconData(icon);
            }
            return;
        }
    }

    @Redirect(method = "confirmClicked", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ServerList;removeServerData(I)V"))
    private void quasar$guardDelete(ServerList list, int index) {
        // Removal is skipped only for the pinned entry; every other index is removed as before.
        if (!quasar$isPinned(list.getServerData(index))) list.removeServerData(index);
    }

    @Inject(method = "selectServer", at = @At("RETURN"))
    private void quasar$lockButtons(int index, CallbackInfo ci) {
        // A negative index means nothing is selected, so there is nothing to lock.
        if (index < 0) return;
        GuiListExtended.IGuiListEntry entry = serverListSelector.getListEntry(index);
        if (entry instanceof ServerListEntryNormal
                && quasar$isPinned(((ServerListEntryNormal) entry).getServerData())) {
            btnEditServer.enabled = false;
            btnDeleteServer.enabled = false;
        }
    }

    @Inject(method = "func_175391_a", at = @At("HEAD"), cancellable = true)
    private void quasar$blockMove(ServerListEntryNormal entry, int index, boolean shiftDown, CallbackInfo ci) {
        // Shift targets position 0, otherwise the position above; index 1 without shift also
        // targets 0, so both are cancelled.
        int target = shiftDown ? 0 : index - 1;
        if (target == 0 || quasar$isPinned(entry.getServerData())) ci.cancel();
    }

    @Inject(method = "func_175392_a", at = @At("HEAD"), cancellable = true)
    private void quasar$blockUp(ServerListEntryNormal entry, int index, CallbackInfoReturnable<Boolean> cir) {
        // Returns false for index 1 or a pinned entry, skipping the vanilla body.
        if (index == 1 || quasar$isPinned(entry.getServerData())) cir.setReturnValue(false);
    }

    @Inject(method = "func_175394_b", at = @At("HEAD"), cancellable = true)
    private void quasar$blockDown(ServerListEntryNormal entry, int index, CallbackInfoReturnable<Boolean> cir) {
        // Returns false only for the pinned entry, whatever its index.
        if (quasar$isPinned(entry.getServerData())) cir.setReturnValue(false);
    }
}
