package com.prinonia.quasar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A loopback Server List Ping peer for the rule tests: checks the client's frames byte for byte,
 *  answers with the given status frame, then echoes the ping as the pong after delayMs. */
public final class SlpPeer {

    private SlpPeer() {
    }

    /** Starts the peer on a free loopback port and returns "127.0.0.1:port". */
    public static String start(final byte[] statusFrame, final long delayMs) throws IOException {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final int port = server.getLocalPort();
        // Handshake (id 0, protocol 47, host, big-endian port, next state 1), then the status
        // request (length 1, id 0).
        final byte[] host = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
        final byte[] expected = new byte[host.length + 9];
        expected[0] = (byte) (host.length + 6);
        expected[2] = 47;
        expected[3] = (byte) host.length;
        System.arraycopy(host, 0, expected, 4, host.length);
        expected[host.length + 4] = (byte) (port >> 8);
        expected[host.length + 5] = (byte) port;
        expected[host.length + 6] = 1;
        expected[host.length + 7] = 1;
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    OutputStream out = s.getOutputStream();
                    byte[] got = new byte[expected.length];
                    in.readFully(got);
                    if (!Arrays.equals(got, expected)) {
                        continue;
                    }
                    out.write(statusFrame);
                    out.flush();
                    byte[] ping = new byte[10];
                    in.readFully(ping);
                    Thread.sleep(delayMs);
                    out.write(ping);
                    out.flush();
                } catch (Exception e) {
                    // the client gave up on this connection
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return "127.0.0.1:" + port;
    }
}
