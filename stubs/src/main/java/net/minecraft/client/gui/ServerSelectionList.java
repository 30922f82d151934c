/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.ServerSelectionList (plain, for the Quasar build): the saved servers as list rows. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerList;

public class ServerSelectionList extends GuiListExtended {
    private final GuiMultiplayer owner;
    private final List<ServerListEntryNormal> serverListInternet = new ArrayList<ServerListEntryNormal>();
    private int selectedSlotIndex = -1;

    public ServerSelectionList(GuiMultiplayer ownerIn, Minecraft mcIn, int widthIn, int heightIn, int topIn, int bottomIn, int slotHeightIn) {
        super(mcIn, widthIn, heightIn, topIn, bottomIn, slotHeightIn);
        this.owner = ownerIn;
    }

    @Override
    public IGuiListEntry getListEntry(int index) {
        return serverListInternet.get(index);
    }

    @Override
    protected int getSize() {
        // Only saved servers count here; Minecraft's list also holds a LAN scanning row and the
        // LAN servers found after it.
        return serverListInternet.size();
    }

    public void setSelectedSlotIndex(int selectedSlotIndexIn) {
        selectedSlotIndex = selectedSlotIndexIn;
    }

    public int getSelectedSlotIndex() {
        return selectedSlotIndex;
    }

    @Override
    protected boolean isSelected(int slotIndex) {
        return slotIndex == selectedSlotIndex;
    }

    /** Rebuilds the rows from the saved list. */
    public void setServerList(ServerList list) {
        serverListInternet.clear();
        for (int i = 0; i < list.countServers(); i++) {
            serverListInternet.add(new ServerListEntryNormal(owner, list.getServerData(i)));
        }
    }
}
