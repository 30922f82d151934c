/*
 * Draws the session player as a small walking, turning model with their own cosmetics, for use
 * inside a GUI. onOpen must run first: it reads the session UUID, makes a default wide-arm model
 * and default skin, asks the skin manager for the real skin, and refreshes the player's cosmetics.
 * The skin callback may run later and replace skin and model, which is why those fields are
 * volatile or only swapped whole. Each draw call moves the turn and walk phase on one step, poses
 * the limbs, sets up GL state and transforms, draws the body parts, then the cosmetics.
 */
package com.prinonia.quasar.gui;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.net.QuasarCosmetics;
import com.prinonia.quasar.render.CosmeticRender;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

/**
 * Renders a live player preview: the session player's own skin on a walking, rotating model,
 * with their own cosmetics drawn on top when enabled.
 */
public class QuasarPlayerPreview {

    private UUID self;
    private ModelPlayer model;
    private volatile ResourceLocation skin;
    private volatile boolean loaded;
    private float yaw;
    private float walkTime;

    public void onOpen() {
        Minecraft mc = Minecraft.getMinecraft();
        // Any failure to read the profile leaves self null, which turns off the cosmetics refresh
        // and drawing and makes the default skin come from an all-zero UUID.
        try { self = mc.getSession().getProfile().getId(); } catch (Throwable t) { self = null; }
        if (model == null) model = new ModelPlayer(0f, false);
        // The default skin chosen from the UUID is a placeholder until the skin callback replaces
        // it; a skin kept from an earlier open is not reset.
        if (skin == null) skin = DefaultPlayerSkin.getDefaultSkin(self != null ? self : new UUID(0, 0));
        requestSkin(mc);
        if (self != null) QuasarCosmetics.refreshSelf(self);
    }

    private void requestSkin(Minecraft mc) {
        // Once a real skin has arrived, reopening the preview does not request it again and keeps
        // the earlier skin and model.
        if (loaded) return;
        try {
            GameProfile profile = mc.getSession().getProfile();
            mc.getSkinManager().loadProfileTextures(profile, new SkinManager.SkinAvailableCallback() {
                @Override
                public void skinAvailable(MinecraftProfileTexture.Type type, ResourceLocation loc, MinecraftProfileTexture tex) {
                    // Only the SKIN texture is used; any other texture type reported through the
                    // callback is ignored.
                    if (type == MinecraftProfileTexture.Type.SKIN && loc != null) {
                        skin = loc; loaded = true;
                        String m = tex == null ? null : tex.getMetadata("model");
                        // Slim metadata replaces the model with a thin-armed one; with any other
                        // value the wide-arm model from onOpen stays.
                        if ("slim".equals(m)) model = new ModelPlayer(0f, true);
                    }
                }
            }, false);
        } catch (Throwable ignored) {}
    }

    /**
     * Draw a slowly rotating, walking model of the session player with their cosmetics.
     * @param cx centre x
     * @param feetY y of the model's feet
     * @param scale render scale
     */
    public void draw(int cx, int feetY, int scale) {
        // Before onOpen has run there is no model, so nothing is drawn.
        if (model == null || skin == null) return;
        Minecraft mc = Minecraft.getMinecraft();

        // One sixteenth, the scale at which model parts take their sizes in pixels.
        final float u = 0.0625f;

        // Both values move on a fixed step per call, so speed follows frame rate: yaw gains 0.6
        // degrees a call, a full turn in 600 calls, and the walk cycle repeats about every 52
        // calls (2π / 0.12).
        yaw += 0.6f;
        walkTime += 0.12f;
        // Swing stays within ±0.7 radians.
        float swing = MathHelper.sin(walkTime) * 0.7f;

        model.isChild = false;
        // Legs swing against each other, and each arm swings against the leg on its own side at 85
        // percent of the angle.
        model.bipedRightLeg.rotateAngleX =  swing;
        model.bipedLeftLeg.rotateAngleX  = -swing;
        model.bipedRightArm.rotateAngleX = -swing * 0.85f;
        model.bipedLeftArm.rotateAngleX  =  swing * 0.85f;

        // A small fixed sideways tilt holds the arms slightly away from the body.
        model.bipedRightArm.rotateAngleZ =  0.06f;
        model.bipedLeftArm.rotateAngleZ  = -0.06f;
        // The head is reset to face straight ahead on every frame.
        model.bipedHead.rotateAngleX = 0f;
        model.bipedHead.rotateAngleY = 0f;

        GlStateManager.pushMatrix();
        // The finally block restores lighting, normal rescaling, color material and the matrix
        // even if drawing throws.
        try {
            GlStateManager.enableColorMaterial();
            GlStateManager.translate(cx, feetY, 50f);
            GlStateManager.scale(-scale, scale, scale);
            GlStateManager.rotate(180f, 0f, 0f, 1f);
            // The yaw turn is applied after the flips, so the model spins about its own vertical
            // axis.
            GlStateManager.rotate(yaw, 0f, 1f, 0f);
            GlStateManager.scale(-1f, -1f, 1f);
            GlStateManager.translate(0f, -1.5078125f, 0f);

            RenderHelper.enableStandardItemLighting();
            GlStateManager.enableRescaleNormal();
            GlStateManager.enableDepth();
            // A white color keeps the skin from being tinted by a color left set by earlier
            // drawing.
            GlStateManager.color(1f, 1f, 1f, 1f);

            // All parts share the one skin texture, so it is bound once before they are drawn.
            mc.getTextureManager().bindTexture(skin);
            // Drawing each part on its own uses only the angles set above.
            model.bipedHead.render(u);
            model.bipedHeadwear.render(u);
            model.bipedBody.render(u);
            model.bipedRightArm.render(u);
            model.bipedLeftArm.render(u);
            model.bipedRightLeg.render(u);
            model.bipedLeftLeg.render(u);

            // Player's equipped cosmetics
            if (QuasarConfig.cosmeticsEnabled && QuasarConfig.showOwnCosmetics && self != null) {
                // Cosmetics are drawn under the same transform as the body, so they turn and sit
                // with it; the walk phase is scaled by 8 and passed as their animation time.
                CosmeticRender.render(model, self, walkTime * 8f, false);
            }
        } finally {
            RenderHelper.disableStandardItemLighting();
            GlStateManager.disableRescaleNormal();
            GlStateManager.disableColorMaterial();
            GlStateManager.popMatrix();
        }
    }
}
