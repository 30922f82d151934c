/** Stand-in for Minecraft 1.8.9's net.minecraft.client.model.ModelBase (plain, for the Quasar build). */
package net.minecraft.client.model;

public abstract class ModelBase {
    public boolean isChild = true;
}
