package com.prinonia.quasar.client;

/** Toggles borderless window mode. */
public interface QuasarWindowControl {
    /**
     * Pass true to switch to borderless mode and false to leave it.
     */
    void quasar$setBorderless(boolean borderless);
}
