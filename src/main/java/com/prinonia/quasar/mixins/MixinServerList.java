package com.prinonia.quasar.mixins;

import java.util.List;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerList.class)
public abstract class MixinServerList {

    @Shadow
    private List<ServerData> servers;

    /**
     * Inserts a 'Hypixel Network' entry at the top of the server list with the Quasar icon.
     * Any entry already pointing at the pinned address is removed first, so no duplicate is left
     * underneath the pinned one.
     */
    @Inject(method = "loadServerList", at = @At("RETURN"))
    private void quasar$pinHypixel(CallbackInfo ci) {
        if (servers == null) return;
        // The address is dereferenced without a null check, so hypixelPinAddress must not be null.
        String addr = com.prinonia.quasar.QuasarConfig.hypixelPinAddress;
        // Matching ignores case and removes every match, not just the first. Null entries are left
        // in place.
        for (java.util.Iterator<ServerData> it = servers.iterator(); it.hasNext(); ) {
            ServerData d = it.next();
            if (d != null && d.serverIP != null && addr.equalsIgnoreCase(d.serverIP)) it.remove();
        }
        String name = "\u00a76\u2605\u00a7r Hypixel Network";
        ServerData hypixel = new ServerData(name, addr, false);
        hypixel.serverMOTD = com.prinonia.quasar.QuasarPinIcon.motd();
        hypixel.field_78841_f = true; // marks the entry as already pinged
        String icon = com.prinonia.quasar.QuasarPinIcon.base64();
        if (icon != null) hypixel.setBase64EncodedIconData(icon);
        // This runs at RETURN, after the vanilla load, so the pinned entry always ends up at index
        // 0.
        servers.add(0, hypixel);
    }
}
