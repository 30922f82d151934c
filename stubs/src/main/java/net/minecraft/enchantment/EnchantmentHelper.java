/** Stand-in for Minecraft 1.8.9's net.minecraft.enchantment.EnchantmentHelper (plain, for the Quasar build). */
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** Level of the given enchantment on the stack, 0 when absent. */
    public static int getEnchantmentLevel(int enchID, ItemStack stack) {
        if (stack == null) return 0;
        Integer level = stack.getEnchantments().get(enchID);
        return level == null ? 0 : level;
    }
}
