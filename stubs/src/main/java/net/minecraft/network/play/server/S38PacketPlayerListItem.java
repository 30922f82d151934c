/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S38PacketPlayerListItem (plain, for the Quasar build): players added to the tab list, or their latency updated. */
package net.minecraft.network.play.server;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;

public class S38PacketPlayerListItem implements Packet<INetHandlerPlayClient> {
    /**
     * Minecraft's enum also has UPDATE_GAME_MODE, UPDATE_DISPLAY_NAME and REMOVE_PLAYER, and its
     * entries each carry their own latency.
     */
    public enum Action { ADD_PLAYER, UPDATE_LATENCY }

    private final Action action;
    /** The entries' latency, in ms. */
    private final int ping;
    private final List<GameProfile> players;

    public S38PacketPlayerListItem(GameProfile... players) {
        this(Action.ADD_PLAYER, 0, players);
    }

    public S38PacketPlayerListItem(Action action, int ping, GameProfile... players) {
        this.action = action;
        this.ping = ping;
        this.players = Arrays.asList(players);
    }

    public Action getAction() {
        return action;
    }

    public int getPing() {
        return ping;
    }

    public List<GameProfile> getEntries() {
        return players;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handlePlayerListItem(this);
    }
}
