/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.ServerListEntryNormal (plain, for the Quasar build): one saved server in the multiplayer list. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public class ServerListEntryNormal implements GuiListExtended.IGuiListEntry {
    private final GuiMultiplayer owner;
    private final Minecraft mc;
    private final ServerData server;

    protected ServerListEntryNormal(GuiMultiplayer ownerIn, ServerData serverIn) {
        this.owner = ownerIn;
        this.server = serverIn;
        this.mc = Minecraft.getMinecraft();
    }

    @Override
    public void drawEntry(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected) {
        mc.fontRendererObj.drawString(server.serverName, x + 32 + 3, y + 1, 0xFFFFFF);
        if (server.serverMOTD != null) {
            mc.fontRendererObj.drawString(server.serverMOTD, x + 32 + 3, y + 12, 0x808080);
        }
    }

    /** A click selects this server. */
    @Override
    public boolean mousePressed(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY) {
        owner.selectServer(slotIndex);
        return false;
    }

    public ServerData getServerData() {
        return server;
    }
}
