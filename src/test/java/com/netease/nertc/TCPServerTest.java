/*
 * Checks the TCP bridge that NERtcModule runs on port 50001 of loopback. The test connects as a
 * client, sends text and waits for the global event that carries it to page JS. It replies through
 * sendTCPMessage using the uuid from that event. Then it stops the server, waits until the port
 * refuses connections and starts it again. connect, awaitMessage and the wait loop poll instead of
 * blocking, because the module's calls may return before the server is up or down.
 */
package com.netease.nertc;

import io.dcloud.uniplugin.example.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static com.netease.nertc.NERtcModuleTest.P;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 10: page JS starts the TCP bridge, gets each client's messages, replies, stops and starts it again. */
@RunWith(RobolectricTestRunner.class)
public class TCPServerTest {

    /**
     * The event JS gets for each text a client sends, carrying the text and that connection's
     * uuid.
     */
    private static final String MESSAGE = P + "TCPMessageFromeClient";

    private Page page;

    /** A connection to the bridge at this address, or null while nothing listens there. */
    private static Socket tryConnect(String host) throws IOException {
        // Connects to port 50001 with a two-second timeout. Only a refused connection returns
        // null; other I/O errors propagate.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, 50001), 2000);
            return socket;
        } catch (ConnectException e) {
            return null;
        }
    }

    private static Socket connect() throws Exception {
        // startTCPServer may return before the port is open, so this retries up to 100 times, 100
        // ms apart, about ten seconds.
        for (int i = 0; i < 100; i++) {
            Socket socket = tryConnect("127.0.0.1");
            if (socket != null) {
                return socket;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the TCP server did not start");
    }

    /**
     * Polls up to 100 times, 50 ms apart, and only looks at the newest message event, so each wait
     * must follow its own write.
     */
    private List<Object> awaitMessage(String msg) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<Object> last = page.last(MESSAGE);
            if (last != null && last.get(0).equals(msg)) {
                return last;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page JS did not get " + msg);
    }

    private static String read(Socket socket, int length) throws IOException {
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        byte[] bytes = new byte[length];
        int n = 0;
        // read may return fewer bytes than asked for, so it loops until length bytes have arrived.
        while (n < length) {
            n += in.read(bytes, n, length - n);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void roundTripAndRestart() throws Exception {
        page = new Page((name, params) -> { });
        NERtcModule rtc = page.load(new NERtcModule());
        rtc.startTCPServer();
        try (Socket client = connect()) {
            OutputStream out = client.getOutputStream();
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            // The uuid names this connection; both messages from one client carry the same uuid.
            String uuid = (String) awaitMessage("hello").get(1);
            out.write("again".getBytes(StandardCharsets.UTF_8));
            assertEquals(uuid, awaitMessage("again").get(1));

            // The reply is routed to the client whose uuid matches, and that client reads back
            // "reply".
            rtc.sendTCPMessage(NERtcModuleTest.js("{message: 'reply', uuid: '" + uuid + "'}"));
            assertEquals("reply", read(client, 5));

            // A uuid that no client has: JS is told, and the server goes on.
            rtc.sendTCPMessage(NERtcModuleTest.js("{message: 'lost', uuid: 'nobody'}"));
            assertEquals(Arrays.asList(-1, "sendTCPMessage: failed"), page.last(P + "onError"));
            // The bridge listens on loopback only: another address of the machine gets no answer.
            assertNull(tryConnect("127.0.0.2"));
        }

        rtc.stopTCPServer();
        // The stopped server lets its port go within its select timeout.
        Socket probe;
        // Waits until a connection is refused, up to 100 tries, closing each probe, so the restart
        // below can bind the port again.
        for (int i = 0; i < 100 && (probe = tryConnect("127.0.0.1")) != null; i++) {
            probe.close();
            Thread.sleep(100);
        }
        rtc.startTCPServer();
        try (Socket client = connect()) {
            client.getOutputStream().write("back".getBytes(StandardCharsets.UTF_8));
            assertNotNull(awaitMessage("back").get(1));
        }
        rtc.stopTCPServer();
    }
}
