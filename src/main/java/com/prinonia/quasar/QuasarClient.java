/*
 * Starts the client once: boot() loads QuasarConfig, logs the version and config flags, then
 * starts Discord Rich Presence. VERSION and PRESENCE_TOKEN are read from the bundled properties
 * resource during class initialization and fall back to fixed defaults.
 */
package com.prinonia.quasar;

import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Quasar entry point, where everything gets initialized from.
 */
public final class QuasarClient
{
	public static final String NAME = "Quasar";

	public static final String VERSION =
	        loadProp("version", "dev");

	public static final String MC_VERSION = "1.8.9";

	public static final String PRESENCE_TOKEN =
	        loadProp("presenceToken", "YOUR_PRESENCE_TOKEN");

	/**
	 * Reads a value from /quasar.properties; unset, empty or unfiltered
	 * (containing '$') values give the fallback.
	 */
	private static String loadProp(final String key, final String fallback)
	{
		try (final InputStream in = QuasarClient.class
		        .getResourceAsStream("/quasar.properties"))
		{
			if (in == null)
				return fallback;

			final Properties p = new Properties();
			p.load(in);
			final String v = p.getProperty(key);
			// Example: a raw value of "${version}" contains '$', so VERSION becomes "dev".
			if (v == null || v.isEmpty() || v.contains("$"))
				return fallback;
			return v;
		}
		catch (final Throwable t)
		{
			// Any read or parse error is swallowed, so the properties file cannot make class
			// initialization fail.
			return fallback;
		}
	}

	public static final Logger LOGGER = LogManager.getLogger(NAME);

	private static boolean booted = false;

	private QuasarClient()
	{
	}

	public static synchronized void boot()
	{
		if (booted)
			return;

		// Set before the config loads, so boot() stays a no-op on later calls even if loading or
		// RPC setup throws.
		booted = true;

		// This must come first because the log line and QuasarDiscordRPC.init() both read config
		// fields.
		QuasarConfig.load();

		LOGGER.info("[Quasar] init - v{} (MC {})", VERSION, MC_VERSION);
		LOGGER.info(
		        "[Quasar] tcpTuning={} entityCulling={} cullDistance={}",
		        QuasarConfig.tcpTuning, QuasarConfig.entityCulling,
		        QuasarConfig.cullDistance);

		QuasarDiscordRPC.init();
	}
}
