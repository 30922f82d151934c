/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.ServerListEntryNormal (plain, for the Quasar build): one saved server in the multiplayer list. */
package net.minecraft.client.gui;

import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public class ServerListEntryNormal implements GuiListExtended.IGuiListEntry {
    private static final ExecutorService PINGER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Server Pinger");
        t.setDaemon(true);
        return t;
    });

    private final GuiMultiplayer owner;
    private final Minecraft mc;
    private final ServerData server;

    protected ServerListEntryNormal(GuiMultiplayer ownerIn, ServerData serverIn) {
        this.owner = ownerIn;
        this.server = serverIn;
        this.mc = Minecraft.getMinecraft();
    }

    /**
     * The first draw pings the server off the game thread. The MOTD takes two lines; the ping is
     * drawn as the text the signal bars show on hover.
     */
    @Override
    public void drawEntry(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected) {
        if (!server.field_78841_f) {
            server.field_78841_f = true;
            server.pingToServer = -2L;
            PINGER.submit(() -> {
                try {
                    owner.getOldServerPinger().ping(server);
                } catch (UnknownHostException e) {
                    server.pingToServer = -1L;
                    server.serverMOTD = "\u00a74Can't resolve hostname";
                }
            });
        }
        mc.fontRendererObj.drawString(server.serverName, x + 32 + 3, y + 1, 0xFFFFFF);
        if (server.serverMOTD != null) {
            String[] lines = server.serverMOTD.split("\n");
            for (int i = 0; i < Math.min(2, lines.length); i++) {
                mc.fontRendererObj.drawString(lines[i], x + 32 + 3, y + 12 + 9 * i, 0x808080);
            }
        }
        if (server.pingToServer >= 0L) {
            String ping = server.pingToServer + "ms";
            mc.fontRendererObj.drawString(ping, x + listWidth - 15 - mc.fontRendererObj.getStringWidth(ping), y + 1, 0x808080);
        }
    }

    /** A click selects this server; on the icon's left half, the upper arrow moves it up and the lower one down. */
    @Override
    public boolean mousePressed(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY) {
        if (relativeX < 16 && relativeY < 16 && owner.func_175392_a(this, slotIndex)) {
            owner.func_175391_a(this, slotIndex, GuiScreen.isShiftKeyDown());
            return true;
        }
        if (relativeX < 16 && relativeY > 16 && owner.func_175394_b(this, slotIndex)) {
            owner.func_175393_b(this, slotIndex, GuiScreen.isShiftKeyDown());
            return true;
        }
        owner.selectServer(slotIndex);
        return false;
    }

    public ServerData getServerData() {
        return server;
    }
}
