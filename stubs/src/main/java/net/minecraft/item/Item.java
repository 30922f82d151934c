/** Stand-in for Minecraft 1.8.9's net.minecraft.item.Item (plain, for the Quasar build). */
package net.minecraft.item;

public class Item {
    private String unlocalizedName;

    public Item setUnlocalizedName(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public String getUnlocalizedName() {
        return "item." + unlocalizedName;
    }
}
