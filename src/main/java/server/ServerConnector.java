/*
 * Runs a client-side WebSocket over a plain or TLS socket on its own thread. connect checks the
 * address and starts the thread. run opens the socket, sends the upgrade request, checks for a 101
 * status and skips the headers, then sets state 3 and stays in receive. receive rebuilds text
 * messages from frames, answers pings and handles the server's close. send and close write masked
 * frames through the synchronized writeFrame, and the volatile state field is how the caller
 * thread and socket thread see each other's changes.
 */
package server;

import android.support.v4.media.LogAndJsonUtils;
import android.util.Base64;

import app.g2ff.G2ffClient;
import app.logging.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The WebSocket connection of a G2FF client: text messages go to client.replyQueue, events to
 * client.onConnectionEvent (3 opened, 4 closed by the server, 5 cannot connect, 6 no host or port,
 * 7 connection lost, 8 a send failed). state: 1 new, 2 connecting, 3 open, 4 closed.
 */
public final class ServerConnector {
    /**
     * When client is null, event and receive drop events and messages without error.
     */
    public G2ffClient client;
    public Socket socket;
    /**
     * This field is written by the caller thread in connect and close, and read and written by the
     * socket thread.
     */
    public volatile int state;
    /**
     * output is null before the socket opens and after shutdown, and writeFrame then throws "Not
     * connected".
     */
    private OutputStream output;
    private final SecureRandom random = new SecureRandom();

    public ServerConnector() {
        this.client = null;
        this.socket = null;
        this.state = 1;
    }

    public final void connect(final String host, final int port) {
        // For example, connect("", 80) or connect(h, 0) reports event 6, leaves state unchanged
        // and starts no thread.
        if (host == null || host.length() == 0 || port <= 0) {
            this.event(6);
            return;
        }
        // State is set before the thread starts, so a close() in the meantime can move it to 4,
        // which run checks after the handshake.
        this.state = 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerConnector.this.run(host, port);
            }
        }, "G2FF-WebSocket").start();
    }

    private void run(String host, int port) {
        InputStream input;
        try {
            // Only port 443 uses TLS. Any other port, such as 8080, gets a plain socket.
            Socket socket = port == 443 ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            if (socket instanceof SSLSocket) {
                // The handshake then checks the certificate against host.
                SSLParameters params = ((SSLSocket) socket).getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) socket).setSSLParameters(params);
            }
            // The connect timeout is 30000 ms. No read timeout is set, so later reads block until
            // data arrives or the socket closes.
            socket.connect(new InetSocketAddress(host, port), 30000);
            // The socket is stored before the handshake, so shutdown from close() can close it
            // mid-handshake and unblock the reads.
            this.socket = socket;
            this.output = socket.getOutputStream();
            input = socket.getInputStream();
            // The key is 16 random bytes in base64, which gives 24 characters. The server's accept
            // header is not checked.
            byte[] nonce = new byte[16];
            this.random.nextBytes(nonce);
            String request = "GET / HTTP/1.1\r\nHost: " + host + ":" + port + "\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Key: " + Base64.encodeToString(nonce, Base64.NO_WRAP)
                    + "\r\nSec-WebSocket-Version: 13\r\n\r\n";
            this.output.write(request.getBytes(StandardCharsets.US_ASCII));
            this.output.flush();
            String status = readLine(input);
            // Any status line containing " 101", such as "HTTP/1.1 101 Switching Protocols",
            // passes. A 404 or end of stream throws into the catch below.
            if (status == null || !status.contains(" 101")) {
                throw new IOException("Handshake refused: " + status);
            }
            String line;
            // Headers are discarded up to the blank line or end of stream.
            do {
                line = readLine(input);
            } while (line != null && line.length() > 0);
        } catch (IOException e) {
            LogAndJsonUtils.log(LogLevel.Error, 2, "ServerConnector", "Connect Exception: %s", new Object[]{e});
            this.shutdown();
            // If close() has already set state 4, no cannot-connect event is sent.
            if (this.state != 4) {
                this.state = 4;
                this.event(5);
            }
            return;
        }
        // A close() during the handshake leaves state at 4, so the socket is closed without an
        // opened event.
        if (this.state != 2) {
            this.shutdown();
            return;
        }
        this.state = 3;
        this.event(3);
        // This call blocks the socket thread until the server closes, close() is called or a read
        // fails.
        this.receive(new DataInputStream(input));
    }

    private void receive(DataInputStream input) {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            while (this.state == 3) {
                // In the first byte, 0x80 is the final-fragment bit and the low four bits are the
                // opcode. In the second byte, 0x80 is the mask bit and the low seven bits are the
                // length.
                int first = input.readUnsignedByte();
                int second = input.readUnsignedByte();
                int opcode = first & 0x0F;
                long length = second & 0x7F;
                // A length of 126 means a 16-bit length follows, and 127 means a 64-bit length
                // follows. For example, 0x7E followed by 0x01 0x00 gives 256.
                if (length == 126) {
                    length = input.readUnsignedShort();
                } else if (length == 127) {
                    length = input.readLong();
                }
                byte[] mask = null;
                if ((second & 0x80) != 0) {
                    mask = new byte[4];
                    input.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                input.readFully(payload);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        // Unmasking XORs each byte with mask[i % 4]. For example, byte 5 uses
                        // mask[1].
                        payload[i] ^= mask[i % 4];
                    }
                }
                // A close frame from the server shuts the socket without sending a close frame
                // back.
                if (opcode == 8) {
                    this.shutdown();
                    if (this.state == 3) {
                        this.state = 4;
                        this.event(4);
                    }
                    return;
                } else if (opcode == 9) {
                    // A ping is answered with a pong carrying the same payload, written from this
                    // thread.
                    this.writeFrame(10, payload);
                } else if (opcode == 0 || opcode == 1) {
                    message.write(payload);
                    // A set final bit completes the message. For example, "ab" without the final
                    // bit followed by a continuation "c" with it queues "abc".
                    if ((first & 0x80) != 0) {
                        G2ffClient owner = this.client;
                        if (owner != null) {
                            owner.replyQueue.add(new String(message.toByteArray(), StandardCharsets.UTF_8));
                        }
                        // The buffer is reset even with no client, so the next message starts
                        // empty.
                        message.reset();
                    }
                }
            }
        } catch (IOException e) {
            this.shutdown();
            // close() sets state 4 before closing the socket, so a read failure caused by our own
            // close reports nothing.
            if (this.state == 3) {
                this.state = 4;
                this.event(7);
            }
        }
    }

    /** Sends one text message; false when the connection is not open or the write fails. */
    public final boolean send(String text) {
        // Returns false without an event when text is null or the state is not 3.
        if (this.state != 3 || text == null) {
            return false;
        }
        try {
            this.writeFrame(1, text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogAndJsonUtils.log(LogLevel.Error, 2, "ServerConnector", "Send Exception: %s", new Object[]{e});
            // The failure reports event 8, but state stays 3 and the socket is left as it is.
            this.event(8);
            return false;
        }
    }

    public final void close() {
        // The old state is captured before setting 4, so receive stops its loop and its catch
        // skips event 7.
        boolean open = this.state == 3;
        this.state = 4;
        if (open) {
            try {
                // An empty close frame is sent only when the connection was open.
                this.writeFrame(8, new byte[0]);
            } catch (IOException e) {
                // the socket is closed below either way
            }
        }
        this.shutdown();
    }

    /**
     * This method is synchronized, so a pong from the socket thread and a send from the caller
     * never interleave their bytes.
     */
    private synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
        OutputStream out = this.output;
        if (out == null) {
            throw new IOException("Not connected");
        }
        // The extra 14 bytes cover the largest header: two bytes, an eight-byte length and a
        // four-byte mask.
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 14);
        // The final bit is always set, so outgoing messages are never fragmented.
        frame.write(0x80 | opcode);
        // Length encoding examples: 125 becomes 0xFD, 300 becomes 0xFE 0x01 0x2C, and 70000
        // becomes 0xFF followed by eight big-endian bytes. Each first byte carries the mask bit.
        if (payload.length < 126) {
            frame.write(0x80 | payload.length);
        } else if (payload.length < 65536) {
            frame.write(0x80 | 126);
            frame.write(payload.length >>> 8);
            frame.write(payload.length);
        } else {
            frame.write(0x80 | 127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >>> shift));
            }
        }
        // Each frame gets a fresh random mask, and every client frame is masked.
        byte[] mask = new byte[4];
        this.random.nextBytes(mask);
        frame.write(mask);
        for (int i = 0; i < payload.length; i++) {
            frame.write(payload[i] ^ mask[i % 4]);
        }
        out.write(frame.toByteArray());
        out.flush();
    }

    private void shutdown() {
        Socket current = this.socket;
        // output is cleared before the close, so any later writeFrame fails with "Not connected".
        this.output = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void event(int code) {
        G2ffClient owner = this.client;
        if (owner != null) {
            owner.onConnectionEvent(this, code);
        }
    }

    /**
     * Reads one byte at a time, so no bytes past the headers are buffered away from the frame
     * reader.
     */
    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // CR bytes are dropped and LF ends the line. null is returned only at end of stream with
        // nothing read, so a final unterminated line is still returned.
        while ((c = input.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }
}
