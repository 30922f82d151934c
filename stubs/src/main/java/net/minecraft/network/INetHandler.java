/** Stand-in for Minecraft 1.8.9's net.minecraft.network.INetHandler (plain, for the Quasar build). */
package net.minecraft.network;

import net.minecraft.util.IChatComponent;

public interface INetHandler {
    void onDisconnect(IChatComponent reason);
}
