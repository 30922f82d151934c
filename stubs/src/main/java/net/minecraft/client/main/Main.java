/** Stand-in for Minecraft 1.8.9's net.minecraft.client.main.Main: starts the game, then plays a script read from standard input. */
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelConfig;
import io.netty.channel.ChannelHandlerContext;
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
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.C00PacketLoginStart;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.server.S01PacketJoinGame;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.network.play.server.S07PacketRespawn;
import net.minecraft.network.play.server.S08PacketPlayerPosLook;
import net.minecraft.network.play.server.S0CPacketSpawnPlayer;
import net.minecraft.network.play.server.S0EPacketSpawnObject;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.network.play.server.S18PacketEntityTeleport;
import net.minecraft.network.play.server.S19PacketEntityStatus;
import net.minecraft.network.play.server.S22PacketMultiBlockChange;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.network.play.server.S29PacketSoundEffect;
import net.minecraft.network.play.server.S2APacketParticles;
import net.minecraft.network.play.server.S2DPacketOpenWindow;
import net.minecraft.network.play.server.S30PacketWindowItems;
import net.minecraft.network.play.server.S38PacketPlayerListItem;
import net.minecraft.network.play.server.S3BPacketScoreboardObjective;
import net.minecraft.network.play.server.S3DPacketDisplayScoreboard;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.Session;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.glu.Project;

/**
 * The game's start. Script commands, one a line (blank lines and # comments skipped):
 * tick [n], frame, press/release/key KEY, type TEXT, click X Y [BUTTON], move X Y, drag X1 Y1 X2 Y2,
 * wheel N, sleep MS, world, server HOST, join HOST:PORT, wait MS, spawn NAME X Y Z, receive PACKET ARGS,
 * button N down|up, clock MS, audiofail, echo TEXT, quit. Positions are GUI coordinates as screens see them.
 */
public class Main {
    private static Minecraft mc;
    /** Entity ids the server part gives out to the players it spawns. */
    private static int nextEntityId = 1000;
    /** The game's end of the connection: the local world's, or the joined server's. */
    private static Channel connection;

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
        } else if (cmd.equals("sleep")) {
            // Wall-clock time, for work the game hands to other threads (downloads, debounced searches).
            Thread.sleep(Long.parseLong(a[0]));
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
        } else if (cmd.equals("move")) {
            moveTo(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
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
        } else if (cmd.equals("spawn")) {
            spawn(a[0], Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
        } else if (cmd.equals("receive")) {
            receive(a);
        } else if (cmd.equals("server")) {
            mc.setServerData(new ServerData(a[0], a[0], false));
            enterWorld();
            System.out.println("world entered");
        } else if (cmd.equals("button")) {
            Mouse.button(Integer.parseInt(a[0]), a[1].equals("down"));
        } else if (cmd.equals("clock")) {
            Minecraft.clockSkipped += Long.parseLong(a[0]);
        } else if (cmd.equals("join")) {
            join(a[0]);
        } else if (cmd.equals("wait")) {
            play(Long.parseLong(a[0]));
        } else if (cmd.equals("audiofail")) {
            SoundManager.deviceLost = true;
        } else if (cmd.equals("echo")) {
            System.out.println(rest);
        } else {
            throw new IllegalArgumentException("unknown command " + cmd);
        }
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            mc.runScheduledTasks();
            mc.runTick();
        }
    }

    /** Draws one frame as the game loop does, then prints the screen, its buttons, the text drawn and the batches drawn. */
    private static void frame() throws Exception {
        FontRenderer fr = mc.fontRendererObj;
        fr.drawn.clear();
        Tessellator.getInstance().drawn.clear();
        int tiles = TileEntityRendererDispatcher.instance.rendered;
        mc.drawFrame();
        System.out.println("window \"" + Display.getTitle() + "\" " + Display.getWidth() + "x" + Display.getHeight()
                + " icons " + Display.icons.length + (Display.undecorated ? " undecorated" : ""));
        if (mc.theWorld != null) {
            System.out.println(String.format("camera fov %.2f yaw %.2f", Project.fovy, mc.thePlayer.rotationYaw));
            System.out.println(String.format("gamma %.2f", mc.gameSettings.gammaSetting));
        }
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
        for (Object location : mc.getTextureManager().mapTextureObjects.keySet()) {
            System.out.println("texture " + location);
        }
        for (FontRenderer.Drawn d : fr.drawn) {
            System.out.println("text \"" + d.text + "\" " + (int) d.x + "," + (int) d.y);
        }
        fr.drawn.clear();
        for (Tessellator.Batch b : Tessellator.getInstance().drawn) {
            System.out.println("draw " + b);
        }
        Tessellator.getInstance().drawn.clear();
        if (mc.theWorld != null) {
            // The camera's offset, the tile entities drawn, the particles alive; each player's place and arm swing.
            System.out.println(String.format("view %.2f %.2f %.2f tiles %d particles %s", GlStateManager.translateX,
                    GlStateManager.translateY, GlStateManager.translateZ, TileEntityRendererDispatcher.instance.rendered - tiles,
                    mc.effectRenderer.getStatistics()));
            for (EntityPlayer p : mc.theWorld.playerEntities) {
                System.out.println(String.format("player %s %.2f %.2f %.2f swing %d", p.getName(), p.posX, p.posY, p.posZ,
                        p.swingProgressInt));
            }
        }
    }

    /** The server's part when another player comes into view: its tab-list entry, then the player itself. */
    private static void spawn(String name, double x, double y, double z) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        new S38PacketPlayerListItem(profile).processPacket(mc.getNetHandler());
        new S0CPacketSpawnPlayer(nextEntityId++, id, x, y, z).processPacket(mc.getNetHandler());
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
            mc.runScheduledTasks();
            mc.runTick();
            Thread.sleep(50);
        }
    }

    /**
     * Joins a server as the multiplayer screen does: its data becomes the current server, a TCP
     * connection sends the handshake and login, and the game runs until the server has placed
     * the player in its world. Prints the connection's socket options and pipeline; the server's
     * packets the script receives after this arrive on that connection.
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
        connection = channel;
        ChannelConfig c = channel.config();
        System.out.println("joined " + address + " TCP_NODELAY " + c.getOption(ChannelOption.TCP_NODELAY)
                + " IP_TOS " + c.getOption(ChannelOption.IP_TOS) + " SO_SNDBUF " + c.getOption(ChannelOption.SO_SNDBUF)
                + " SO_KEEPALIVE " + c.getOption(ChannelOption.SO_KEEPALIVE) + " pipeline " + channel.pipeline().toMap().keySet());
    }

    /** Enters a world with no server, as singleplayer does: the connection runs over an in-memory channel. */
    private static void enterWorld() {
        EventLoopGroup group = new LocalEventLoopGroup(1, new DefaultThreadFactory("Local Channel IO", true));
        Channel server = new ServerBootstrap().group(group).channel(LocalServerChannel.class)
                .childHandler(new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelRead(ChannelHandlerContext ctx, Object msg) {
                        if (msg instanceof C01PacketChatMessage) {
                            System.out.println("server chat " + ((C01PacketChatMessage) msg).getMessage());
                        }
                    }
                }).bind(LocalAddress.ANY).syncUninterruptibly().channel();
        NetworkManager networkManager = new NetworkManager();
        connection = new Bootstrap().group(group).channel(LocalChannel.class).handler(networkManager)
                .connect(server.localAddress()).syncUninterruptibly().channel();
        NetHandlerPlayClient netHandler = new NetHandlerPlayClient(mc, networkManager);
        networkManager.setNetHandler(netHandler);
        mc.setNetworkManager(networkManager);
        new S01PacketJoinGame(nextEntityId++).processPacket(netHandler);
        mc.displayGuiScreen(null);
    }

    /**
     * The server's packets: read on the network thread into the game's queue, handled on the next tick.
     * block X Y Z air|stone|chest; blocks X Y Z air|stone|chest [X Y Z air|stone|chest]... (several changes
     * in one packet); respawn (the server moves this player to a new world on the same connection, as between
     * games; a following pos places the player); status NAME CODE; velocity NAME VX VY VZ; teleport NAME X Y Z;
     * pos X Y Z (the server moves this player); arrow X Y Z VX VY VZ (shot by this player);
     * particles X Y Z COUNT; close (the server ends the connection). NAME is a player's name.
     * chat TEXT; sidebar TITLE (an objective shown in the sidebar); sound NAME COUNT (COUNT sounds at
     * this player); armor ITEM... (worn by this player); chest ITEM... (a chest of 27 slots opens
     * holding them). An ITEM is MATERIAL_PIECE (iron_helmet, diamond_boots; leather, chain, iron, gold,
     * diamond) or any other name for a plain item. latency NAME MS (the player's tab-list latency; a player
     * the tab list lacks, such as this one, is added to it).
     */
    private static void receive(String[] a) {
        String type = a[0];
        String[] args = Arrays.copyOfRange(a, 1, a.length);
        if (type.equals("close")) {
            connection.close().syncUninterruptibly();
        } else if (type.equals("block")) {
            S22PacketMultiBlockChange.BlockUpdateData change = blockChange(a, 1);
            receive(new S23PacketBlockChange(change.getPos(), change.getBlockState()));
        } else if (type.equals("blocks")) {
            S22PacketMultiBlockChange.BlockUpdateData[] changes = new S22PacketMultiBlockChange.BlockUpdateData[args.length / 4];
            for (int i = 0; i < changes.length; i++) {
                changes[i] = blockChange(a, 1 + 4 * i);
            }
            receive(new S22PacketMultiBlockChange(changes));
        } else if (type.equals("respawn")) {
            receive(new S07PacketRespawn());
        } else if (type.equals("status")) {
            receive(new S19PacketEntityStatus(player(a[1]), Byte.parseByte(a[2])));
        } else if (type.equals("velocity")) {
            receive(new S12PacketEntityVelocity(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
        } else if (type.equals("teleport")) {
            receive(new S18PacketEntityTeleport(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
        } else if (type.equals("pos")) {
            receive(new S08PacketPlayerPosLook(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                    mc.thePlayer.rotationYaw, mc.thePlayer.rotationPitch));
        } else if (type.equals("arrow")) {
            receive(new S0EPacketSpawnObject(nextEntityId++, 60, Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                    Double.parseDouble(a[3]), mc.thePlayer.getEntityId() + 1, Double.parseDouble(a[4]), Double.parseDouble(a[5]),
                    Double.parseDouble(a[6])));
        } else if (type.equals("particles")) {
            receive(new S2APacketParticles(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Integer.parseInt(a[4])));
        } else if (type.equals("chat")) {
            receive(new S02PacketChat(new ChatComponentText(String.join(" ", args))));
        } else if (type.equals("sidebar")) {
            receive(new S3BPacketScoreboardObjective("sidebar", String.join(" ", args), 0));
            receive(new S3DPacketDisplayScoreboard(1, "sidebar"));
        } else if (type.equals("sound")) {
            for (int i = Integer.parseInt(a[2]); i > 0; i--) {
                receive(new S29PacketSoundEffect(a[1], mc.thePlayer.posX, mc.thePlayer.posY, mc.thePlayer.posZ, 1.0F, 1.0F));
            }
        } else if (type.equals("armor")) {
            ItemStack[] stacks = new ItemStack[45];
            for (String name : args) {
                ItemStack stack = item(name);
                stacks[5 + ((ItemArmor) stack.getItem()).armorType] = stack;
            }
            receive(new S30PacketWindowItems(0, stacks));
        } else if (type.equals("latency")) {
            UUID id = mc.theWorld.getEntityByID(player(a[1])).getUniqueID();
            S38PacketPlayerListItem.Action action = mc.getNetHandler().getPlayerInfo(id) == null
                    ? S38PacketPlayerListItem.Action.ADD_PLAYER : S38PacketPlayerListItem.Action.UPDATE_LATENCY;
            receive(new S38PacketPlayerListItem(action, Integer.parseInt(a[2]), new GameProfile(id, a[1])));
        } else if (type.equals("chest")) {
            ItemStack[] stacks = new ItemStack[27];
            for (int i = 0; i < args.length; i++) {
                stacks[i] = item(args[i]);
            }
            receive(new S2DPacketOpenWindow(1, "minecraft:chest", new ChatComponentText("Chest"), 27));
            receive(new S30PacketWindowItems(1, stacks));
        } else {
            throw new IllegalArgumentException("unknown packet " + type);
        }
    }

    private static void receive(final Packet<?> packet) {
        connection.eventLoop().submit(new Runnable() {
            @Override
            public void run() {
                connection.pipeline().fireChannelRead(packet);
            }
        }).syncUninterruptibly();
    }

    /** The block change X Y Z air|stone|chest that starts at a[i]. */
    private static S22PacketMultiBlockChange.BlockUpdateData blockChange(String[] a, int i) {
        IBlockState state = (a[i + 3].equals("air") ? Blocks.air : a[i + 3].equals("chest") ? Blocks.chest : Blocks.stone).getDefaultState();
        return new S22PacketMultiBlockChange.BlockUpdateData(
                new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])), state);
    }

    /** The entity id of the player with that name in the world. */
    private static int player(String name) {
        for (EntityPlayer p : mc.theWorld.playerEntities) {
            if (p.getName().equals(name)) return p.getEntityId();
        }
        throw new IllegalArgumentException("no player " + name);
    }

    private static ItemStack item(String name) {
        String[] parts = name.toUpperCase().split("_");
        List<String> pieces = Arrays.asList("HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS");
        if (parts.length == 2 && pieces.contains(parts[1])) {
            return new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.valueOf(parts[0]), 0, pieces.indexOf(parts[1])));
        }
        return new ItemStack(new Item().setUnlocalizedName(name));
    }
}
