/** Stand-in for Minecraft 1.8.9's net.minecraft.network.NetworkManager (plain, for the Quasar build). */
package net.minecraft.network;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/**
 * The game's end of one connection: the last inbound handler of the Netty pipeline. Received
 * packets go to the listener on the network thread (the play handler hands them on to the game
 * thread); sent packets are written to the channel (or kept until the channel is open).
 */
public class NetworkManager extends SimpleChannelInboundHandler<Packet> {
    private static final EventLoopGroup CLIENT_IO = new NioEventLoopGroup(1, new DefaultThreadFactory("Netty Client IO", true));
    private Channel channel;
    private INetHandler packetListener;
    private final Queue<Packet> outboundPacketsQueue = new ConcurrentLinkedQueue<Packet>();
    private IChatComponent terminationReason;
    private boolean disconnected;

    /** Connects to a server over TCP; the pipeline is the protocol's codec, then this handler. */
    public static NetworkManager createNetworkManagerAndConnect(InetAddress address, int port) {
        final NetworkManager networkManager = new NetworkManager();
        new Bootstrap().group(CLIENT_IO).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                // A single codec and no read timeout, unlike the game's splitter, decoder,
                // prepender, encoder and timeout handlers.
                ch.pipeline().addLast("codec", new PacketCodec()).addLast("packet_handler", networkManager);
            }
        }).connect(address, port).syncUninterruptibly();
        return networkManager;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.channel = ctx.channel();
    }

    /**
     * There is no exceptionCaught override here, so a pipeline error does not close the channel as
     * it does in the game.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        closeChannel(new ChatComponentText("End of stream"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void channelRead0(ChannelHandlerContext ctx, Packet packet) throws Exception {
        if (channel.isOpen()) {
            try {
                packet.processPacket(packetListener);
            } catch (ThreadQuickExitException handedToGameThread) {
            }
        }
    }

    /**
     * No null check here, unlike the game, which rejects a null handler.
     */
    public void setNetHandler(INetHandler handler) {
        this.packetListener = handler;
    }

    public INetHandler getNetHandler() {
        return packetListener;
    }

    public void sendPacket(Packet packet) {
        if (isChannelOpen()) {
            flushOutboundQueue();
            channel.writeAndFlush(packet);
        } else {
            outboundPacketsQueue.add(packet);
        }
    }

    private void flushOutboundQueue() {
        Packet queued;
        while ((queued = outboundPacketsQueue.poll()) != null) {
            channel.writeAndFlush(queued);
        }
    }

    /** Sends what waited for the channel; once the channel has closed, tells the listener once (game thread). */
    public void processReceivedPackets() {
        // The disconnect callback runs here, where the game does it in a separate
        // checkDisconnected call and instead ticks a tickable listener.
        if (isChannelOpen()) {
            flushOutboundQueue();
        }
        if (channel != null && !channel.isOpen() && !disconnected) {
            disconnected = true;
            if (packetListener != null) {
                packetListener.onDisconnect(terminationReason != null
                        ? terminationReason : new ChatComponentText("Disconnected"));
            }
        }
    }

    public void closeChannel(IChatComponent reason) {
        if (terminationReason == null) {
            terminationReason = reason;
        }
        if (channel != null && channel.isOpen()) {
            channel.close().awaitUninterruptibly();
        }
    }

    public boolean isLocalChannel() {
        return channel instanceof LocalChannel;
    }

    public boolean isChannelOpen() {
        return channel != null && channel.isOpen();
    }
}
