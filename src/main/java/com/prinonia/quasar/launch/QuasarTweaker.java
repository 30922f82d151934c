package com.prinonia.quasar.launch;

import com.prinonia.quasar.QuasarClient;
import com.prinonia.quasar.QuasarConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * LaunchWrapper tweaker. LaunchWrapper creates it, calls {@link #acceptOptions}, then
 * {@link #injectIntoClassLoader} (booting Mixin and registering our mixin config), then uses
 * {@link #getLaunchTarget} to find the class to run, and launches it with {@link #getLaunchArguments}.
 */
public class QuasarTweaker implements ITweaker {

    private final List<String> args = new ArrayList<String>();

    public QuasarTweaker() {
        // Disable refmap use before Mixin boots.
        System.setProperty("mixin.env.disableRefMap", "true");
    }

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        // Point Quasar's config at the game directory up front.
        QuasarConfig.setBaseDir(gameDir);

        // The launcher's own arguments come first. addOption only adds a flag they did not already
        // supply.
        this.args.addAll(args);
        addOption("--version", profile);
        addOption("--gameDir", gameDir != null ? gameDir.getAbsolutePath() : null);
        addOption("--assetsDir", assetsDir != null ? assetsDir.getAbsolutePath() : null);
    }

    /** Adds an option only if its value is known. If a --flag is already present, it must not be added twice. */
    private void addOption(String key, String value) {
        // contains() scans every element, values as well as flags.
        if (value != null && !this.args.contains(key)) {
            this.args.add(key);
            this.args.add(value);
        }
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader) {
        // Keep Quasar's own classes out of LaunchWrapper's transformer pipeline.
        classLoader.addTransformerExclusion("com.prinonia.quasar.");

        // Mixin has to be bootstrapped before the environment side is set and the config is
        // registered.
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("mixins.quasar.json");

        // Runs after the mixin config is registered.
        QuasarClient.boot();
    }

    @Override
    public String getLaunchTarget() {
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments() {
        return args.toArray(new String[args.size()]);
    }
}
