/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.EntityRenderer (plain, for the Quasar build): sets up the camera, draws the world's entities and the open screen. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MovingObjectPosition;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.glu.Project;

public class EntityRenderer {
    private final Minecraft mc;

    public EntityRenderer(Minecraft mcIn) {
        this.mc = mcIn;
    }

    public void updateCameraAndRender(float partialTicks, long nanoTime) {
        // Sensitivity, invert-mouse and smooth camera are ignored here; Minecraft applies them to
        // the deltas.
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
        mc.renderGlobal.renderEntities(mc.getRenderViewEntity(), partialTicks);
    }

    /**
     * What the crosshair is on: along the view entity's look from its eyes, the nearest block
     * within 4.5 blocks or, nearer still, the nearest entity within 3.
     */
    public void getMouseOver(float partialTicks) {
        Entity viewer = mc.getRenderViewEntity();
        if (viewer == null || mc.theWorld == null) return;
        double ex = viewer.posX;
        double ey = viewer.posY + viewer.getEyeHeight();
        double ez = viewer.posZ;
        double yaw = Math.toRadians(viewer.rotationYaw);
        double pitch = Math.toRadians(viewer.rotationPitch);
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        mc.objectMouseOver = new MovingObjectPosition(MovingObjectPosition.MovingObjectType.MISS, null,
                new BlockPos(ex + dx * 4.5D, ey + dy * 4.5D, ez + dz * 4.5D));
        // Fixed reaches of 4.5 and 3 here, while Minecraft traces blocks to the player
        // controller's reach (5 in creative) and, in creative, entities to 6.
        double reach = 4.5D;
        // Blocks: walked in small steps; the face hit is the one toward the last block passed.
        BlockPos last = new BlockPos(ex, ey, ez);
        for (double t = 0.0D; t <= 4.5D; t += 0.01D) {
            BlockPos pos = new BlockPos(ex + dx * t, ey + dy * t, ez + dz * t);
            if (pos.equals(last)) continue;
            // Any non-air block counts as a full cube here; Minecraft traces each block's own
            // shape and passes through liquids.
            if (mc.theWorld.getBlockState(pos).getBlock() != Blocks.air) {
                for (EnumFacing side : EnumFacing.values()) {
                    if (pos.offset(side).equals(last)) {
                        mc.objectMouseOver = new MovingObjectPosition(MovingObjectPosition.MovingObjectType.BLOCK, side, pos);
                    }
                }
                reach = t;
                break;
            }
            last = pos;
        }
        // Entities: where the look enters each box (slab by slab), nearest first.
        double best = Math.min(3.0D, reach);
        for (Entity entity : mc.theWorld.loadedEntityList) {
            // Only the viewer and arrows are skipped, while Minecraft takes only collidable,
            // non-spectating entities and widens each box by its collision border.
            if (entity == viewer || entity instanceof EntityArrow) continue;
            AxisAlignedBB bb = entity.getEntityBoundingBox();
            double[] t = {0.0D, best};
            if (slab(ex, dx, bb.minX, bb.maxX, t) && slab(ey, dy, bb.minY, bb.maxY, t) && slab(ez, dz, bb.minZ, bb.maxZ, t)) {
                best = t[0];
                mc.objectMouseOver = new MovingObjectPosition(entity);
            }
        }
    }

    /** Narrows t (the look's entry and exit distances) to where it is between min and max on one axis. */
    private static boolean slab(double start, double dir, double min, double max, double[] t) {
        if (Math.abs(dir) < 1.0E-9D) return start >= min && start <= max;
        double t1 = (min - start) / dir;
        double t2 = (max - start) / dir;
        t[0] = Math.max(t[0], Math.min(t1, t2));
        t[1] = Math.min(t[1], Math.max(t1, t2));
        return t[0] <= t[1];
    }

    private void setupCameraTransform(float partialTicks, int pass) {
        GlStateManager.loadIdentity();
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
