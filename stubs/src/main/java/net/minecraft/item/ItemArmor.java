/** Stand-in for Minecraft 1.8.9's net.minecraft.item.ItemArmor (plain, for the Quasar build). */
package net.minecraft.item;

public class ItemArmor extends Item {
    /** 0 helmet, 1 chestplate, 2 leggings, 3 boots. */
    public final int armorType;
    public final int damageReduceAmount;

    public ItemArmor(ArmorMaterial material, int renderIndex, int armorType) {
        this.armorType = armorType;
        // Only the protection comes from the material here; Minecraft also sets durability and a
        // stack size of one.
        this.damageReduceAmount = material.getDamageReductionAmount(armorType);
    }

    public enum ArmorMaterial {
        LEATHER(1, 3, 2, 1),
        CHAIN(2, 5, 4, 1),
        IRON(2, 6, 5, 2),
        GOLD(2, 5, 3, 1),
        DIAMOND(3, 8, 6, 3);

        private final int[] damageReductionAmountArray;

        ArmorMaterial(int... reduction) {
            this.damageReductionAmountArray = reduction;
        }

        public int getDamageReductionAmount(int armorType) {
            return damageReductionAmountArray[armorType];
        }
    }
}
