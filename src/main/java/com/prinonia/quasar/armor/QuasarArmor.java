/*
 * Decides whether an armor stack beats the piece the local player already wears in the same slot.
 * isUpgrade finds that worn piece and compares the two scores from rate, which weights damage
 * reduction first and adds a Protection level from protLevel only when smart armor enchants are
 * enabled in the config. A missing player, non-armor input or any thrown error yields false.
 */
package com.prinonia.quasar.armor;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

/** Auto-equip only on a strict upgrade (damage reduce, then Protection as tiebreak). */
public final class QuasarArmor {

    private QuasarArmor() { }

    public static boolean isUpgrade(ItemStack candidate) {
        try {
            if (candidate == null || !(candidate.getItem() instanceof ItemArmor)) return false;
            EntityPlayerSP p = Minecraft.getMinecraft().thePlayer;
            if (p == null) return false;
            int armorType = ((ItemArmor) candidate.getItem()).armorType; // 0 helm,1 chest,2 legs,3 boots
            // Worn armor is stored boots-first, so index 3 - armorType maps a chestplate
            // (armorType 1) to armorInventory[2].
            ItemStack worn = p.inventory.armorInventory[3 - armorType];
            // The comparison is strict, so equal scores never count as an upgrade, and an empty
            // slot scores 0.
            return rate(candidate) > rate(worn);
        } catch (Throwable ignored) { return false; }
    }

    private static int rate(ItemStack s) {
        if (s == null || !(s.getItem() instanceof ItemArmor)) return 0;
        // Example: damage reduction 8 with Protection II scores 800 + 2 = 802, so Protection only
        // decides between equal reductions while its level stays under 100.
        return ((ItemArmor) s.getItem()).damageReduceAmount * 100 + protLevel(s);
    }
    private static int protLevel(ItemStack s) {
        if (!QuasarConfig.smartArmorEnchants) return 0;
        try { return EnchantmentHelper.getEnchantmentLevel(Enchantment.protection.effectId, s); } catch (Throwable t) { return 0; }
    }
}
