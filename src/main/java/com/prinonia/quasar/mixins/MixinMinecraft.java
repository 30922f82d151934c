/*
 * Hooks into the game client to replace the title screen with QuasarMainMenu, brand the window,
 * and give F11 a borderless mode. At the head of startGame it loads QuasarConfig from the game
 * data directory. At the return of startGame it sets the title and icons, then enters borderless
 * if the config asks for it. When borderless is configured, F11 is intercepted and routed to
 * quasar$setBorderless. That method resizes the LWJGL Display and passes the new size on to the
 * game's resize, while quasar$borderlessShown records which layout is active.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarClient;
import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.client.QuasarWindowControl;
import com.prinonia.quasar.gui.QuasarMainMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Interventions on Minecraft itself:
 *
 *   1. Route the title screen to {@link QuasarMainMenu}.
 *   2. Brand the LWJGL Display ("Quasar | Minecraft 1.8.9") and apply our
 *      window icons, loaded from our jar resources.
 *   3. Implement F11 borderless fullscreen via LWJGL Display manipulation.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraft implements QuasarWindowControl {

    @Shadow public int displayWidth;
    @Shadow public int displayHeight;
    @Shadow private int tempDisplayWidth;
    @Shadow private int tempDisplayHeight;
    @Shadow private boolean fullscreen;
    @Shadow private File mcDataDir;

    /**
     * Records whether the borderless layout is currently shown, so F11 knows which way to flip. It
     * is set only after every display call has succeeded, so a failed toggle leaves it unchanged.
     */
    @Unique
    private boolean quasar$borderlessShown = false;

    @ModifyVariable(method = "displayGuiScreen",
            at = @At("HEAD"),
            argsOnly = true)
    private GuiScreen quasar$swapMainMenu(GuiScreen screen) {
        // The instanceof test means any subclass of GuiMainMenu is replaced as well.
        if (screen instanceof GuiMainMenu) {
            return new QuasarMainMenu();
        }
        // Closing every screen with no world loaded lands on our menu.
        if (screen == null && Minecraft.getMinecraft().theWorld == null) {
            return new QuasarMainMenu();
        }
        return screen;
    }

    @Inject(method = "startGame", at = @At("HEAD"))
    private void quasar$preStartGame(CallbackInfo ci) {
        // The base directory must be set before load, and both must run at HEAD, because the
        // return hook and the F11 hook read QuasarConfig.borderless.
        QuasarConfig.setBaseDir(mcDataDir);
        QuasarConfig.load();
        // Suppress OS decorations before the window is created when the
        // config asks for borderless.
        if (QuasarConfig.borderless) {
            try {
                System.setProperty("org.lwjgl.opengl.Window.undecorated", "true");
            } catch (Throwable ignored) {}
        }
    }

    @Inject(method = "startGame", at = @At("RETURN"))
    private void quasar$brandWindow(CallbackInfo ci) {
        try {
            Display.setTitle("Quasar  |  Minecraft 1.8.9");
        } catch (Throwable ignored) {}

        try {
            List<ByteBuffer> icons = new ArrayList<>();
            ByteBuffer i16 = loadIcon("/assets/quasar/icon_16x16.png");
            ByteBuffer i32 = loadIcon("/assets/quasar/icon_32x32.png");
            if (i16 != null) icons.add(i16);
            if (i32 != null) icons.add(i32);
            // If both icon resources are missing, setIcon is skipped and the default icon stays.
            if (!icons.isEmpty()) {
                Display.setIcon(icons.toArray(new ByteBuffer[0]));
            }
        } catch (Throwable t) {
            QuasarClient.LOGGER.warn("[Quasar] could not set window icon", t);
        }

        if (QuasarConfig.borderless) {
            quasar$setBorderless(true);
        }
    }

    @Inject(method = "toggleFullscreen",
            at = @At("HEAD"),
            cancellable = true)
    private void quasar$borderlessFullscreen(CallbackInfo ci) {
        if (!QuasarConfig.borderless) return;
        // Each F11 press flips between borderless and windowed. Cancelling stops the game's own
        // exclusive-fullscreen toggle from running as well.
        quasar$setBorderless(!quasar$borderlessShown);
        ci.cancel();
    }

    @Override
    public void quasar$setBorderless(boolean on) {
        try {
            DisplayMode desktop = Display.getDesktopDisplayMode();
            if (on) {
                // Exclusive fullscreen is left first and the game's flag is cleared, so its own
                // fullscreen state matches the window.
                if (fullscreen) {
                    fullscreen = false;
                    Display.setFullscreen(false);
                }
                System.setProperty("org.lwjgl.opengl.Window.undecorated", "true");
                Display.setResizable(false);
                Display.setDisplayMode(desktop);
                Display.setLocation(0, 0);
                displayWidth = Math.max(1, desktop.getWidth());
                displayHeight = Math.max(1, desktop.getHeight());
                quasar$borderlessShown = true;
            } else {
                System.setProperty("org.lwjgl.opengl.Window.undecorated", "false");
                // Goes back to the size saved in tempDisplayWidth/tempDisplayHeight, falling back
                // to 854x480 when those are zero or below.
                int w = tempDisplayWidth  > 0 ? tempDisplayWidth  : 854;
                int h = tempDisplayHeight > 0 ? tempDisplayHeight : 480;
                Display.setResizable(true);
                Display.setDisplayMode(new DisplayMode(w, h));
                // Centers the window on the desktop; for example, 1920x1080 with 854x480 gives
                // (533, 300). Each coordinate is clamped to 0 when the window is larger than the
                // desktop.
                Display.setLocation(
                        Math.max(0, (desktop.getWidth()  - w) / 2),
                        Math.max(0, (desktop.getHeight() - h) / 2));
                displayWidth  = Math.max(1, w);
                displayHeight = Math.max(1, h);
                quasar$borderlessShown = false;
            }
            // Passes the new size to the game so its rendering matches the resized Display.
            resize(displayWidth, displayHeight);
            Display.update();
            QuasarClient.LOGGER.info("[Quasar] borderless {} ({}x{})", on ? "on" : "off", displayWidth, displayHeight);
        } catch (Throwable t) {
            QuasarClient.LOGGER.warn("[Quasar] borderless toggle failed", t);
        }
    }

    @Shadow public abstract void resize(int width, int height);

    /**
     * Reads a PNG from the jar into a direct buffer of RGBA bytes, four per pixel, for
     * Display.setIcon. It returns null when the resource is missing or cannot be read.
     */
    private static ByteBuffer loadIcon(String path) {
        try (InputStream in = MixinMinecraft.class.getResourceAsStream(path)) {
            if (in == null) return null;
            BufferedImage img = ImageIO.read(in);
            int w = img.getWidth(), h = img.getHeight();
            int[] px = img.getRGB(0, 0, w, h, null, 0, w);
            ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            // ARGB pixels to RGBA bytes
            for (int p : px) {
                buf.put((byte) ((p >> 16) & 0xff));
                buf.put((byte) ((p >> 8)  & 0xff));
                buf.put((byte) ( p        & 0xff));
                // Alpha is written last: getRGB packs it in the top byte, so the order here turns
                // each ARGB int into R, G, B, A.
                buf.put((byte) ((p >> 24) & 0xff));
            }
            // Sets the limit to the bytes written and the position back to 0 (1024 bytes for a
            // 16x16 icon), so the buffer is read from its start.
            buf.flip();
            return buf;
        } catch (Throwable t) {
            return null;
        }
    }
}
