/*
 * Wraps one TCP client socket. connect() opens it, reconnectStreams() wraps its streams in
 * buffered streams, readPacket() reads length-prefixed frames, sendText() writes ASCII text in
 * chunks, and disconnect() closes everything. isConnected() needs both streams as well as a
 * connected socket, so connect() must be followed by reconnectStreams() before a ReceiveThread
 * will read anything. The public state field is an int code shared with ReceiveThread: 1 at
 * construction, 3 after a successful connect, 9 when the socket could not be opened, 4 after
 * disconnect, and 5, 6 or 7 when the receive loop ends.
 */
package app.net.tcp;

import android.support.v4.media.MiscUtils;
import android.support.v4.media.session.g_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import app.stream.FreeInfoStream;

public final class SocketConnection {

    public FreeInfoStream task;
    public Socket socket;
    public int state;
    public BufferedInputStream inputStream;
    public BufferedOutputStream outputStream;
    public String host;
    public int port;
    /**
     * Socket read timeout in milliseconds, applied by connect(); a read that blocks longer throws
     * SocketTimeoutException, which ends ReceiveThread's loop with state 6.
     */
    public int timeout;
    /**
     * Requested socket buffer sizes of 1 MiB each (1024 * 1024 bytes), applied by connect() once
     * the socket is open.
     */
    public final int recvBufferSize;
    public final int sendBufferSize;
    /**
     * Set by ReceiveThread on the first delivered payload and cleared by disconnect(); on a null
     * read it decides between state 5 and state 6.
     */
    public boolean receiving;
    public ReceiveThread receiveThread;
    /**
     * Raw list of byte[] payloads filled by ReceiveThread; both adding and clearing synchronize on
     * the list itself.
     */
    public ArrayList pendingData;
    public final MiscUtils helper;

    public SocketConnection() {
        this.state = 1;
        this.inputStream = null;
        this.outputStream = null;
        this.host = "";
        this.port = -1;
        this.timeout = 30000;
        this.recvBufferSize = 1024 * 1024;
        this.sendBufferSize = 1024 * 1024;
        this.receiving = false;
        this.receiveThread = null;
        this.pendingData = new ArrayList<>();
        this.helper = new MiscUtils();
    }

    /**
     * Needs a socket from connect() and returns false without one. It interrupts and drops any
     * running receive thread, closes the old streams (ignoring errors), then takes new buffered
     * streams from the socket, returning true only when both were obtained.
     */
    public final boolean reconnectStreams() {
        if (this.socket != null) {
            if (this.inputStream != null) {
                try {
                    Thread tpT = this.receiveThread;
                    if (tpT != null && tpT.isAlive()) {
                        this.receiveThread.interrupt();
                    }
                    this.receiveThread = null;
                    this.inputStream.close();
                } catch (IOException ex1) {
                    // ignore
                }
            }

            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex2) {
                    // ignore
                }
            }

            this.inputStream = null;
            this.outputStream = null;
            try {
                // A failure on either stream leaves both null, so isConnected() stays false rather
                // than seeing half a pair.
                this.inputStream = new BufferedInputStream(this.socket.getInputStream());
                this.outputStream = new BufferedOutputStream(this.socket.getOutputStream());
            } catch (IOException ioException) {
                ioException.printStackTrace();
                this.inputStream = null;
                this.outputStream = null;
            }
            if (this.inputStream != null && this.outputStream != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Closes any earlier socket, then opens a blocking connection to host:port. An unresolvable
     * host or a connect error leaves socket null, sets state 9 and returns false. On success the
     * timeout and buffer sizes are applied and state becomes 3. A SocketException while applying
     * them returns false and leaves state unchanged. No streams are created here.
     */
    public final boolean connect() {
        Socket previous = this.socket;
        if (previous != null) {
            try {
                previous.close();
            } catch (IOException ioException) {
                // ignore
            }
        }
        this.socket = null;
        boolean b = false;

        try {
            (this.socket = new Socket(InetAddress.getByName(this.host), this.port)).setTcpNoDelay(true);
            this.socket.setReuseAddress(false);
        } catch (UnknownHostException unknownHostException) {
            unknownHostException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        Socket tp = this.socket;
        if (tp != null && tp.isConnected()) {
            try {
                this.socket.setSoTimeout(this.timeout);
                this.socket.setReceiveBufferSize(this.recvBufferSize);
                this.socket.setSendBufferSize(this.sendBufferSize);
                this.state = 3;
                b = true;
            } catch (SocketException socketException) {
                socketException.printStackTrace();
            }
        } else {
            this.state = 9;
        }

        return b;
    }

    /**
     * Sets state 4 and clears receiving before closing anything. Every close step checks for null
     * and ignores IOException, so a second call finds nothing left to close.
     */
    public final void disconnect() {
        this.state = 4;
        this.receiving = false;
        if (this.inputStream != null) {
            try {
                Thread tpR = this.receiveThread;
                if (tpR != null && tpR.isAlive()) {
                    this.receiveThread.interrupt();
                }
                this.receiveThread = null;
                this.inputStream.close();
            } catch (IOException error1) {
                // ignore
            }
        }
        OutputStream outputStream = this.outputStream;
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException error2) {
                // ignore
            }
        }
        this.inputStream = null;
        this.outputStream = null;
        Socket tpS = this.socket;
        if (tpS != null) {
            try {
                tpS.close();
            } catch (IOException error3) {
                // ignore
            }
        }
        this.socket = null;

        synchronized (this.pendingData) {
            this.pendingData.clear();
        }
    }

    public final boolean isConnected() {
        Socket tp = this.socket;
        return tp != null && tp.isConnected() && this.inputStream != null && this.outputStream != null;
    }

    /**
     * Reads one frame: a 2-byte little-endian length, then that many body bytes. Returns null when
     * there is no input stream, when the length stays zero or the header ends early, or when the
     * stream ends mid-body; other IOExceptions from the later reads propagate.
     */
    public final byte[] readPacket() throws IOException {
        BufferedInputStream is = this.inputStream;
        byte[] packet = null;
        if (is == null) {
            return null;
        }
        byte[] packet2 = new byte[2];
        byte[] packet4 = new byte[4];
        int off = 0;
        int headerRead = 0;
        while (headerRead < 2) {
            try {
                int read = this.inputStream.read(packet2, headerRead, 2 - headerRead);
                if (read != -1) {
                    headerRead += read;
                    continue;
                }
            } catch (SocketTimeoutException timeoutException) {
                // A read timeout reaches the caller, as from the reads below, so no frame is split.
                throw timeoutException;
            } catch (IOException ioException) {
                // Any other IOException here resets the count and falls through to the 4-byte
                // path.
                headerRead = 0;
            }
            break;
        }
        // Packet length is a little-endian 16-bit header
        int len;
        if (headerRead == 2) {
            // Worked example: header bytes 0x10, 0x02 give 0x10 | 0x02 << 8 = 528 body bytes.
            len = packet2[0] & 0xff | (packet2[1] & 0xff) << 8;
        } else {
            len = 0;
        }

        // A zero length, or a header cut short, makes the method keep reading until 4 header bytes
        // are held, keeping what was already read; the length is then taken from the first two of
        // them, and no body is read if it is still zero.
        if (len == 0) {
            packet4[0] = packet2[0];
            packet4[1] = packet2[1];
            int read;
            for (; headerRead < 4; headerRead += read) {
                read = this.inputStream.read(packet4, headerRead, 4 - headerRead);
                // End of stream stops the header read with len still 0, so null is returned.
                if (read == -1) {
                    break;
                }
            }
            if (headerRead == 4) {
                len = packet4[0] & 0xff | (packet4[1] & 0xff) << 8;
            }
        }
        if (len > 0) {
            packet = new byte[len];
            int read;
            // Loops because one read may return fewer bytes than asked for.
            for (; off < len; off += read) {
                read = this.inputStream.read(packet, off, len - off);
                // End of stream in the middle of the body returns null, as the frame is
                // incomplete.
                if (read == -1) {
                    return null;
                }
            }
            return packet;
        }

        return packet;
    }

    /**
     * Returns false without sending anything when g_2.n(text) holds or the connection is not fully
     * up. Otherwise the text is encoded as ASCII and written in chunks of at most 1024 bytes, each
     * flushed at once, and true is returned after the last chunk.
     */
    public final boolean sendText(String text) {
        boolean empty = g_2.n(text);
        boolean b5 = false;
        if (!empty && this.isConnected() && this.outputStream != null) {
            try {
                byte[] bytes = text.getBytes("ASCII");
                int offset = 0;
                do {
                    int remaining = bytes.length - offset;
                    int chunk = 1024;
                    if (remaining <= 1024) {
                        chunk = remaining;
                    }
                    // A leading CRLF is sent on its own
                    if (remaining > 2 && bytes[offset] == 13 && bytes[offset + 1] == 10) {
                        chunk = 2;
                    }

                    this.outputStream.write(bytes, offset, chunk);
                    this.outputStream.flush();
                    offset += chunk;
                } while (offset < bytes.length);
                return true;
            } catch (UnsupportedEncodingException ue) {
                ue.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }

        return b5;
    }
}
