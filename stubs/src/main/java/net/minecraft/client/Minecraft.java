/** Stand-in for Minecraft 1.8.9's net.minecraft.client.Minecraft (plain, for the Quasar build). */
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Session;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/** The game: its window, settings, screens, world and player, ticked 20 times a second. */
public class Minecraft {
    private static Minecraft theMinecraft;
    /** Frames drawn in the last whole second. */
    private static int debugFPS;
    /** Frames drawn since the second being counted began (at debugUpdateTime). */
    private int fpsCounter;
    private long debugUpdateTime;

    public final File mcDataDir;
    public int displayWidth;
    public int displayHeight;
    private int tempDisplayWidth;
    private int tempDisplayHeight;
    private boolean fullscreen;
    private final Session session;
    volatile boolean running = true;

    public GameSettings gameSettings;
    public FontRenderer fontRendererObj;
    public EntityRenderer entityRenderer;
    public RenderGlobal renderGlobal;
    public GuiIngame ingameGUI;
    private TextureManager renderEngine;
    private RenderManager renderManager;
    private SkinManager skinManager;
    private SoundHandler mcSoundHandler;

    public GuiScreen currentScreen;
    public boolean inGameHasFocus;
    public WorldClient theWorld;
    public EntityPlayerSP thePlayer;
    private Entity renderViewEntity;
    public MovingObjectPosition objectMouseOver;
    private ServerData currentServerData;
    /** The connection to the server being played on (its handler is the play handler). */
    private NetworkManager myNetworkManager;
    public EffectRenderer effectRenderer;
    /** The block being dug and for how many ticks. */
    private BlockPos currentBlock;
    private int digTicks;
    private static final int DIG_TICKS = 5;
    /** Milliseconds the script moved the clock on at once (a wait with no ticks). */
    public static long clockSkipped;
    /** The game's thread: the one that made the game. */
    private final Thread mcThread = Thread.currentThread();
    /** Work handed to the game thread by others (packets the network thread received). */
    private final Queue<Runnable> scheduledTasks = new ConcurrentLinkedQueue<Runnable>();

    /**
     * Takes the directory, session and size directly, where Minecraft's constructor takes a
     * GameConfiguration.
     */
    public Minecraft(File gameDir, Session session, int width, int height) {
        theMinecraft = this;
        this.mcDataDir = gameDir;
        this.session = session;
        this.displayWidth = width > 0 ? width : 1;
        this.displayHeight = height > 0 ? height : 1;
        this.tempDisplayWidth = width;
        this.tempDisplayHeight = height;
    }

    public static Minecraft getMinecraft() {
        return theMinecraft;
    }

    public static int getDebugFPS() {
        return debugFPS;
    }

    /** Milliseconds of a monotonic clock. */
    public static long getSystemTime() {
        // clockSkipped is added to the clock here, which Minecraft's getSystemTime has no part
        // like, so a scripted wait moves every time read through this method forward.
        return System.nanoTime() / 1000000L + clockSkipped;
    }

    /** Opens the window, builds the game's parts and shows the title screen. */
    public void startGame() {
        gameSettings = new GameSettings(this, mcDataDir);
        Display.setDisplayMode(new DisplayMode(displayWidth, displayHeight));
        Display.setResizable(true);
        Display.setTitle("Minecraft 1.8.9");
        Display.create();
        renderEngine = new TextureManager();
        skinManager = new SkinManager();
        mcSoundHandler = new SoundHandler();
        fontRendererObj = new FontRenderer(gameSettings, new ResourceLocation("textures/font/ascii.png"),
                renderEngine, false);
        renderManager = new RenderManager(renderEngine);
        entityRenderer = new EntityRenderer(this);
        renderGlobal = new RenderGlobal(this);
        ingameGUI = new GuiIngame(this);
        displayGuiScreen(new GuiMainMenu());
        debugUpdateTime = getSystemTime();
    }

    /** Draws one frame and counts it; once a whole second of the clock has passed, the frames counted become debugFPS and a new second begins. */
    public void drawFrame() {
        entityRenderer.updateCameraAndRender(1.0F, System.nanoTime());
        fpsCounter++;
        long now = getSystemTime();
        if (now >= debugUpdateTime + 1000L) {
            debugFPS = fpsCounter;
            fpsCounter = 0;
            // The new second starts at now, where Minecraft's loop adds 1000 ms per passed second
            // and repeats, so here a large clock jump closes only one second.
            debugUpdateTime = now;
        }
    }

    public boolean isCallingFromMinecraftThread() {
        return Thread.currentThread() == mcThread;
    }

    /**
     * Always queued, even from the game thread, and nothing is returned; Minecraft runs the task
     * at once on its own thread and returns a future either way.
     */
    public void addScheduledTask(Runnable task) {
        scheduledTasks.add(task);
    }

    /** Runs the work handed to the game thread, as each pass of the game loop does before its ticks. */
    public void runScheduledTasks() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) {
            task.run();
        }
    }

    /** One game tick: what was sent goes out (or the closed connection is left), input to the open screen or to the key bindings, then the world. */
    public void runTick() {
        if (myNetworkManager != null) {
            myNetworkManager.processReceivedPackets();
        }
        ingameGUI.updateTick();
        if (theWorld != null) {
            entityRenderer.getMouseOver(1.0F);
        }
        if (currentScreen != null) {
            currentScreen.updateScreen();
        }
        while (Mouse.next()) {
            int button = Mouse.getEventButton();
            if (currentScreen != null) {
                currentScreen.handleMouseInput();
            } else if (button != -1) {
                KeyBinding.setKeyBindState(button - 100, Mouse.getEventButtonState());
                if (Mouse.getEventButtonState()) KeyBinding.onTick(button - 100);
            }
        }
        while (Keyboard.next()) {
            int key = Keyboard.getEventKey();
            boolean down = Keyboard.getEventKeyState();
            if (down && key == Keyboard.KEY_F11) {
                toggleFullscreen();
            } else if (currentScreen != null) {
                currentScreen.handleKeyboardInput();
            } else {
                KeyBinding.setKeyBindState(key, down);
                if (down) KeyBinding.onTick(key);
                if (down && key == Keyboard.KEY_F3) gameSettings.showDebugInfo = !gameSettings.showDebugInfo;
                if (down && key == Keyboard.KEY_ESCAPE) displayGuiScreen(new GuiIngameMenu());
            }
        }
        if (currentScreen == null && thePlayer != null) {
            while (gameSettings.keyBindAttack.isPressed()) {
                clickMouse();
            }
            while (gameSettings.keyBindUseItem.isPressed()) {
                rightClickMouse();
            }
            sendClickBlockToController(inGameHasFocus && gameSettings.keyBindAttack.isKeyDown());
        }
        mcSoundHandler.update();
        if (theWorld != null) {
            theWorld.updateEntities();
            theWorld.tick();
        }
    }

    /** Shows the screen (laid out for the current window size), or returns to the game with null. */
    public void displayGuiScreen(GuiScreen guiScreenIn) {
        if (currentScreen != null) {
            currentScreen.onGuiClosed();
        }
        // With null and a world loaded, no game-over screen is chosen for a dead player here, as
        // Minecraft does.
        if (guiScreenIn == null && theWorld == null) {
            guiScreenIn = new GuiMainMenu();
        }
        currentScreen = guiScreenIn;
        if (guiScreenIn != null) {
            setIngameNotInFocus();
            ScaledResolution res = new ScaledResolution(this);
            guiScreenIn.setWorldAndResolution(this, res.getScaledWidth(), res.getScaledHeight());
        } else {
            setIngameFocus();
        }
    }

    public void setIngameFocus() {
        // Set without checking that the window is active or already focused, and without grabbing
        // the cursor or closing the screen, all of which Minecraft's setIngameFocus does.
        inGameHasFocus = true;
        // The pointer is grabbed again: moves made in screens do not turn the camera.
        Mouse.getDX();
        Mouse.getDY();
    }

    public void setIngameNotInFocus() {
        if (inGameHasFocus) {
            KeyBinding.unPressAllKeys();
            inGameHasFocus = false;
        }
    }

    /** Left click in game: swing, and attack the entity under the crosshair. */
    public void clickMouse() {
        thePlayer.swingItem();
        if (objectMouseOver != null && objectMouseOver.typeOfHit == MovingObjectPosition.MovingObjectType.ENTITY) {
            getNetHandler().addToSendQueue(new C02PacketUseEntity(objectMouseOver.entityHit,
                    C02PacketUseEntity.Action.ATTACK));
        }
    }

    /**
     * Right click in game: on a block, swing and place against the face under the crosshair;
     * elsewhere, a use of the held item (the empty hand in the stand-in).
     */
    private void rightClickMouse() {
        if (objectMouseOver != null && objectMouseOver.typeOfHit == MovingObjectPosition.MovingObjectType.BLOCK) {
            thePlayer.swingItem();
            // The hit offsets on the face are fixed at 0.5 here; Minecraft sends where on the face
            // the crosshair hit, through its player controller.
            getNetHandler().addToSendQueue(new C08PacketPlayerBlockPlacement(objectMouseOver.getBlockPos(),
                    objectMouseOver.sideHit.getIndex(), thePlayer.inventory.mainInventory[0], 0.5F, 0.5F, 0.5F));
        } else {
            getNetHandler().addToSendQueue(new C08PacketPlayerBlockPlacement(thePlayer.inventory.mainInventory[0]));
        }
    }

    /**
     * The attack button held on a block digs it: digging starts on the first tick and the block
     * breaks after DIG_TICKS (every block of the stand-in digs alike); letting go or looking away stops it.
     */
    private void sendClickBlockToController(boolean leftClick) {
        BlockPos pos = leftClick && objectMouseOver != null
                && objectMouseOver.typeOfHit == MovingObjectPosition.MovingObjectType.BLOCK ? objectMouseOver.getBlockPos() : null;
        if (pos == null || !pos.equals(currentBlock)) {
            currentBlock = pos;
            digTicks = 0;
            if (pos == null) return;
            getNetHandler().addToSendQueue(new C07PacketPlayerDigging(C07PacketPlayerDigging.Action.START_DESTROY_BLOCK,
                    pos, objectMouseOver.sideHit));
        }
        if (++digTicks >= DIG_TICKS) {
            getNetHandler().addToSendQueue(new C07PacketPlayerDigging(C07PacketPlayerDigging.Action.STOP_DESTROY_BLOCK,
                    pos, objectMouseOver.sideHit));
            theWorld.setBlockState(pos, Blocks.air.getDefaultState());
            currentBlock = null;
        }
    }

    /** F11: fullscreen at the desktop's size, or back to the window size the game started with. */
    public void toggleFullscreen() {
        // The fullScreen option in gameSettings is left unchanged here, unlike Minecraft, which
        // stores the new state in it.
        fullscreen = !fullscreen;
        if (fullscreen) {
            DisplayMode desktop = Display.getDesktopDisplayMode();
            Display.setDisplayMode(desktop);
            displayWidth = desktop.getWidth();
            displayHeight = desktop.getHeight();
        } else {
            Display.setDisplayMode(new DisplayMode(tempDisplayWidth, tempDisplayHeight));
            displayWidth = tempDisplayWidth;
            displayHeight = tempDisplayHeight;
        }
        if (displayWidth <= 0) displayWidth = 1;
        if (displayHeight <= 0) displayHeight = 1;
        Display.setFullscreen(fullscreen);
        resize(displayWidth, displayHeight);
        Display.update();
    }

    /** The window has a new size: the open screen is laid out again. */
    public void resize(int width, int height) {
        displayWidth = Math.max(1, width);
        displayHeight = Math.max(1, height);
        if (currentScreen != null) {
            ScaledResolution res = new ScaledResolution(this);
            currentScreen.setWorldAndResolution(this, res.getScaledWidth(), res.getScaledHeight());
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Asks the game loop to stop. */
    public void shutdown() {
        running = false;
    }

    /** Enters the world (making the local player) or, with null, leaves it. */
    public void loadWorld(WorldClient worldClientIn) {
        if (worldClientIn == null) {
            myNetworkManager = null;
            thePlayer = null;
            renderViewEntity = null;
            theWorld = null;
            return;
        }
        NetHandlerPlayClient netHandler = (NetHandlerPlayClient) myNetworkManager.getNetHandler();
        theWorld = worldClientIn;
        effectRenderer = new EffectRenderer(worldClientIn, renderEngine);
        thePlayer = new EntityPlayerSP(this, worldClientIn, netHandler);
        thePlayer.movementInput = new MovementInputFromOptions(gameSettings);
        worldClientIn.spawnEntityInWorld(thePlayer);
        renderViewEntity = thePlayer;
    }

    /** The connection the next world is played over (the connecting side hands it over before loadWorld). */
    public void setNetworkManager(NetworkManager networkManager) {
        this.myNetworkManager = networkManager;
    }

    public NetHandlerPlayClient getNetHandler() {
        return thePlayer != null ? thePlayer.sendQueue : null;
    }

    public ServerData getCurrentServerData() {
        return currentServerData;
    }

    public void setServerData(ServerData serverDataIn) {
        this.currentServerData = serverDataIn;
    }

    /** Singleplayer: a world entered with no server to connect to (the script's local world). */
    public boolean isSingleplayer() {
        // Decided from the world and the server data here, where Minecraft asks whether its
        // integrated server is running.
        return theWorld != null && currentServerData == null;
    }

    public Session getSession() {
        return session;
    }

    public TextureManager getTextureManager() {
        return renderEngine;
    }

    public RenderManager getRenderManager() {
        return renderManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public Entity getRenderViewEntity() {
        return renderViewEntity;
    }
}
