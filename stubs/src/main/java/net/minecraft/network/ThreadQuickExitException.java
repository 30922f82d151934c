/** Stand-in for Minecraft 1.8.9's net.minecraft.network.ThreadQuickExitException (plain, for the Quasar build). */
package net.minecraft.network;

/** Leaves a packet handler once the packet has been handed to the game thread; one shared instance, no stack trace. */
public final class ThreadQuickExitException extends RuntimeException {
    static final ThreadQuickExitException INSTANCE = new ThreadQuickExitException();

    private ThreadQuickExitException() {
        super(null, null, false, false);
    }
}
