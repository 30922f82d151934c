/** Stand-in for Minecraft 1.8.9's net.minecraft.util.ChatComponentText (plain, for the Quasar build). */
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getUnformattedText() {
        return text;
    }

    @Override
    public String getFormattedText() {
        // Returns the plain text; Minecraft adds formatting codes here.
        return text;
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "'}";
    }
}
