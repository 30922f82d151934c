/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RendererLivingEntity (plain, for the Quasar build): a model with layers drawn over it. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;

public abstract class RendererLivingEntity<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase mainModel;
    protected List<LayerRenderer<T>> layerRenderers = new ArrayList<LayerRenderer<T>>();

    public RendererLivingEntity(RenderManager renderManager, ModelBase modelBase) {
        super(renderManager);
        this.mainModel = modelBase;
    }

    protected boolean addLayer(LayerRenderer<T> layer) {
        return layerRenderers.add(layer);
    }

    public ModelBase getMainModel() {
        return mainModel;
    }

    /** The model (it has no cubes to draw here), its layers, then the name tag. */
    @Override
    public void doRender(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float ageInTicks = entity.ticksExisted + partialTicks;
        for (LayerRenderer<T> layer : layerRenderers) {
            layer.doRenderLayer(entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, entity.rotationPitch, 0.0625F);
        }
        super.doRender(entity, x, y, z, entityYaw, partialTicks);
    }

    /** Every entity but the viewer shows its name, unless invisible. */
    @Override
    protected boolean canRenderName(T entity) {
        // Ignores the hidden GUI, team name-tag rules, riders and isInvisibleToPlayer, which
        // Minecraft's check also applies.
        return entity != renderManager.livingPlayer && !entity.isInvisible();
    }
}
