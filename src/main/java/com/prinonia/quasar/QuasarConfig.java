/*
 * Holds every client setting as a public static field that other code reads and writes directly,
 * and persists them to a properties file. load() runs once per process: it fills each field from
 * the file, keeping the field's current value when a key is absent or unreadable, or writes a
 * fresh file from the in-memory defaults if none exists, then lets a system property override
 * advertiser mode. save() writes every field back under the same keys, and applyHighPingPreset()
 * changes a group of latency flags and saves. setBaseDir must be called before load() to decide
 * which file load reads; afterwards it only redirects later saves.
 */
package com.prinonia.quasar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.lwjgl.input.Keyboard;

/**
 * Persistent client settings.
 *
 * <p>Stored in {@code config/quasar.properties}, created with defaults on
 * first launch. {@link #setBaseDir} moves that file under another base
 * directory.
 */
public final class QuasarConfig {

    // Network tuning
    public static boolean tcpTuning           = true;
    // Latency mode; off by default.
    public static boolean ultraLatency        = false;
    // Probe the sub-server directly for its ping instead of relying on the
    // ping the client tracks by default.
    public static boolean directServerPing    = true;
    // Host to probe when directServerPing is on.
    public static String hypixelPinAddress    = "mc.hypixel.fast";
    // Coalesce many same-tick outbound packets into one framed write.
    public static boolean packetCoalescing    = false;

    // Entity culling
    public static boolean entityCulling       = true;
    // Distance (blocks) beyond which entities aren't rendered.
    public static double  cullDistance        = 64.0D;
    /**
     * Master HUD switch, persisted under the key hudEnabled like every other field here, where
     * each key equals the field name exactly.
     */
    public static boolean hudEnabled          = true;

    // Performance / optimisation toggles: one master toggle plus the
    // per-subsystem render knobs.
    public static boolean performance         = true;
    /**
     * Tile-entity culling switch; its distance below is a double, so the file may hold either "48"
     * or "48.0".
     */
    public static boolean tileEntityCulling   = true;
    public static double  tileCullDistance    = 48.0D;
    public static boolean particleLimit       = true;
    /**
     * Parsed with parseDouble like the other distances, so a non-numeric value keeps the default
     * of 32.
     */
    public static double  particleCullDistance = 32.0D;
    // Absolute cap on live particles. Off by default.
    public static boolean particleCap = false;
    /**
     * Integer cap used with particleCap; parseInt rejects decimals, so "1500.0" in the file falls
     * back to the current value.
     */
    public static int particleMaxCount = 1500;
    // Cap the number of sound instances that start per tick. Off by default.
    public static boolean soundLimit = false;
    /**
     * Per-tick sound limit used with soundLimit; integer only, same fallback rule as
     * particleMaxCount.
     */
    public static int soundMaxPerTick = 32;
    /**
     * Borderless-window flag; loaded and saved, off by default.
     */
    public static boolean borderless          = false;

    // Latency prediction: client-side masking of high ping.
    public static boolean predictions         = false;
    /**
     * Per-feature switch under the predictions master flag; both are turned on by
     * applyHighPingPreset.
     */
    public static boolean entityPrediction    = false;
    // How far to extrapolate remote entities forward. Raise it for very high
    // ping; lower it if moving targets visibly overshoot their position.
    public static int     entityPredictionStrength = 3;
    // When on, tune the extrapolation strength live from each entity's measured
    // correction error.
    public static boolean entityPredictionAdaptive = true;
    // Blend the predicted position toward the server correction instead of
    // snapping. Off by default.
    public static boolean smoothCorrection    = false;
    // Start our own arm swing on the frame the attack key goes down. Off by
    // default.
    public static boolean swingResponsiveness = false;
    // Arrow flight prediction: only our own visual trajectory runs ahead.
    public static boolean arrowPrediction     = false;
    // Arrow-hit confirmation sound, played when the server signals a hit.
    public static boolean arrowHitDing        = false;
    // Combat-priority send lane, ahead of the movement/input lane.
    public static boolean combatPriority      = false;
    // Advanced logging (all verbose categories on) and per-category
    // overrides.
    public static boolean advancedLogging     = false;
    // "Rejected block action" warning + its log line. On by default.
    public static boolean rejectedActionLog   = true;
    /**
     * Per-category verbose log overrides; both default off and are read and written independently
     * of advancedLogging.
     */
    public static boolean logVerboseBlocks    = false;
    public static boolean logVerboseGaps      = false;

    // Stats sidebar and its per-table switches.
    public static boolean statsHud            = true;
    /**
     * Per-table stats switches; all default on and each is stored under its own key.
     */
    public static boolean statsBlockPlace     = true;
    public static boolean statsBlockBreak     = true;
    public static boolean statsHit            = true;
    public static boolean statsPing           = true;
    // Session counts for rejections, corrections and gaps. Each has its own
    // switch.
    public static boolean statsRejections     = true;
    /**
     * Each counter switch is independent; turning one off leaves the other two as they are.
     */
    public static boolean statsCorrections    = true;
    public static boolean statsGaps           = true;
    // Classic PvP HUD widgets. CPS and keystrokes on by default; coords off.
    public static boolean cps                 = true;
    /**
     * Keystrokes widget, on by default alongside cps.
     */
    public static boolean keystrokes          = true;
    public static boolean coords              = false;
    // Visual options: hitbox overlay, fullbright, zoom, reach indicator and
    // hit-combo counter.
    public static boolean hitboxes            = false;
    /**
     * Fullbright toggle; the brightness it uses comes from gammaLevel, stored as a percentage.
     */
    public static boolean fullbright          = false;
    // Hold-to-zoom.
    public static boolean zoom                = true;
    // Hit-range HUD: the reach to the block/entity under the crosshair.
    public static boolean hitRange            = true;
    /**
     * Hit-combo counter; its reset window is comboTimeoutMs.
     */
    public static boolean hitCombo            = true;
    // Auto-GG. Off by default.
    public static boolean autoGg              = false;
    // Discord Rich Presence.
    public static boolean discordRpc          = true;
    // The client's Discord application id.
    public static String  discordAppId        = "YOUR_DISCORD_APP_ID";
    // Drag-placed HUD element positions.
    public static int hudPerfX         = 4;
    /**
     * Each HUD X defaults to 4, and the Y defaults step down the screen (4, 44, 64, 78, 92, 134,
     * 170) so widgets start stacked in one column.
     */
    public static int hudPerfY         = 4;
    public static int hudCpsX          = 4;
    public static int hudCpsY          = 44;
    public static int hudReachX        = 4;
    public static int hudReachY        = 64;
    public static int hudComboX        = 4;
    public static int hudComboY        = 78;
    public static int hudCoordsX       = 4;
    public static int hudCoordsY       = 92;
    public static int hudKeysX         = 4;
    public static int hudKeysY         = 134;
    public static int hudStatsX        = 4;
    public static int hudStatsY        = 170;
    // Streamer / screen-share layout. Off by default; the quasar.advertiser
    // system property overrides the saved value.
    public static boolean advertiserMode       = false;
    /**
     * Advertiser-layout position and scale, saved and loaded like the other HUD coordinates; the
     * scale is a float parsed through parseDouble.
     */
    public static int     hudAdvertiserX       = 4;
    public static int     hudAdvertiserY       = 210;
    public static float   hudAdvertiserScale   = 2.0F;
    // Smart armour readout.
    public static boolean smartArmor          = false;
    /**
     * Armour readout style as an integer code; any integer parses, so load applies no range check.
     */
    public static int     smartArmorStyle      = 1;
    // Flat armour-text colour (0xAARRGGBB).
    public static int     smartArmorColor      = 0xFF55FF55;
    /**
     * Whether the armour readout includes enchantments.
     */
    public static boolean smartArmorEnchants   = true;
    /**
     * Side the CPS readout is drawn on; default true.
     */
    public static boolean cpsShowRight        = true;
    /**
     * Combo reset window in milliseconds; 3000 means three seconds.
     */
    public static int     comboTimeoutMs      = 3000;
    // Zoom factor applied while the zoom key is held; zoomKeyCode is the
    // stored key value.
    public static float   zoomLevel         = 0.33F;
    /**
     * Stored in the file as the numeric LWJGL key code, so a key name such as "C" fails parseInt
     * and keeps the current key.
     */
    public static int     zoomKeyCode       = Keyboard.KEY_C;
    // Animate the zoom instead of snapping.
    public static boolean smoothZoom        = false;
    /**
     * Integer speed for the animated zoom; only used meaningfully with smoothZoom on.
     */
    public static int     smoothZoomSpeed   = 150;
    // Gamma as a percentage: 100 = unchanged, 200 = double brightness.
    public static float   gammaLevel        = 100F;
    // Cosmetics master toggle.
    public static boolean cosmeticsEnabled  = true;
    // Whether your own cosmetics render locally.
    public static boolean showOwnCosmetics  = true;
    // Whether cosmetics render on other players.
    public static boolean showOthersCosmetics = true;
    // Crown drawn above each player's nametag.
    public static boolean crownRender       = true;
    // Which sub-readouts the perf HUD shows (FPS and ping are independent of
    // each other).
    public static boolean perfShowFps         = true;
    /**
     * Ping readout switch for the perf HUD, separate from perfShowFps.
     */
    public static boolean perfShowPing        = true;
    // Hitbox overlay mode, colours (0xAARRGGBB) and line width.
    public static int     hitboxMode          = 0;
    /**
     * Colours are signed ints; save writes them in decimal, so 0xFF55FF55 goes to disk as
     * -11141291 and parses back, while a hand-written "0xFF55FF55" or the unsigned 4283826005
     * makes parseInt fail and keeps the default.
     */
    public static int     hitboxColor         = 0xFFFF5555;
    /**
     * Second hitbox colour, stored the same signed-decimal way as hitboxColor.
     */
    public static int     hitboxColor2        = 0xFF55AAFF;
    /**
     * Line width as a float, round-tripped through Float.toString and parseDouble.
     */
    public static float   hitboxLineWidth     = 2.0F;
    // Presence integration and its tab/name icons. On by default.
    public static boolean quasarPresence = true;
    /**
     * Tab-list and nametag icon switches for the presence integration.
     */
    public static boolean presenceTabIcon     = true;
    /**
     * Nametag presence icon; independent of presenceTabIcon.
     */
    public static boolean presenceNameIcon    = true;
    // The presence server URL.
    public static String  presenceServerUrl   = "https://presence.example";
    // Latency floor. Off by default.
    public static boolean latencyPrediction   = false;
    // Separate live-ping HUD position.
    public static int hudRealPingX      = 4;
    /**
     * Position of the separate live-ping readout, default just below the perf widget at Y 4.
     */
    public static int hudRealPingY      = 24;
    // Network auto-tune. Opt-in and OFF by default.
    public static boolean autoTune            = false;
    /**
     * Auto-tune run length in seconds; default 15.
     */
    public static int     autoTuneDurationSec = 15;
    // PvP-learning threshold search (OFF by default).
    public static boolean pvpLearning         = false;
    /**
     * Target percentage for the learning threshold search; stored as a plain integer with no range
     * check.
     */
    public static int     pvpLearningTarget   = 70;  // % threshold target
    // Continuous learning. OFF by default.
    public static boolean continuousLearning  = false;
    // Per-server tune memory. ON by default.
    public static boolean rememberPerServer   = true;

    /**
     * Set to true before the file is read, so a second load() returns at once even if the first
     * read failed; nothing in this class sets it back to false.
     */
    private static boolean loaded = false;
    /**
     * Null means the config path is resolved relative to the working directory instead of a base
     * directory.
     */
    private static File baseDir = null;

    /**
     * All state is static; the private constructor stops instances from being made.
     */
    private QuasarConfig() {}

    /**
     * Only affects files resolved after the call: load() reads once, so setting this after load
     * changes where later saves write but not what was loaded.
     */
    public static void setBaseDir(File dir) {
        baseDir = dir;
    }

    /** Returns the base dir the config lives under, or null if none was set. */
    public static File getBaseDir() {
        // Returns whatever setBaseDir last stored; it is never defaulted, so callers must handle
        // null.
        return baseDir;
    }

    /** True when the session stat counters should be accumulating at all:
     *  the stats HUD reads them, and so does the rejected-action log. */
    public static boolean statsTracking() {
        // True when the HUD is on, or when both logging flags are on; with statsHud false,
        // advancedLogging true and rejectedActionLog true the result is still true.
        return statsHud || (advancedLogging && rejectedActionLog);
    }

    private static File configFile() {
        // With a base dir the file is baseDir/config/quasar.properties; without one it is
        // config/quasar.properties under the working directory.
        return baseDir != null ? new File(baseDir, "config/quasar.properties") : new File("config", "quasar.properties");
    }

    /**
     * Synchronized with save() so a load and a save cannot interleave on the shared fields or the
     * file.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        // Marked before any I/O so concurrent or repeated callers never parse the file twice.
        loaded = true;

        File file = configFile();
        // The message depends on isFile(), so a directory at this path counts as missing and goes
        // down the create branch, where opening it for writing fails and is logged.
        QuasarClient.LOGGER.info("[Quasar] config {} ({})", file.getAbsolutePath(),
                file.isFile() ? "loading" : "creating defaults");
        Properties props = new Properties();

        // Only a regular file is read; everything else falls through to writing defaults.
        if (file.isFile()) {
            // Try-with-resources closes the stream even if parsing throws; an IOException skips
            // the remaining assignments and leaves those fields at their current values.
            try (FileInputStream in = new FileInputStream(file)) {
                props.load(in);
                // Each key is applied with the field's current value as fallback, so a file
                // missing a key leaves that field at its default.
                tcpTuning  = parseBool(props.getProperty("tcpTuning"), tcpTuning);
                ultraLatency = parseBool(props.getProperty("ultraLatency"), ultraLatency);
                directServerPing = parseBool(props.getProperty("directServerPing"), directServerPing);
                String pinAddr = props.getProperty("hypixelPinAddress");
                // Blank or whitespace-only values are ignored so the default host survives an
                // empty entry; the stored value is trimmed before use.
                if (pinAddr != null && !pinAddr.trim().isEmpty()) {
                    hypixelPinAddress = pinAddr.trim();
                }
                packetCoalescing = parseBool(props.getProperty("packetCoalescing"), packetCoalescing);
                entityCulling    = parseBool(props.getProperty("entityCulling"), entityCulling);
                cullDistance = parseDouble(props.getProperty("cullDistance"), cullDistance);
                hudEnabled   = parseBool(props.getProperty("hudEnabled"), hudEnabled);
                performance        = parseBool(props.getProperty("performance"), performance);
                tileEntityCulling  = parseBool(props.getProperty("tileEntityCulling"), tileEntityCulling);
                tileCullDistance   = parseDouble(props.getProperty("tileCullDistance"), tileCullDistance);
                particleLimit      = parseBool(props.getProperty("particleLimit"), particleLimit);
                particleCullDistance = parseDouble(props.getProperty("particleCullDistance"), particleCullDistance);
                particleCap        = parseBool(props.getProperty("particleCap"), particleCap);
                particleMaxCount    = parseInt(props.getProperty("particleMaxCount"), particleMaxCount);
                soundLimit         = parseBool(props.getProperty("soundLimit"), soundLimit);
                soundMaxPerTick     = parseInt(props.getProperty("soundMaxPerTick"), soundMaxPerTick);
                borderless       = parseBool(props.getProperty("borderless"), borderless);
                predictions      = parseBool(props.getProperty("predictions"), predictions);
                entityPrediction = parseBool(props.getProperty("entityPrediction"), entityPrediction);
                entityPredictionStrength = parseInt(props.getProperty("entityPredictionStrength"),
                        entityPredictionStrength);
                entityPredictionAdaptive = parseBool(props.getProperty("entityPredictionAdaptive"),
                        entityPredictionAdaptive);
                smoothCorrection = parseBool(props.getProperty("smoothCorrection"), smoothCorrection);
                swingResponsiveness = parseBool(props.getProperty("swingResponsiveness"), swingResponsiveness);
                arrowPrediction = parseBool(props.getProperty("arrowPrediction"), arrowPrediction);
                arrowHitDing    = parseBool(props.getProperty("arrowHitDing"), arrowHitDing);
                combatPriority   = parseBool(props.getProperty("combatPriority"), combatPriority);
                advancedLogging  = parseBool(props.getProperty("advancedLogging"), advancedLogging);
                rejectedActionLog = parseBool(props.getProperty("rejectedActionLog"), rejectedActionLog);
                logVerboseBlocks = parseBool(props.getProperty("logVerboseBlocks"), logVerboseBlocks);
                logVerboseGaps   = parseBool(props.getProperty("logVerboseGaps"), logVerboseGaps);
                statsHud         = parseBool(props.getProperty("statsHud"), statsHud);
                statsBlockPlace  = parseBool(props.getProperty("statsBlockPlace"), statsBlockPlace);
                statsBlockBreak  = parseBool(props.getProperty("statsBlockBreak"), statsBlockBreak);
                statsHit         = parseBool(props.getProperty("statsHit"), statsHit);
                statsPing        = parseBool(props.getProperty("statsPing"), statsPing);
                statsRejections  = parseBool(props.getProperty("statsRejections"), statsRejections);
                statsCorrections = parseBool(props.getProperty("statsCorrections"), statsCorrections);
                statsGaps        = parseBool(props.getProperty("statsGaps"), statsGaps);
                cps              = parseBool(props.getProperty("cps"), cps);
                keystrokes       = parseBool(props.getProperty("keystrokes"), keystrokes);
                coords           = parseBool(props.getProperty("coords"), coords);
                hitboxes         = parseBool(props.getProperty("hitboxes"), hitboxes);
                fullbright       = parseBool(props.getProperty("fullbright"), fullbright);
                zoom             = parseBool(props.getProperty("zoom"), zoom);
                hitRange         = parseBool(props.getProperty("hitRange"), hitRange);
                hitCombo         = parseBool(props.getProperty("hitCombo"), hitCombo);
                autoGg           = parseBool(props.getProperty("autoGg"), autoGg);
                discordRpc       = parseBool(props.getProperty("discordRpc"), discordRpc);
                String appId     = props.getProperty("discordAppId");
                // Same blank-value rule as the pin address: an empty entry keeps the current id.
                if (appId != null && !appId.trim().isEmpty()) {
                    discordAppId = appId.trim();
                }
                // Checked after the stored id is applied, so a saved id equal to this constant is
                // replaced with the current default, and that value is written back on the next
                // save.
                if ("OLD_DISCORD_APP_ID".equals(discordAppId)) {
                    discordAppId = "YOUR_DISCORD_APP_ID"; // migrate old default app
                }
                cpsShowRight     = parseBool(props.getProperty("cpsShowRight"), cpsShowRight);
                comboTimeoutMs   = parseInt(props.getProperty("comboTimeoutMs"), comboTimeoutMs);
                // Parsed as double and narrowed to float; Float.toString(0.33F) writes "0.33",
                // which reads back as 0.33F.
                zoomLevel   = (float) parseDouble(props.getProperty("zoomLevel"), zoomLevel);
                zoomKeyCode = parseInt(props.getProperty("zoomKeyCode"), zoomKeyCode);
                smoothZoom   = parseBool(props.getProperty("smoothZoom"), smoothZoom);
                smoothZoomSpeed = parseInt(props.getProperty("smoothZoomSpeed"), smoothZoomSpeed);
                gammaLevel = (float) parseDouble(props.getProperty("gammaLevel"), gammaLevel);
                perfShowFps = parseBool(props.getProperty("perfShowFps"), perfShowFps);
                perfShowPing = parseBool(props.getProperty("perfShowPing"), perfShowPing);
                hitboxMode = parseInt(props.getProperty("hitboxMode"), hitboxMode);
                // Decimal signed ints only; see the hitboxColor field for how colours round-trip.
                hitboxColor = parseInt(props.getProperty("hitboxColor"), hitboxColor);
                hitboxColor2 = parseInt(props.getProperty("hitboxColor2"), hitboxColor2);
                hitboxLineWidth = (float) parseDouble(props.getProperty("hitboxLineWidth"), hitboxLineWidth);
                smartArmor = parseBool(props.getProperty("smartArmor"), smartArmor);
                smartArmorStyle = parseInt(props.getProperty("smartArmorStyle"), smartArmorStyle);
                smartArmorColor = parseInt(props.getProperty("smartArmorColor"), smartArmorColor);
                smartArmorEnchants = parseBool(props.getProperty("smartArmorEnchants"), smartArmorEnchants);
                latencyPrediction = parseBool(props.getProperty("latencyPrediction"), latencyPrediction);
                autoTune = parseBool(props.getProperty("autoTune"), autoTune);
                autoTuneDurationSec = parseInt(props.getProperty("autoTuneDurationSec"), autoTuneDurationSec);
                pvpLearning = parseBool(props.getProperty("pvpLearning"), pvpLearning);
                pvpLearningTarget = parseInt(props.getProperty("pvpLearningTarget"), pvpLearningTarget);
                continuousLearning = parseBool(props.getProperty("continuousLearning"), continuousLearning);
                rememberPerServer = parseBool(props.getProperty("rememberPerServer"), rememberPerServer);
                quasarPresence = parseBool(props.getProperty("quasarPresence"), quasarPresence);
                presenceTabIcon = parseBool(props.getProperty("presenceTabIcon"), presenceTabIcon);
                presenceNameIcon = parseBool(props.getProperty("presenceNameIcon"), presenceNameIcon);
                String presUrl = props.getProperty("presenceServerUrl");
                // Blank values are skipped and the rest are trimmed before use.
                if (presUrl != null && !presUrl.trim().isEmpty()) presenceServerUrl = presUrl.trim();
                // Reset a stale local or dev-tunnel value to the default host.
                if (isStalePresenceUrl(presenceServerUrl)) presenceServerUrl = "https://presence.example";
                cosmeticsEnabled = parseBool(props.getProperty("cosmeticsEnabled"), cosmeticsEnabled);
                crownRender = parseBool(props.getProperty("crownRender"), crownRender);
                showOthersCosmetics = parseBool(props.getProperty("showOthersCosmetics"), showOthersCosmetics);
                showOwnCosmetics    = parseBool(props.getProperty("showOwnCosmetics"), showOwnCosmetics);
                hudRealPingX = parseInt(props.getProperty("hudRealPingX"), hudRealPingX);
                hudRealPingY = parseInt(props.getProperty("hudRealPingY"), hudRealPingY);
                hudPerfX  = parseInt(props.getProperty("hudPerfX"), hudPerfX);
                hudPerfY  = parseInt(props.getProperty("hudPerfY"), hudPerfY);
                hudCpsX   = parseInt(props.getProperty("hudCpsX"), hudCpsX);
                hudCpsY   = parseInt(props.getProperty("hudCpsY"), hudCpsY);
                hudReachX = parseInt(props.getProperty("hudReachX"), hudReachX);
                hudReachY = parseInt(props.getProperty("hudReachY"), hudReachY);
                hudComboX = parseInt(props.getProperty("hudComboX"), hudComboX);
                hudComboY = parseInt(props.getProperty("hudComboY"), hudComboY);
                hudCoordsX = parseInt(props.getProperty("hudCoordsX"), hudCoordsX);
                hudCoordsY = parseInt(props.getProperty("hudCoordsY"), hudCoordsY);
                hudKeysX  = parseInt(props.getProperty("hudKeysX"), hudKeysX);
                hudKeysY  = parseInt(props.getProperty("hudKeysY"), hudKeysY);
                hudStatsX = parseInt(props.getProperty("hudStatsX"), hudStatsX);
                hudStatsY = parseInt(props.getProperty("hudStatsY"), hudStatsY);
                advertiserMode = parseBool(props.getProperty("advertiserMode"), advertiserMode);
                hudAdvertiserX = parseInt(props.getProperty("hudAdvertiserX"), hudAdvertiserX);
                hudAdvertiserY = parseInt(props.getProperty("hudAdvertiserY"), hudAdvertiserY);
                // Last key read; the advertiser override below is applied after this block whether
                // or not the file existed.
                hudAdvertiserScale = (float) parseDouble(props.getProperty("hudAdvertiserScale"), hudAdvertiserScale);
            } catch (IOException e) {
                // A read failure is logged and not rethrown, so startup continues with whatever
                // values were set before the failure.
                QuasarClient.LOGGER.warn("[Quasar] could not read config, using defaults", e);
            }
        } else {
            // First launch: write the default config so it's visible and editable.
            save(file);
        }
        // The system property overrides the saved advertiser mode.
        String advProp = System.getProperty("quasar.advertiser");
        // A blank or absent property keeps the saved value; otherwise only a case-insensitive
        // "true" enables it, and any other text such as "1" disables it.
        if (advProp != null && !advProp.trim().isEmpty()) {
            advertiserMode = Boolean.parseBoolean(advProp.trim());
        }
    }

    /**
     * Resolves the path again from baseDir at call time, so it follows any later setBaseDir; it
     * does not check loaded, so saving before load writes the in-memory defaults.
     */
    public static synchronized void save() {
        save(configFile());
    }

    /**
     * Writes every field under the same keys load() reads, so one save followed by a load restores
     * the same values.
     */
    private static void save(File file) {
        // Not synchronized itself; it relies on its callers, load() and save(), holding the class
        // lock.
        Properties props = new Properties();
        props.setProperty("tcpTuning", Boolean.toString(tcpTuning));
        props.setProperty("ultraLatency", Boolean.toString(ultraLatency));
        props.setProperty("directServerPing", Boolean.toString(directServerPing));
        // The three String fields must be non-null here, because Properties rejects null values
        // with a NullPointerException, which the IOException handler below does not catch.
        props.setProperty("hypixelPinAddress", hypixelPinAddress);
        props.setProperty("packetCoalescing", Boolean.toString(packetCoalescing));
        props.setProperty("entityCulling", Boolean.toString(entityCulling));
        // Doubles use Double.toString, so 64.0 is written as "64.0" and read back by parseDouble.
        props.setProperty("cullDistance", Double.toString(cullDistance));
        props.setProperty("hudEnabled", Boolean.toString(hudEnabled));
        props.setProperty("performance", Boolean.toString(performance));
        props.setProperty("tileEntityCulling", Boolean.toString(tileEntityCulling));
        props.setProperty("tileCullDistance", Double.toString(tileCullDistance));
        props.setProperty("particleLimit", Boolean.toString(particleLimit));
        props.setProperty("particleCullDistance", Double.toString(particleCullDistance));
        props.setProperty("particleCap", Boolean.toString(particleCap));
        props.setProperty("particleMaxCount", Integer.toString(particleMaxCount));
        props.setProperty("soundLimit", Boolean.toString(soundLimit));
        props.setProperty("soundMaxPerTick", Integer.toString(soundMaxPerTick));
        props.setProperty("borderless", Boolean.toString(borderless));
        props.setProperty("predictions", Boolean.toString(predictions));
        props.setProperty("entityPrediction", Boolean.toString(entityPrediction));
        props.setProperty("entityPredictionStrength", Integer.toString(entityPredictionStrength));
        props.setProperty("entityPredictionAdaptive", Boolean.toString(entityPredictionAdaptive));
        props.setProperty("smoothCorrection", Boolean.toString(smoothCorrection));
        props.setProperty("swingResponsiveness", Boolean.toString(swingResponsiveness));
        props.setProperty("arrowPrediction", Boolean.toString(arrowPrediction));
        props.setProperty("arrowHitDing", Boolean.toString(arrowHitDing));
        props.setProperty("combatPriority", Boolean.toString(combatPriority));
        props.setProperty("advancedLogging", Boolean.toString(advancedLogging));
        props.setProperty("rejectedActionLog", Boolean.toString(rejectedActionLog));
        props.setProperty("logVerboseBlocks", Boolean.toString(logVerboseBlocks));
        props.setProperty("logVerboseGaps", Boolean.toString(logVerboseGaps));
        props.setProperty("statsHud", Boolean.toString(statsHud));
        props.setProperty("statsBlockPlace", Boolean.toString(statsBlockPlace));
        props.setProperty("statsBlockBreak", Boolean.toString(statsBlockBreak));
        props.setProperty("statsHit", Boolean.toString(statsHit));
        props.setProperty("statsPing", Boolean.toString(statsPing));
        props.setProperty("statsRejections", Boolean.toString(statsRejections));
        props.setProperty("statsCorrections", Boolean.toString(statsCorrections));
        props.setProperty("statsGaps", Boolean.toString(statsGaps));
        props.setProperty("cps", Boolean.toString(cps));
        props.setProperty("keystrokes", Boolean.toString(keystrokes));
        props.setProperty("coords", Boolean.toString(coords));
        props.setProperty("hitboxes", Boolean.toString(hitboxes));
        props.setProperty("fullbright", Boolean.toString(fullbright));
        props.setProperty("zoom", Boolean.toString(zoom));
        props.setProperty("hitRange", Boolean.toString(hitRange));
        props.setProperty("hitCombo", Boolean.toString(hitCombo));
        props.setProperty("autoGg", Boolean.toString(autoGg));
        props.setProperty("discordRpc", Boolean.toString(discordRpc));
        // Written as currently held, including any replacement load made earlier.
        props.setProperty("discordAppId", discordAppId);
        props.setProperty("cpsShowRight", Boolean.toString(cpsShowRight));
        props.setProperty("comboTimeoutMs", Integer.toString(comboTimeoutMs));
        // Float fields are written with Float.toString, the form load reads back through
        // parseDouble.
        props.setProperty("zoomLevel", Float.toString(zoomLevel));
        props.setProperty("zoomKeyCode", Integer.toString(zoomKeyCode));
        props.setProperty("smoothZoom", Boolean.toString(smoothZoom));
        props.setProperty("smoothZoomSpeed", Integer.toString(smoothZoomSpeed));
        props.setProperty("gammaLevel", Float.toString(gammaLevel));
        props.setProperty("perfShowFps", Boolean.toString(perfShowFps));
        props.setProperty("perfShowPing", Boolean.toString(perfShowPing));
        props.setProperty("hitboxMode", Integer.toString(hitboxMode));
        props.setProperty("hitboxColor", Integer.toString(hitboxColor));
        props.setProperty("hitboxColor2", Integer.toString(hitboxColor2));
        props.setProperty("hitboxLineWidth", Float.toString(hitboxLineWidth));
        props.setProperty("smartArmor", Boolean.toString(smartArmor));
        props.setProperty("smartArmorStyle", Integer.toString(smartArmorStyle));
        props.setProperty("smartArmorColor", Integer.toString(smartArmorColor));
        props.setProperty("smartArmorEnchants", Boolean.toString(smartArmorEnchants));
        props.setProperty("latencyPrediction", Boolean.toString(latencyPrediction));
        props.setProperty("autoTune", Boolean.toString(autoTune));
        props.setProperty("autoTuneDurationSec", Integer.toString(autoTuneDurationSec));
        props.setProperty("pvpLearning", Boolean.toString(pvpLearning));
        props.setProperty("pvpLearningTarget", Integer.toString(pvpLearningTarget));
        props.setProperty("continuousLearning", Boolean.toString(continuousLearning));
        props.setProperty("rememberPerServer", Boolean.toString(rememberPerServer));
        props.setProperty("quasarPresence", Boolean.toString(quasarPresence));
        props.setProperty("presenceTabIcon", Boolean.toString(presenceTabIcon));
        props.setProperty("presenceNameIcon", Boolean.toString(presenceNameIcon));
        // Written after any reset from load, so a URL matching the stale check is not saved again
        // unless set after loading.
        props.setProperty("presenceServerUrl", presenceServerUrl);
        props.setProperty("cosmeticsEnabled", Boolean.toString(cosmeticsEnabled));
        props.setProperty("crownRender", Boolean.toString(crownRender));
        props.setProperty("showOthersCosmetics", Boolean.toString(showOthersCosmetics));
        props.setProperty("showOwnCosmetics", Boolean.toString(showOwnCosmetics));
        props.setProperty("hudRealPingX", Integer.toString(hudRealPingX));
        props.setProperty("hudRealPingY", Integer.toString(hudRealPingY));
        props.setProperty("hudPerfX", Integer.toString(hudPerfX));
        props.setProperty("hudPerfY", Integer.toString(hudPerfY));
        props.setProperty("hudCpsX", Integer.toString(hudCpsX));
        props.setProperty("hudCpsY", Integer.toString(hudCpsY));
        props.setProperty("hudReachX", Integer.toString(hudReachX));
        props.setProperty("hudReachY", Integer.toString(hudReachY));
        props.setProperty("hudComboX", Integer.toString(hudComboX));
        props.setProperty("hudComboY", Integer.toString(hudComboY));
        props.setProperty("hudCoordsX", Integer.toString(hudCoordsX));
        props.setProperty("hudCoordsY", Integer.toString(hudCoordsY));
        props.setProperty("hudKeysX", Integer.toString(hudKeysX));
        props.setProperty("hudKeysY", Integer.toString(hudKeysY));
        props.setProperty("hudStatsX", Integer.toString(hudStatsX));
        props.setProperty("hudStatsY", Integer.toString(hudStatsY));
        // Holds whatever is in memory, including a value set by the system property during load.
        props.setProperty("advertiserMode", Boolean.toString(advertiserMode));
        props.setProperty("hudAdvertiserX", Integer.toString(hudAdvertiserX));
        props.setProperty("hudAdvertiserY", Integer.toString(hudAdvertiserY));
        props.setProperty("hudAdvertiserScale", Float.toString(hudAdvertiserScale));
        try {
            // Creates the config directory on demand; the mkdirs result is not checked, and if the
            // directory is still missing, opening the stream throws and is logged below.
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Replaces the whole file each time; keys come out in Properties' own order, not
                // the order set here.
                props.store(out, "Quasar client config");
            }
        } catch (IOException e) {
            // Write failures are logged and swallowed, so callers can't tell whether the save
            // succeeded.
            QuasarClient.LOGGER.warn("[Quasar] could not write default config", e);
        }
    }

    /** One-click "high ping" mode: flip everything that masks/compensates
     *  latency, then persist. */
    public static void applyHighPingPreset() {
        // Sets nine flags and leaves the rest, including entityPredictionStrength and
        // directServerPing, untouched.
        tcpTuning = true;
        ultraLatency = true;
        packetCoalescing = true;
        combatPriority = true;
        predictions = true;
        entityPrediction = true;
        entityPredictionAdaptive = true;
        smoothCorrection = true;
        latencyPrediction = true;
        // Saves right away so the preset persists; save() takes the class lock, but the field
        // writes above happen outside it.
        save();
    }

    /**
     * A missing key keeps the fallback, but any present value is decided by Boolean.parseBoolean:
     * "TRUE" or " true " gives true, while "yes", "1" or an empty value give false rather than the
     * fallback.
     */
    private static boolean parseBool(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        // Trimmed first so trailing spaces left in a hand-edited file still count as true.
        return Boolean.parseBoolean(value.trim());
    }

    /** True if the saved presence URL is missing or points at a localhost or
     *  dev-tunnel host and should be reset to the default. */
    private static boolean isStalePresenceUrl(String u) {
        // Null counts as stale, so a null URL is always replaced with the default.
        if (u == null) return true;
        String s = u.toLowerCase();
        // Plain substring checks on the lowercased text, so any URL containing one of these
        // strings anywhere is reset, not only those whose host matches exactly.
        return s.contains("localhost") || s.contains("127.0.0.1") || s.contains("devtunnels.ms");
    }

    /**
     * Absent or unparsable values keep the fallback; "48", "48.0" and "4.8e1" all parse.
     */
    private static double parseDouble(String value, double fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trimmed so surrounding spaces don't cause a parse failure.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            // Malformed text such as "far" keeps the current value instead of failing the whole
            // load.
            return fallback;
        }
    }

    /**
     * Decimal only: "1500" parses, while "1500.0", "0x10" or a value beyond the int range throw
     * NumberFormatException and keep the fallback.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trimmed first, so " 32 " still parses as 32.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Keeps the current value so one bad entry doesn't stop the other keys from loading.
            return fallback;
        }
    }
}
