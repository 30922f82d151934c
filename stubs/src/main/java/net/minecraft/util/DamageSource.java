/** Stand-in for Minecraft 1.8.9's net.minecraft.util.DamageSource (plain, for the Quasar build). */
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public final String damageType;
    private final Entity sourceEntity;

    public DamageSource(String damageType) {
        this(damageType, null);
    }

    protected DamageSource(String damageType, Entity sourceEntity) {
        this.damageType = damageType;
        this.sourceEntity = sourceEntity;
    }

    public static DamageSource causeArrowDamage(Entity arrow, Entity shooter) {
        // With no shooter, getEntity gives the arrow here; in Minecraft it gives null.
        return new DamageSource("arrow", shooter == null ? arrow : shooter);
    }

    public Entity getEntity() {
        return sourceEntity;
    }
}
