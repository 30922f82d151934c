/** Stand-in for Minecraft 1.8.9's net.minecraft.util.IChatComponent (plain, for the Quasar build). */
package net.minecraft.util;

public interface IChatComponent {
    String getUnformattedText();

    String getFormattedText();
}
