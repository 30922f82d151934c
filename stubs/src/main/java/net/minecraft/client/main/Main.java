/** Stand-in for Minecraft 1.8.9's net.minecraft.client.main.Main: starts the game, then plays a script read from standard input. */
package net.minecraft.client.main;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelConfig;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.local.LocalEventLoopGroup;
import io.netty.channel.local.LocalServerChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.C00PacketLoginStart;
import net.minecraft.util.Session;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

/**
 * The game's start. Script commands, one a line (blank lines and # comments skipped):
 * tick [n], frame, press/release/key KEY, type TEXT, click X Y [BUTTON], drag X1 Y1 X2 Y2,
 * wheel N, world, join HOST:PORT, wait MS, echo TEXT, quit. Positions are GUI coordinates as screens see them.
 */
public class Main {
    private static Minecraft mc;

    public static void main(String[] args) throws Exception {
        System.out.println("args: " + String.join(" ", args));
        String gameDir = ".";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
        }
        UUID offline = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        Session session = new Session("Player", offline.toString().replace("-", ""), "0", "legacy");
        mc = new Minecraft(new File(gameDir), session, 854, 480);
        mc.startGame();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String cmd = sp < 0 ? line : line.substring(0, sp);
            String rest = sp < 0 ? "" : line.substring(sp + 1);
            if (cmd.equals("quit")) break;
            if (!mc.isRunning()) {
                System.out.println("game stopped");
                break;
            }
            try {
                run(cmd, rest, rest.isEmpty() ? new String[0] : rest.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
        mc.shutdown();
    }

    private static void run(String cmd, String rest, String[] a) throws Exception {
        if (cmd.equals("tick")) {
            tick(a.length > 0 ? Integer.parseInt(a[0]) : 1);
        } else if (cmd.equals("frame")) {
            frame();
        } else if (cmd.equals("press")) {
            press(a[0]);
        } else if (cmd.equals("release")) {
            release(a[0]);
        } else if (cmd.equals("key")) {
            press(a[0]);
            tick(1);
            release(a[0]);
            tick(1);
        } else if (cmd.equals("type")) {
            for (char c : rest.toCharArray()) {
                int code = c == ' ' ? Keyboard.KEY_SPACE : c < 128 && Character.isLetterOrDigit(c)
                        ? keyCode(String.valueOf(c)) : Keyboard.KEY_NONE;
                Keyboard.press(code, c);
                Keyboard.release(code);
            }
            tick(1);
        } else if (cmd.equals("click")) {
            int button = a.length > 2 ? Integer.parseInt(a[2]) : 0;
            moveTo(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
            Mouse.button(button, true);
            tick(1);
            Mouse.button(button, false);
            tick(1);
        } else if (cmd.equals("drag")) {
            moveTo(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
            Mouse.button(0, true);
            tick(1);
            moveTo(Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            tick(1);
            Mouse.button(0, false);
            tick(1);
        } else if (cmd.equals("wheel")) {
            Mouse.wheel(Integer.parseInt(a[0]));
            tick(1);
        } else if (cmd.equals("world")) {
            enterWorld();
            System.out.println("world entered");
        } else if (cmd.equals("join")) {
            join(a[0]);
        } else if (cmd.equals("wait")) {
            play(Long.parseLong(a[0]));
        } else if (cmd.equals("echo")) {
            System.out.println(rest);
        } else {
            throw new IllegalArgumentException("unknown command " + cmd);
        }
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            mc.runTick();
        }
    }

    /** Draws one frame as the game loop does, then prints the screen, its buttons and the text drawn. */
    private static void frame() throws Exception {
        FontRenderer fr = mc.fontRendererObj;
        fr.drawn.clear();
        mc.entityRenderer.updateCameraAndRender(1.0F, System.nanoTime());
        System.out.println("window \"" + Display.getTitle() + "\" " + Display.getWidth() + "x" + Display.getHeight()
                + " icons " + Display.icons.length + (Display.undecorated ? " undecorated" : ""));
        GuiScreen screen = mc.currentScreen;
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            Field f = GuiScreen.class.getDeclaredField("buttonList");
            f.setAccessible(true);
            for (Object o : (List<?>) f.get(screen)) {
                GuiButton b = (GuiButton) o;
                if (b.visible) {
                    System.out.println("button " + b.id + " \"" + b.displayString + "\" " + b.xPosition + "," + b.yPosition
                            + (b.enabled ? "" : " disabled"));
                }
            }
        }
        for (FontRenderer.Drawn d : fr.drawn) {
            System.out.println("text \"" + d.text + "\" " + (int) d.x + "," + (int) d.y);
        }
        fr.drawn.clear();
    }

    /** A key held down; a one-letter or one-digit key also types its character. MOUSE0..2 are the mouse buttons. */
    private static void press(String name) {
        if (name.startsWith("MOUSE")) {
            Mouse.button(Integer.parseInt(name.substring(5)), true);
            return;
        }
        char ch = name.length() == 1 ? Character.toLowerCase(name.charAt(0)) : 0;
        Keyboard.press(keyCode(name), ch);
    }

    private static void release(String name) {
        if (name.startsWith("MOUSE")) {
            Mouse.button(Integer.parseInt(name.substring(5)), false);
        } else {
            Keyboard.release(keyCode(name));
        }
    }

    /** The LWJGL key number of a KEY_ name without its prefix, or a number. */
    private static int keyCode(String name) {
        try {
            return Keyboard.class.getField("KEY_" + name.toUpperCase()).getInt(null);
        } catch (Exception e) {
            try {
                return Integer.parseInt(name);
            } catch (NumberFormatException n) {
                throw new IllegalArgumentException("unknown key " + name);
            }
        }
    }

    /** Moves the pointer to a GUI position, in window pixels from the bottom left as the Mouse reports them. */
    private static void moveTo(int x, int y) {
        int scale = new ScaledResolution(mc).getScaleFactor();
        Mouse.move(x * scale, mc.displayHeight - y * scale - 1);
    }

    /** Runs the game in real time, 20 ticks a second, for the given milliseconds. */
    private static void play(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            mc.runTick();
            Thread.sleep(50);
        }
    }

    /**
     * Joins a server as the multiplayer screen does: its data becomes the current server, a TCP
     * connection sends the handshake and login, and the game runs until the server has placed
     * the player in its world. Prints the connection's socket options and pipeline.
     */
    private static void join(String address) throws Exception {
        ServerAddress sa = ServerAddress.fromString(address);
        mc.setServerData(new ServerData("Server", address, false));
        NetworkManager networkManager = NetworkManager.createNetworkManagerAndConnect(InetAddress.getByName(sa.getIP()),
                sa.getPort());
        networkManager.setNetHandler(new NetHandlerLoginClient(networkManager, mc));
        networkManager.sendPacket(new C00Handshake(47, sa.getIP(), sa.getPort(), 2));
        networkManager.sendPacket(new C00PacketLoginStart(mc.getSession().getProfile()));
        mc.setNetworkManager(networkManager);
        for (long end = System.currentTimeMillis() + 10000; mc.theWorld == null || mc.currentScreen != null; ) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("not in a world on " + address);
            play(50);
        }
        Field f = NetworkManager.class.getDeclaredField("channel");
        f.setAccessible(true);
        Channel channel = (Channel) f.get(networkManager);
        ChannelConfig c = channel.config();
        System.out.println("joined " + address + " TCP_NODELAY " + c.getOption(ChannelOption.TCP_NODELAY)
                + " IP_TOS " + c.getOption(ChannelOption.IP_TOS) + " SO_SNDBUF " + c.getOption(ChannelOption.SO_SNDBUF)
                + " SO_KEEPALIVE " + c.getOption(ChannelOption.SO_KEEPALIVE) + " pipeline " + channel.pipeline().toMap().keySet());
    }

    /** Enters a world with no server, as singleplayer does: the connection runs over an in-memory channel. */
    private static void enterWorld() {
        EventLoopGroup group = new LocalEventLoopGroup(1, new DefaultThreadFactory("Local Channel IO", true));
        Channel server = new ServerBootstrap().group(group).channel(LocalServerChannel.class)
                .childHandler(new ChannelInboundHandlerAdapter()).bind(LocalAddress.ANY).syncUninterruptibly().channel();
        NetworkManager networkManager = new NetworkManager();
        new Bootstrap().group(group).channel(LocalChannel.class).handler(networkManager)
                .connect(server.localAddress()).syncUninterruptibly();
        NetHandlerPlayClient netHandler = new NetHandlerPlayClient(mc, networkManager);
        networkManager.setNetHandler(netHandler);
        mc.setNetworkManager(networkManager);
        mc.loadWorld(new WorldClient(netHandler));
        mc.displayGuiScreen(null);
    }
}
