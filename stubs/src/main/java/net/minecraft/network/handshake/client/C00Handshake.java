/** Stand-in for Minecraft 1.8.9's net.minecraft.network.handshake.client.C00Handshake (plain, for the Quasar build). */
package net.minecraft.network.handshake.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/** The first packet of a connection: protocol, the address dialled and the state asked for (1 status, 2 login). */
public class C00Handshake implements Packet<INetHandler> {
    private final int protocolVersion;
    private final String ip;
    private final int port;
    private final int requestedState;

    /**
     * An int state here, not EnumConnectionState; the game's processPacket calls the handshake
     * handler.
     */
    public C00Handshake(int version, String ip, int port, int requestedState) {
        this.protocolVersion = version;
        this.ip = ip;
        this.port = port;
        this.requestedState = requestedState;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getRequestedState() {
        return requestedState;
    }

    /** Only the server handles it. */
    @Override
    public void processPacket(INetHandler handler) {
    }
}
