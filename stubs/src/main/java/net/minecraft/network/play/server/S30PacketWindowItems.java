/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S30PacketWindowItems (plain, for the Quasar build): a window's contents, slot by slot. */
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S30PacketWindowItems implements Packet<INetHandlerPlayClient> {
    private final int windowId;
    private final ItemStack[] itemStacks;

    public S30PacketWindowItems(int windowId, ItemStack[] stacks) {
        this.windowId = windowId;
        // The array is kept as given; Minecraft's constructor takes a list and stores copies of
        // its stacks.
        this.itemStacks = stacks;
    }

    public int getWindowId() {
        return windowId;
    }

    public ItemStack[] getItemStacks() {
        return itemStacks;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleWindowItems(this);
    }
}
