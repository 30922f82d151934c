/** Stand-in for Minecraft 1.8.9's net.minecraft.client.network.NetHandlerLoginClient (plain, for the Quasar build). */
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.login.server.S02PacketLoginSuccess;
import net.minecraft.util.IChatComponent;

/** The client's handler while logging in (offline: no encryption, no compression). */
public class NetHandlerLoginClient implements INetHandler {
    private final Minecraft mc;
    private final NetworkManager networkManager;

    public NetHandlerLoginClient(NetworkManager networkManagerIn, Minecraft mcIn) {
        this.networkManager = networkManagerIn;
        this.mc = mcIn;
    }

    /** Logged in: the connection plays from here on. */
    public void handleLoginSuccess(S02PacketLoginSuccess packet) {
        networkManager.setNetHandler(new NetHandlerPlayClient(mc, networkManager));
    }

    /** Refused while logging in: back to the server list. */
    @Override
    public void onDisconnect(IChatComponent reason) {
        // The reason is dropped in this stub, unlike Minecraft, which shows it on a disconnected
        // screen.
        mc.displayGuiScreen(new GuiMultiplayer(new GuiMainMenu()));
    }
}
