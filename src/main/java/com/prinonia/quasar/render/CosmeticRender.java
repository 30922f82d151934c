/*
 * Draws a player's equipped cosmetics as untextured geometry attached to parts of the biped model.
 * render reads four cosmetic slots for the player and returns before touching GL state when none
 * of them holds a drawable item. Otherwise it switches GL to untextured, unlit, unculled, blended
 * drawing. Each piece gets its own matrix push: the part's postRender moves into that limb's
 * frame, a fixed offset places the piece, and a builder emits its geometry through the shared
 * Tessellator. The finally block turns texture, lighting and culling back on and blending off,
 * even when a builder throws.
 */
package com.prinonia.quasar.render;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.net.QuasarCosmetics;
import com.prinonia.quasar.net.QuasarCrown;
import com.prinonia.quasar.net.QuasarGasMask;
import com.prinonia.quasar.net.QuasarOrb;
import com.prinonia.quasar.net.QuasarPaperFingers;

import java.util.UUID;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.util.MathHelper;

/**
 * Quasar cosmetics render path.
 *
 * <p>Emits untextured geometry into the active {@link Tessellator}, positioned on the
 * player model's head, arms and body.
 */
public final class CosmeticRender {

    /** Per-pixel model unit. */
    private static final float U = 1.0F / 16.0F;

    private CosmeticRender() {
    }

    /**
     * Draw the active cosmetic set for one player. Afterwards texture, lighting and culling are
     * enabled and blending is disabled.
     */
    public static void render(ModelBiped model, UUID player, float ageInTicks, boolean sneaking) {
        if (model == null || player == null) {
            return;
        }
        String head = QuasarCosmetics.getEquipped(player, "head");
        String face = QuasarCosmetics.getEquipped(player, "face");
        String hands = QuasarCosmetics.getEquipped(player, "hands");
        String pet = QuasarCosmetics.getEquipped(player, "pets");

        // The head frame is set up when either a crown or a gas mask is equipped. A crown with
        // crownRender off and no mask still pushes and pops a frame that draws nothing.
        boolean wantHead = "crown".equals(head) || "gas_mask".equals(face);
        boolean wantHands = "paper_fingers".equals(hands);
        boolean wantPet = "orb".equals(pet);
        if (!wantHead && !wantHands && !wantPet) {
            return;
        }

        Tessellator tess = Tessellator.getInstance();
        WorldRenderer wr = tess.getWorldRenderer();

        GlStateManager.disableTexture2D();
        GlStateManager.disableLighting();
        GlStateManager.disableCull();
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);

        try {
            if (wantHead) {
                GlStateManager.pushMatrix();
                // Sneaking shifts the head anchor 0.2 down on Y before the head's own transform is
                // applied.
                if (sneaking) {
                    GlStateManager.translate(0.0F, 0.2F, 0.0F);
                }
                model.bipedHead.postRender(U);
                // Move from the head pivot into the head-cube frame with +Y up.
                GlStateManager.translate(0.0F, -0.5F, 0.0F);
                GlStateManager.scale(1.0F, -1.0F, 1.0F);
                if ("crown".equals(head) && QuasarConfig.crownRender) {
                    GlStateManager.pushMatrix();
                    GlStateManager.translate(0.0F, -0.08F, 0.0F);
                    QuasarCrown.buildVoxelCrown(wr, tess);
                    GlStateManager.popMatrix();
                }
                if ("gas_mask".equals(face)) {
                    QuasarGasMask.build(wr, tess);
                }
                GlStateManager.popMatrix();
            }

            if (wantHands) {
                GlStateManager.pushMatrix();
                model.bipedRightArm.postRender(U);
                // 0.4375 is 7 model pixels along the arm from its pivot. The one-pixel X nudge is
                // mirrored: -U on the right arm, +U on the left.
                GlStateManager.translate(-U, 0.4375F, 0.0F);
                QuasarPaperFingers.build(wr, tess);
                GlStateManager.popMatrix();

                GlStateManager.pushMatrix();
                model.bipedLeftArm.postRender(U);
                GlStateManager.translate(U, 0.4375F, 0.0F);
                QuasarPaperFingers.build(wr, tess);
                GlStateManager.popMatrix();
            }

            if (wantPet) {
                // Any petSide value other than "right", including none, puts the orb on the +0.5 X
                // side.
                boolean right = "right".equals(QuasarCosmetics.getEquipped(player, "petSide"));
                // The bob stays within ±0.04. The Y rotation of 2 degrees per tick makes one full
                // turn every 180 ticks.
                float bob = MathHelper.sin(ageInTicks * 0.12F) * 0.04F;
                GlStateManager.pushMatrix();
                model.bipedBody.postRender(U);
                GlStateManager.translate(right ? -0.5F : 0.5F, -0.12F + bob, -0.08F);
                GlStateManager.rotate(ageInTicks * 2.0F, 0.0F, 1.0F, 0.0F);
                QuasarOrb.build(wr, tess);
                GlStateManager.popMatrix();
            }
        } finally {
            // Restore the common GL baseline.
            GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
            // The blend function is reset before blending is disabled, so a later enable starts
            // from it.
            GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0);
            GlStateManager.disableBlend();
            GlStateManager.enableCull();
            GlStateManager.enableLighting();
            GlStateManager.enableTexture2D();
        }
    }
}
