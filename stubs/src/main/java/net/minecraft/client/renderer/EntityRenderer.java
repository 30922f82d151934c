/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.EntityRenderer (plain, for the Quasar build): sets up the camera and draws the open screen. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.glu.Project;

public class EntityRenderer {
    private final Minecraft mc;

    public EntityRenderer(Minecraft mcIn) {
        this.mc = mcIn;
    }

    public void updateCameraAndRender(float partialTicks, long nanoTime) {
        if (mc.inGameHasFocus && mc.thePlayer != null) {
            // Mouse look at the default sensitivity: one pixel turns by one unit of setAngles.
            mc.thePlayer.setAngles(Mouse.getDX(), Mouse.getDY());
        }
        if (mc.theWorld != null) {
            renderWorld(partialTicks, nanoTime);
            mc.ingameGUI.renderGameOverlay(partialTicks);
        }
        if (mc.currentScreen != null) {
            ScaledResolution sr = new ScaledResolution(mc);
            int w = sr.getScaledWidth();
            int h = sr.getScaledHeight();
            int mouseX = Mouse.getX() * w / mc.displayWidth;
            int mouseY = h - Mouse.getY() * h / mc.displayHeight - 1;
            mc.currentScreen.drawScreen(mouseX, mouseY, partialTicks);
        }
    }

    public void renderWorld(float partialTicks, long finishTimeNano) {
        setupCameraTransform(partialTicks, 2);
    }

    private void setupCameraTransform(float partialTicks, int pass) {
        Project.gluPerspective(getFOVModifier(partialTicks, true),
                (float) mc.displayWidth / (float) mc.displayHeight, 0.05F, 256.0F);
        orientCamera(partialTicks);
    }

    private float getFOVModifier(float partialTicks, boolean useFOVSetting) {
        float fov = 70.0F;
        if (useFOVSetting) {
            fov = mc.gameSettings.fovSetting;
        }
        return fov;
    }

    private void orientCamera(float partialTicks) {
        GlStateManager.translate(0.0F, 0.0F, -0.1F);
    }
}
