/** Stand-in for Minecraft 1.8.9's net.minecraft.client.audio.SoundManager (plain, for the Quasar build): no audio device. */
package net.minecraft.client.audio;

public class SoundManager {
    /** How many times the sound update ran. */
    public int updates;

    public void updateAllSounds() {
        updates++;
    }
}
