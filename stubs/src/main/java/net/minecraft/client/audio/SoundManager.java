/** Stand-in for Minecraft 1.8.9's net.minecraft.client.audio.SoundManager (plain, for the Quasar build): no audio device. */
package net.minecraft.client.audio;

public class SoundManager {
    /** Set by the caller when the audio device fails: every later update throws, as the sound library does. */
    public static boolean deviceLost;
    /** How many times the sound update ran. */
    public int updates;

    /**
     * Only counts the call; Minecraft's updateAllSounds also advances and stops the sounds
     * playing.
     */
    public void updateAllSounds() {
        if (deviceLost) {
            throw new IllegalStateException("audio device lost");
        }
        updates++;
    }
}
