/** Stand-in for Minecraft 1.8.9's net.minecraft.enchantment.Enchantment (plain, for the Quasar build). */
package net.minecraft.enchantment;

public class Enchantment {
    /**
     * getName gives enchantment.protect here, while Minecraft's protection gives
     * enchantment.protect.all.
     */
    public static final Enchantment protection = new Enchantment(0, "protect");

    public final int effectId;
    protected String name;

    public Enchantment(int effectId, String name) {
        this.effectId = effectId;
        this.name = name;
    }

    public String getName() {
        return "enchantment." + name;
    }
}
