/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S2DPacketOpenWindow (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.IChatComponent;

public class S2DPacketOpenWindow implements Packet<INetHandlerPlayClient> {
    private final int windowId;
    private final IChatComponent windowTitle;
    private final int slotCount;

    /**
     * guiId is ignored and no getter returns it; Minecraft's packet stores it and gives it back
     * through getGuiId.
     */
    public S2DPacketOpenWindow(int windowId, String guiId, IChatComponent windowTitle, int slotCount) {
        this.windowId = windowId;
        this.windowTitle = windowTitle;
        this.slotCount = slotCount;
    }

    public int getWindowId() {
        return windowId;
    }

    public IChatComponent getWindowTitle() {
        return windowTitle;
    }

    public int getSlotCount() {
        return slotCount;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleOpenWindow(this);
    }
}
