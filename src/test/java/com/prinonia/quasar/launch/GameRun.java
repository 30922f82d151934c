package com.prinonia.quasar.launch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import standin.PresenceServer;

/**
 * Starts the game as a player does, in a child JVM (Mixin boots once per JVM): LaunchWrapper with
 * QuasarTweaker and --gameDir, the script on standard input. Returns everything it printed.
 */
final class GameRun {

    private GameRun() {
    }

    static String run(File gameDir, String script, String... jvmOptions) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // The default presence address (https) goes to a closed port here, so no run looks it up outside.
        cmd.addAll(Arrays.asList("-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=9"));
        cmd.addAll(Arrays.asList(jvmOptions));
        cmd.addAll(Arrays.asList("-cp", classPath, "net.minecraft.launchwrapper.Launch",
                "--tweakClass", QuasarTweaker.class.getName(), "--version", "1.8.9",
                "--gameDir", gameDir.getAbsolutePath(),
                "--assetsDir", new File(gameDir, "assets").getAbsolutePath()));
        Process p = new ProcessBuilder(cmd).directory(gameDir).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(script.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream from = p.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IllegalStateException("game did not stop:\n" + out);
        }
        return out.toString("UTF-8");
    }

    /** The settings file the game left under its game dir. */
    static Properties config(File gameDir) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(gameDir, "config/quasar.properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * A presence stand-in on this machine taking the token, and the game dir's settings pointing at it
     * (127.0.0.2: the config resets addresses naming localhost or 127.0.0.1).
     */
    static PresenceServer presence(File gameDir, String token) throws Exception {
        PresenceServer server = PresenceServer.start("127.0.0.2", 0, token);
        File config = new File(gameDir, "config/quasar.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("presenceServerUrl=http://127.0.0.2:" + server.port() + "\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        return server;
    }

    /** The screen names that the script's frames printed, in order. */
    static List<String> screens(String out) {
        List<String> screens = new ArrayList<String>();
        for (String line : out.split("\n")) {
            if (line.startsWith("screen ")) {
                screens.add(line.substring(7).trim());
            }
        }
        return screens;
    }
}
