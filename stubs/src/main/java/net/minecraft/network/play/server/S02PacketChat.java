/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S02PacketChat (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.IChatComponent;

public class S02PacketChat implements Packet<INetHandlerPlayClient> {
    private final IChatComponent chatComponent;
    /** 0 chat, 1 system message, 2 action bar. */
    private final byte type;

    public S02PacketChat(IChatComponent component) {
        this(component, (byte) 1);
    }

    public S02PacketChat(IChatComponent component, byte type) {
        this.chatComponent = component;
        this.type = type;
    }

    public IChatComponent getChatComponent() {
        return chatComponent;
    }

    public byte getType() {
        return type;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleChat(this);
    }
}
