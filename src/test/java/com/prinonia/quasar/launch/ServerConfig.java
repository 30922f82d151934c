/*
 * Writes config/quasar.properties for a test before launch, replacing any earlier file in that
 * game directory.
 */
package com.prinonia.quasar.launch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings written before a launch; presence and cosmetics (another server) stay off. */
final class ServerConfig {

    private ServerConfig() {
    }

    /**
     * mkdirs first lets the write succeed in a fresh directory. The two fixed lines come first,
     * and lines is appended as given; an empty string writes only those two.
     */
    static void write(File gameDir, String lines) throws Exception {
        new File(gameDir, "config").mkdirs();
        Files.write(new File(gameDir, "config/quasar.properties").toPath(),
                ("quasarPresence=false\ncosmeticsEnabled=false\n" + lines).getBytes(StandardCharsets.UTF_8));
    }
}
