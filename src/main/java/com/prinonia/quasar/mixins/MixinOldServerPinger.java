package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.QuasarPing;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.OldServerPinger;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OldServerPinger.class)
public abstract class MixinOldServerPinger {

    /**
     * When direct server ping is on, also submits the server to QuasarPing before the vanilla
     * ping runs.
     */
    @Inject(method = "ping", at = @At("HEAD"))
    private void quasar$directPing(ServerData server, CallbackInfo ci) {
        // This does not cancel, so the vanilla ping always runs after the submit. Nothing is
        // submitted when directServerPing is off.
        if (QuasarConfig.directServerPing) QuasarPing.submit(server);
    }
}
