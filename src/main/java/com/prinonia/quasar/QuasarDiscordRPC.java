/*
 * Keeps one Discord IPC pipe in static state. init() opens the first pipe among indices 0 to 9 and
 * sends the handshake. update() builds a SET_ACTIVITY frame from the current world or server, and
 * shutdown() closes the pipe. update() sends nothing until init() has connected. An error in
 * either method sets failed, and no method here clears it. update() sends only when the state text
 * differs from the last one sent.
 */
package com.prinonia.quasar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

/**
 * Rich Presence via the Discord IPC named pipe: connects to the first
 * available discord-ipc pipe, handshakes with the configured app id, and
 * sends the current activity (menus, singleplayer or server) with the
 * Quasar links whenever it changes.
 */
public final class QuasarDiscordRPC
{
	private static final String LARGE_IMAGE = "quasar_logo";
	private static final String SMALL_IMAGE = "wrenchyproductions";
	private static final String SITE = "https://quasar.example/";
	private static final String PUBLISHER = "https://publisher.example/";

	/**
	 * This is null whenever no connection is open.
	 */
	private static RandomAccessFile pipe;
	private static boolean connected = false;
	private static boolean failed = false;
	/**
	 * Unix seconds taken once in init(). Each activity reuses it, so the elapsed timer counts from
	 * connection, not from each state change.
	 */
	private static long startTs = 0L;
	/**
	 * Incremented before each SET_ACTIVITY, so the first frame carries nonce "1".
	 */
	private static long nonce = 0L;
	/**
	 * Empty means nothing has been sent. No computed state is empty, so the first update() always
	 * sends.
	 */
	private static String lastState = "";

	private QuasarDiscordRPC()
	{
	}

	public static void init()
	{
		if (failed || connected)
			return;
		if (!QuasarConfig.discordRpc)
			return;

		if (QuasarConfig.discordAppId == null
		        || QuasarConfig.discordAppId.trim().isEmpty())
			return;

		try
		{
			startTs = System.currentTimeMillis() / 1000L;

			// Tries discord-ipc-0 through discord-ipc-9 in the Windows named-pipe namespace and
			// stops at the first one that opens.
			for (int i = 0; i < 10 && pipe == null; i++)
			{
				try
				{
					pipe = new RandomAccessFile(
					        new File("\\\\.\\pipe\\discord-ipc-" + i),
					        "rw");
				}
				catch (final Throwable ignored)
				{
					pipe = null;
				}
			}
			if (pipe == null)
			{
				// Marking failed stops later init() calls from scanning again.
				failed = true;
				return;
			}

			final JsonObject hs = new JsonObject();
			hs.addProperty("v", 1);
			hs.addProperty("client_id", QuasarConfig.discordAppId.trim());
			// Opcode 0 is the handshake. connected is set only after this write succeeds; a failed
			// write goes to the catch.
			send(0, hs.toString());
			connected = true;
			QuasarClient.LOGGER.info("[Quasar] Discord RPC connected");
		}
		catch (final Throwable t)
		{
			failed = true;
			closeQuietly();
		}
	}

	public static void update()
	{
		if (failed || !connected)
			return;

		if (!QuasarConfig.discordRpc)
			return;

		try
		{
			final Minecraft mc = Minecraft.getMinecraft();
			final String state;
			if (mc.theWorld == null)
				state = "In the menus";
			else if (mc.isSingleplayer())
				state = "Playing Singleplayer";
			else
			{
				final ServerData sd = mc.getCurrentServerData();
				// Prefers the display name and falls back to the address. Example: an empty name
				// with address "play.test" gives "On play.test".
				final String name = sd != null
				        ? (sd.serverName != null && !sd.serverName.isEmpty()
				                ? sd.serverName
				                : sd.serverIP)
				        : null;
				state = name != null ? "On " + name : "On a server";
			}

			// An unchanged state returns here, so frequent calls only build this string.
			if (state.equals(lastState))
				return;

			lastState = state;

			final JsonObject activity = new JsonObject();
			activity.addProperty("details", "Quasar v" + QuasarClient.VERSION);
			activity.addProperty("state", state);

			final JsonObject ts = new JsonObject();
			ts.addProperty("start", startTs);
			activity.add("timestamps", ts);

			final JsonObject assets = new JsonObject();
			assets.addProperty("large_image", LARGE_IMAGE);
			assets.addProperty("large_text", "Quasar - the fastest 1.8.9 client");
			assets.addProperty("small_image", SMALL_IMAGE);
			assets.addProperty("small_text", "Published by Example Studio");
			activity.add("assets", assets);

			final JsonArray buttons = new JsonArray();
			buttons.add(button("Website", SITE));
			buttons.add(button("Publisher", PUBLISHER));
			activity.add("buttons", buttons);

			final JsonObject args = new JsonObject();
			// Ties the activity to this process; 0 if the pid cannot be parsed.
			args.addProperty("pid", pid());
			args.add("activity", activity);

			final JsonObject frame = new JsonObject();
			frame.addProperty("cmd", "SET_ACTIVITY");
			frame.add("args", args);
			frame.addProperty("nonce", String.valueOf(++nonce));

			send(1, frame.toString());
		}
		catch (final Throwable t)
		{
			// The pipe is closed, and every later update() returns at once.
			failed = true;
			closeQuietly();
		}
	}

	public static void shutdown()
	{
		// Leaves failed untouched, so init() can connect again afterwards. The last state sent is
		// forgotten, so a new connection is sent its activity.
		connected = false;
		lastState = "";
		closeQuietly();
	}

	private static JsonObject button(final String label, final String url)
	{
		final JsonObject b = new JsonObject();
		b.addProperty("label", label);
		b.addProperty("url", url);
		return b;
	}

	/**
	 * Writes one IPC frame: little-endian opcode and length, then the UTF-8
	 * payload.
	 */
	private static void send(final int opcode, final String data)
	        throws Exception
	{
		final byte[] bytes = data.getBytes("UTF-8");
		// Example: a 40-byte payload with opcode 1 gives 48 bytes: 01 00 00 00, 28 00 00 00, then
		// the payload.
		final ByteBuffer buf = ByteBuffer.allocate(8 + bytes.length)
		        .order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(opcode);
		buf.putInt(bytes.length);
		buf.put(bytes);
		pipe.write(buf.array());
	}

	private static int pid()
	{
		try
		{
			final String name = ManagementFactory.getRuntimeMXBean().getName();
			// The runtime name commonly has the form "pid@host" on HotSpot JVMs. Any other form
			// throws and yields 0.
			return Integer.parseInt(name.split("@")[0]);
		}
		catch (final Throwable t)
		{
			return 0;
		}
	}

	private static void closeQuietly()
	{
		try
		{
			if (pipe != null)
				pipe.close();
		}
		catch (final Throwable ignored)
		{
		}
		// Cleared even if close() threw, so the next init() scan starts with no pipe.
		pipe = null;
	}
}
