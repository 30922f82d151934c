/** Stand-in for Minecraft 1.8.9's net.minecraft.item.ItemStack (plain, for the Quasar build). */
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemStack {
    public int stackSize;
    private final Item item;
    /** Enchantment id to level (the game keeps these in the stack's NBT tag list). */
    private final Map<Integer, Integer> enchantments = new LinkedHashMap<Integer, Integer>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int amount) {
        this.item = item;
        this.stackSize = amount;
    }

    public Item getItem() {
        return item;
    }

    /** The enchantments on this stack, id to level. */
    public Map<Integer, Integer> getEnchantments() {
        return enchantments;
    }
}
