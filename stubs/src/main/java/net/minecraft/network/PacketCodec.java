/** Stand-in for Minecraft 1.8.9's packet codecs in a connection's pipeline (frame splitter and prepender, packet decoder and encoder, each state's packet ids): plain, for the packets the client here sends and reads. */
package net.minecraft.network;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.C00PacketLoginStart;
import net.minecraft.network.login.server.S02PacketLoginSuccess;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.network.play.client.C0APacketAnimation;
import net.minecraft.network.play.server.S01PacketJoinGame;
import net.minecraft.network.play.server.S08PacketPlayerPosLook;
import net.minecraft.network.play.server.S2DPacketOpenWindow;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;

/**
 * Each packet is a frame: its length as a VarInt, then its id as a VarInt and its fields. The
 * state follows the packets that pass: the handshake asks for the next one, login success moves
 * to play. Packets the client doesn't read are skipped.
 */
@SuppressWarnings("rawtypes")
public class PacketCodec extends ByteToMessageCodec<Packet> {
    private static final int LOGIN = 2, PLAY = 3;
    /** 0 handshaking, 1 status, 2 login, 3 play. */
    private int state;

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        ByteBuf b = ctx.alloc().buffer();
        try {
            if (packet instanceof C00Handshake) {
                C00Handshake p = (C00Handshake) packet;
                writeVarInt(b, 0x00);
                writeVarInt(b, p.getProtocolVersion());
                writeString(b, p.getIp());
                b.writeShort(p.getPort());
                writeVarInt(b, p.getRequestedState());
                state = p.getRequestedState();
            } else if (packet instanceof C00PacketLoginStart) {
                writeVarInt(b, 0x00);
                writeString(b, ((C00PacketLoginStart) packet).getProfile().getName());
            } else if (packet instanceof C01PacketChatMessage) {
                writeVarInt(b, 0x01);
                writeString(b, ((C01PacketChatMessage) packet).getMessage());
            } else if (packet instanceof C02PacketUseEntity) {
                writeVarInt(b, 0x02);
                writeVarInt(b, ((C02PacketUseEntity) packet).getEntityId());
                // No hit vector follows for INTERACT_AT, as it does in the game's packet.
                writeVarInt(b, ((C02PacketUseEntity) packet).getAction().ordinal());
            } else if (packet instanceof C08PacketPlayerBlockPlacement) {
                C08PacketPlayerBlockPlacement p = (C08PacketPlayerBlockPlacement) packet;
                BlockPos pos = p.getPosition();
                writeVarInt(b, 0x08);
                b.writeLong(((long) pos.getX() & 0x3FFFFFF) << 38 | ((long) pos.getY() & 0xFFF) << 26
                        | (long) pos.getZ() & 0x3FFFFFF);
                b.writeByte(p.getPlacedBlockDirection());
                // Items have no ids here: the held stack goes as an empty slot, the cursor as 0,0,0.
                b.writeShort(-1);
                b.writeMedium(0);
            } else if (packet instanceof C0APacketAnimation) {
                writeVarInt(b, 0x0A);
            } else {
                throw new EncoderException("no wire form for " + packet.getClass().getSimpleName());
            }
            writeVarInt(out, b.readableBytes());
            out.writeBytes(b);
        } finally {
            b.release();
        }
    }

    /** The next whole frame (its VarInt length taken off), or null while it has not all arrived. */
    public static ByteBuf readFrame(ByteBuf in) {
        in.markReaderIndex();
        int length = 0;
        for (int i = 0; ; i++) {
            if (!in.isReadable()) {
                in.resetReaderIndex();
                return null;
            }
            byte b = in.readByte();
            length |= (b & 0x7F) << (7 * i);
            if (b >= 0) break;
            if (i == 2) throw new CorruptedFrameException("frame length over 21 bits");
        }
        if (in.readableBytes() < length) {
            in.resetReaderIndex();
            return null;
        }
        return in.readSlice(length);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        ByteBuf f = readFrame(in);
        if (f == null) return;
        int id = readVarInt(f);
        // Unknown ids, including other login packets such as set compression, are dropped without
        // error, and leftover bytes of a frame go unchecked, where the game throws.
        if (state == LOGIN && id == 0x02) {
            UUID uuid = UUID.fromString(readString(f));
            out.add(new S02PacketLoginSuccess(new GameProfile(uuid, readString(f))));
            state = PLAY;
        } else if (state == PLAY && id == 0x01) {
            // Only the entity id is read; the game's packet has more fields.
            out.add(new S01PacketJoinGame(f.readInt()));
        } else if (state == PLAY && id == 0x08) {
            // The trailing flags byte that the game reads for relative coordinates is left unread.
            out.add(new S08PacketPlayerPosLook(f.readDouble(), f.readDouble(), f.readDouble(), f.readFloat(),
                    f.readFloat()));
        } else if (state == PLAY && id == 0x2D) {
            int windowId = f.readUnsignedByte();
            String type = readString(f);
            // Takes only the text key of the JSON title and never reads the entity id the game
            // reads for EntityHorse.
            String title = new JsonParser().parse(readString(f)).getAsJsonObject().get("text").getAsString();
            out.add(new S2DPacketOpenWindow(windowId, type, new ChatComponentText(title), f.readUnsignedByte()));
        }
    }

    public static void writeVarInt(ByteBuf b, int v) {
        while ((v & ~0x7F) != 0) {
            b.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        b.writeByte(v);
    }

    public static int readVarInt(ByteBuf b) {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte x = b.readByte();
            v |= (x & 0x7F) << shift;
            if (x >= 0) return v;
        }
        throw new CorruptedFrameException("VarInt too big");
    }

    public static void writeString(ByteBuf b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b, bytes.length);
        b.writeBytes(bytes);
    }

    /**
     * No length limit here, unlike the game, which rejects strings over a maximum.
     */
    public static String readString(ByteBuf b) {
        byte[] bytes = new byte[readVarInt(b)];
        b.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
