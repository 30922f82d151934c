/** Stand-in for a Minecraft 1.8.9 game server: the Server List Ping, login and an empty world to play in (protocol 47, no compression or encryption), on this machine only. */
package standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import static net.minecraft.network.PacketCodec.readFrame;
import static net.minecraft.network.PacketCodec.readString;
import static net.minecraft.network.PacketCodec.readVarInt;
import static net.minecraft.network.PacketCodec.writeString;
import static net.minecraft.network.PacketCodec.writeVarInt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Speaks the protocol's VarInt-framed packets. A status connection gets the status JSON and its
 * ping echoed; a login gets login success, then join game, the spawn position and the player's
 * position. In play, a use (C08) opens a chest window, as a server's menu item does. Everything
 * that arrives is printed and kept in {@link #events}: "status", "login NAME", and each play
 * packet as its id with the ms since the server started ("C0A 1234").
 *
 * <p>{@code java standin.GameServer PORT} (0 takes a free port); standard input takes
 * {@code teleport X Y Z} (moves every player) and {@code stop}. Tests call {@link #start(int)}.
 */
public final class GameServer {
    private final EventLoopGroup group = new NioEventLoopGroup();
    private final ChannelGroup players = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private final long started = System.currentTimeMillis();
    private final Channel server;
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private GameServer(int port) {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new Connection());
                    }
                }).bind(InetAddress.getLoopbackAddress(), port).syncUninterruptibly().channel();
    }

    /** Listens on the loopback address; port 0 takes a free one. */
    public static GameServer start(int port) {
        return new GameServer(port);
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** A position correction (S08, absolute) to every player. */
    public void teleport(double x, double y, double z) {
        players.writeAndFlush(posLook(x, y, z));
    }

    public void stop() {
        server.close().syncUninterruptibly();
        group.shutdownGracefully();
    }

    public static void main(String[] args) throws Exception {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 25565);
        System.out.println("game server on 127.0.0.1:" + s.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            if (a[0].equals("teleport")) {
                s.teleport(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            } else if (a[0].equals("stop")) {
                s.stop();
                return;
            }
        }
    }

    private void event(String e) {
        System.out.println(e);
        events.add(e);
    }

    /** One client connection: splits the frames and answers each packet for the connection's state. */
    private final class Connection extends ByteToMessageDecoder {
        /** 0 handshaking, 1 status, 2 login, 3 play. */
        private int state;

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            ByteBuf frame = readFrame(in);
            if (frame != null) handle(ctx.channel(), frame);
        }

        /** A client that goes away without closing (a reset) just ends its connection. */
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }

        private void handle(Channel ch, ByteBuf in) {
            int id = readVarInt(in);
            if (state == 0) {
                // The client's protocol number is read and ignored here, so any version can log
                // in. A vanilla server disconnects a login whose protocol is not its own.
                readVarInt(in);
                readString(in);
                in.readUnsignedShort();
                state = readVarInt(in);
            } else if (state == 1 && id == 0x00) {
                event("status");
                ByteBuf b = packet(0x00);
                writeString(b, "{\"version\":{\"name\":\"1.8.9\",\"protocol\":47},\"players\":{\"max\":20,\"online\":"
                        + players.size() + "},\"description\":{\"text\":\"Stand-in game server\"}}");
                ch.writeAndFlush(frame(b));
            } else if (state == 1 && id == 0x01) {
                // The connection stays open after the pong here. A vanilla server closes it once
                // the pong is sent.
                ch.writeAndFlush(frame(packet(0x01).writeLong(in.readLong())));
            } else if (state == 2 && id == 0x00) {
                String name = readString(in);
                event("login " + name);
                ByteBuf b = packet(0x02);
                writeString(b, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
                writeString(b, name);
                ch.write(frame(b));
                state = 3;
                // Join game: entity id, survival, overworld, easy, 20 players, flat, full debug info.
                b = packet(0x01).writeInt(1).writeByte(0).writeByte(0).writeByte(1).writeByte(20);
                writeString(b, "flat");
                ch.write(frame(b.writeBoolean(false)));
                ch.write(frame(packet(0x05).writeLong(64L << 26)));
                // No chunk data follows and no keep-alives are ever sent. A vanilla server sends
                // the chunks around the spawn and keeps sending keep-alives during play.
                ch.writeAndFlush(posLook(0.5, 64, 0.5));
                players.add(ch);
            } else if (state == 3) {
                event(String.format("C%02X %d", id, System.currentTimeMillis() - started));
                if (id == 0x08) {
                    ByteBuf b = packet(0x2D).writeByte(1);
                    writeString(b, "minecraft:chest");
                    writeString(b, "{\"text\":\"Chest\"}");
                    ch.writeAndFlush(frame(b.writeByte(27)));
                }
            }
        }
    }

    private static ByteBuf posLook(double x, double y, double z) {
        return frame(packet(0x08).writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(0).writeFloat(0).writeByte(0));
    }

    private static ByteBuf packet(int id) {
        ByteBuf b = Unpooled.buffer();
        writeVarInt(b, id);
        return b;
    }

    private static ByteBuf frame(ByteBuf body) {
        ByteBuf f = Unpooled.buffer(body.readableBytes() + 3);
        writeVarInt(f, body.readableBytes());
        f.writeBytes(body);
        body.release();
        return f;
    }
}
