/** Stand-in for Minecraft 1.8.9's net.minecraft.client.particle.EffectRenderer (plain, for the Quasar build): queues particles by layer. */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.World;

public class EffectRenderer {
    private List<EntityFX>[][] fxLayers = newLayers();

    public EffectRenderer(World worldIn, TextureManager rendererIn) {
    }

    @SuppressWarnings("unchecked")
    private static List<EntityFX>[][] newLayers() {
        List<EntityFX>[][] layers = new List[4][2];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                layers[i][j] = new ArrayList<EntityFX>();
            }
        }
        return layers;
    }

    public void addEffect(EntityFX effect) {
        // Always list 1 and no cap, unlike Minecraft, which picks the list by the particle's alpha
        // and drops the oldest at 4000.
        fxLayers[effect.getFXLayer()][1].add(effect);
    }

    /** How many particles are queued, over every layer. */
    public String getStatistics() {
        int n = 0;
        for (List<EntityFX>[] layer : fxLayers) {
            for (List<EntityFX> list : layer) n += list.size();
        }
        return "" + n;
    }
}
