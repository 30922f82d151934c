/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S38PacketPlayerListItem (plain, for the Quasar build): players added to the tab list. */
package net.minecraft.network.play.server;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S38PacketPlayerListItem implements Packet<INetHandlerPlayClient> {
    private final List<GameProfile> players;

    public S38PacketPlayerListItem(GameProfile... players) {
        this.players = Arrays.asList(players);
    }

    public List<GameProfile> getEntries() {
        return players;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handlePlayerListItem(this);
    }
}
