/** Stand-in for Minecraft 1.8.9's net.minecraft.network.PacketThreadUtil (plain, for the Quasar build). */
package net.minecraft.network;

import net.minecraft.client.Minecraft;

public class PacketThreadUtil {
    /**
     * Off the game thread, hands the packet to the game thread and leaves the handler by throwing
     * ThreadQuickExitException (the connection swallows it); on the game thread, returns.
     */
    public static <T extends INetHandler> void checkThreadAndEnqueue(final Packet<T> packet, final T handler, Minecraft mc) {
        if (!mc.isCallingFromMinecraftThread()) {
            mc.addScheduledTask(new Runnable() {
                @Override
                public void run() {
                    packet.processPacket(handler);
                }
            });
            throw ThreadQuickExitException.INSTANCE;
        }
    }
}
