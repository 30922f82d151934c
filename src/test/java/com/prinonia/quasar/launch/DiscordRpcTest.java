package com.prinonia.quasar.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rich Presence writes a handshake to the discord-ipc pipe, then SET_ACTIVITY when the state changes. */
class DiscordRpcTest {

    @TempDir
    File gameDir;

    @Test
    void handshakeThenAnActivityFramePerState() throws Exception {
        // On this OS the pipe's name is a plain file in the working dir (the game dir).
        String out = GameRun.run(gameDir, "tick\nworld\nwait 1100\n");
        ByteBuffer pipe = ByteBuffer.wrap(Files.readAllBytes(new File(gameDir, "\\\\.\\pipe\\discord-ipc-0").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        List<String> frames = new ArrayList<String>();
        while (pipe.hasRemaining()) {
            int opcode = pipe.getInt();
            byte[] json = new byte[pipe.getInt()];
            pipe.get(json);
            String text = new String(json, StandardCharsets.UTF_8);
            Matcher activity = Pattern.compile("^\\{\"cmd\":\"SET_ACTIVITY\".*\"state\":\"([^\"]*)\"").matcher(text);
            frames.add(opcode + " " + (activity.find() ? activity.group(1) : text));
        }
        assertEquals(Arrays.asList("0 {\"v\":1,\"client_id\":\"YOUR_DISCORD_APP_ID\"}", "1 In the menus",
                "1 Playing Singleplayer"), frames, out);
    }
}
