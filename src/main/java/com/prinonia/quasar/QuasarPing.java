package com.prinonia.quasar;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.IntConsumer;

import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;

/**
 * Direct server pinging on a cached pool of daemon threads, independent of
 * the vanilla server list pinger. Results go to a callback or straight into
 * ServerData.pingToServer.
 */
public final class QuasarPing
{
	private static final int PROTOCOL_1_8_9 = 47;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final ExecutorService POOL = Executors //
	        .newCachedThreadPool(new ThreadFactory()
	        {
		        @Override
		        public Thread newThread(final Runnable r)
		        {
			        final Thread t = new Thread(r, "Quasar Direct Ping");
			        // Daemon threads, so pending pings never keep the JVM from exiting.
			        t.setDaemon(true);
			        return t;
		        }
	        });

	private QuasarPing()
	{
	}

	/**
	 * Measures the raw TCP connect time to {@code ip} in ms on the pool and
	 * passes it to the callback (called from the pool thread). -1 on failure.
	 */
	public static void measure(final String ip, final IntConsumer callback)
	{
		if (ip == null)
		{
			// With a null ip the callback runs at once on the caller's thread, not on the pool.
			callback.accept(-1);
			return;
		}
		POOL.submit(new Runnable()
		{
			@Override
			public void run()
			{
				int ms = -1;
				try
				{
					final ServerAddress addr = ServerAddress
					        .fromString(ip);
					if (addr != null)
					{
						// Started before the InetSocketAddress is built, so host-name resolution
						// counts toward ms.
						final long start = System.currentTimeMillis();
						final Socket socket = new Socket();
						try
						{
							// Connect timeout is 5000 ms; a slower server gives -1.
							socket.connect(
							        new InetSocketAddress(addr.getIP(),
							                addr.getPort()),
							        5000);
							ms = (int) (System.currentTimeMillis() - start);
						}
						finally
						{
							try
							{
								socket.close();
							}
							catch (final Throwable ignored)
							{
							}
						}
					}
				}
				catch (final Throwable ignored)
				{
					/**
					 * offline
					 */
				}
				callback.accept(ms);
			}
		});
	}

	/**
	 * Runs a Server List Ping against {@code ip} on the pool and passes the
	 * round-trip in ms to the callback. -1 on failure.
	 */
	public static void statusPing(final String ip, final IntConsumer callback)
	{
		if (ip == null)
		{
			callback.accept(-1);
			return;
		}
		POOL.submit(new Runnable()
		{
			@Override
			public void run()
			{
				int ms = -1;
				try
				{
					final ServerAddress addr = ServerAddress
					        .fromString(ip);
					if (addr != null)
						ms = slp(addr.getIP(), addr.getPort());
				}
				catch (final Throwable ignored)
				{
					/**
					 * unreachable / offline / timeout -> -1
					 */
				}
				callback.accept(ms);
			}
		});
	}

	/**
	 * Runs one Server List Ping against the address of {@code server} and, if
	 * it answers, stores the round-trip in its pingToServer. Fire-and-forget;
	 * the value is left unchanged if the target is offline.
	 */
	public static void submit(final ServerData server)
	{
		if (server == null || server.serverIP == null)
			return;
		final String ip = server.serverIP;
		POOL.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final ServerAddress addr = ServerAddress
					        .fromString(ip);
					if (addr == null)
						return;
					final int ms = slp(addr.getIP(), addr.getPort());
					// slp() returns -1 on failure, so offline servers keep their previous
					// pingToServer.
					if (ms >= 0)
						server.pingToServer = ms;
				}
				catch (final Throwable ignored)
				{
					/**
					 * unreachable / offline - leave the value
					 */
				}
			}
		});
	}

	/**
	 * Server List Ping round-trip in ms, -1 on any failure. Speaks the
	 * handshake -> status request -> status response -> ping -> pong exchange
	 * in raw VarInt-framed packets.
	 */
	private static int slp(final String host, final int port)
	{
		final Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(host, port), 5000);
			// Bounds each read at 8 s, so a silent server cannot hold a pool thread forever.
			socket.setSoTimeout(8000);

			final OutputStream out = socket.getOutputStream();
			final DataInputStream in = new DataInputStream(
			        socket.getInputStream());

			/**
			 * Handshake: next state -> status (1)
			 */
			final ByteArrayOutputStream hs = new ByteArrayOutputStream();
			writeVarInt(hs, 0x00);
			writeVarInt(hs, PROTOCOL_1_8_9);
			writeString(hs, host);
			// Port as an unsigned big-endian short: 25565 gives 0x63, 0xDD.
			hs.write((port >> 8) & 0xFF);
			hs.write(port & 0xFF);
			writeVarInt(hs, 1);
			writeFrame(out, hs.toByteArray());

			/**
			 * Status request
			 */
			final ByteArrayOutputStream sr = new ByteArrayOutputStream();
			writeVarInt(sr, 0x00);
			writeFrame(out, sr.toByteArray());

			/**
			 * Status response (JSON) - read and discard
			 */
			readFrame(in);

			/**
			 * Ping -> pong round-trip
			 */
			final ByteArrayOutputStream pingPkt = new ByteArrayOutputStream();
			writeVarInt(pingPkt, 0x01);
			final long token = System.nanoTime();
			writeLong(pingPkt, token);
			// Timed from here only, so the connect and status exchange are excluded from the round
			// trip.
			final long start = System.currentTimeMillis();
			writeFrame(out, pingPkt.toByteArray());
			// The pong frame is skipped, not parsed.
			readFrame(in);
			final long rtt = System.currentTimeMillis() - start;

			// Caps the long before the int cast.
			return (int) Math.min(rtt, Integer.MAX_VALUE);
		}
		catch (final Throwable ignored)
		{
			return -1;
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (final Throwable ignored)
			{
			}
		}
	}

	// Wire helpers ----------------------------------------------------
	private static void writeFrame(final OutputStream out,
	        final byte[] payload) throws IOException
	{
		final ByteArrayOutputStream frame = new ByteArrayOutputStream();
		writeVarInt(frame, payload.length);
		frame.write(payload);
		out.write(frame.toByteArray());
		out.flush();
	}

	private static void readFrame(final DataInputStream in) throws IOException
	{
		final int len = readVarInt(in);
		// Lengths outside 0..2,000,000 bytes throw before any skipping.
		if (len < 0 || len > 2_000_000)
			throw new IOException("bad frame length " + len);
		long skipped = 0;
		while (skipped < len)
		{
			final long s = in.skip(len - skipped);
			// skip() may return 0 without end of stream; reading one byte tells a stall from EOF.
			if (s <= 0)
			{
				if (in.read() < 0)
					throw new IOException("eof in frame");
				skipped++;
			}
			else
				skipped += s;
		}
	}

	private static void writeVarInt(final OutputStream out, final int value)
	        throws IOException
	{
		int v = value;
		do
		{
			// Seven bits per byte, low bits first, high bit set while more follow: 300 gives 0xAC,
			// 0x02. The unsigned shift makes negatives take five bytes.
			int b = v & 0x7F;
			v >>>= 7;
			if (v != 0)
				b |= 0x80;
			out.write(b);
		}
		while (v != 0);
	}

	private static int readVarInt(final InputStream in) throws IOException
	{
		int result = 0;
		int shift = 0;
		do
		{
			final int b = in.read();
			if (b < 0)
				throw new IOException("eof in varint");
			result |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return result;
			// At most five bytes (shifts 0 to 28); a continuation bit on the fifth throws.
			shift += 7;
		}
		while (shift < 35);
		throw new IOException("varint too long");
	}

	private static void writeString(final OutputStream out, final String s)
	        throws IOException
	{
		final byte[] bytes = s.getBytes(UTF8);
		// The prefix counts UTF-8 bytes, not chars.
		writeVarInt(out, bytes.length);
		out.write(bytes);
	}

	private static void writeLong(final OutputStream out, final long value)
	        throws IOException
	{
		// Big-endian, most significant byte first.
		for (int i = 7; i >= 0; i--)
			out.write((int) ((value >> (i * 8)) & 0xFFL));
	}
}
