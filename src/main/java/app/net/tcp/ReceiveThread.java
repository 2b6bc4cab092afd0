/*
 * Runs the receive loop for one SocketConnection on its own thread. It reads length-framed
 * packets, inflates gzip ones, and queues each non-empty payload on the connection's pendingData
 * list. For each payload it wakes waiters and, when the connection's task has no live worker,
 * starts a ConnectionManager. The loop ends on a read error, a null read, an empty or undecodable
 * packet, or when the connection stops reporting connected, and each exit records a state on the
 * connection. That state picks a status code that may be scheduled to the task as a StatusTask,
 * and then the connection is disconnected.
 */
package app.net.tcp;

import androidx.fragment.app.IntEnums;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import app.api.MarketUtils;
import app.stream.ConnectionManager;
import app.stream.FreeInfoStream;
import app.stream.StatusTask;

public final class ReceiveThread extends Thread {
    public final SocketConnection connection;

    public ReceiveThread(SocketConnection connection) {
        super("tcpRecv32Thread");
        this.connection = connection;
    }

    @Override
    public final void run() {
        SocketConnection tpSC;
        int code;

        while (true) {
            tpSC = this.connection;
            // Default status code, reset on each pass; of the switch cases below, only ordinal 10
            // leaves it at 7.
            code = 7;
            // A connection that no longer reports connected ends the loop without writing state,
            // so the status below comes from whatever state it already held.
            if (!tpSC.isConnected()) {
                break;
            }
            // State recorded when no packet is obtained: 6 for a thrown read error, which includes
            // the socket read timeout, or for a null read after data has flowed; 5 for a null read
            // before any payload arrived.
            int s = 6;
            readFailed: {
                byte[] packetData;
                try {
                    packetData = tpSC.readPacket();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break readFailed;
                }
                if (packetData != null) {
                    if (packetData.length > 0) {
                        int tpLength = packetData.length;
                        // A "Z99" prefix marks a gzip-compressed payload
                        if (tpLength > 3 && packetData[0] == 90 && packetData[1] == 57 && packetData[2] == 57) {
                            GZIPInputStream gis = null;
                            try {
                                gis = new GZIPInputStream(new ByteArrayInputStream(Arrays.copyOfRange(packetData, 3, tpLength)));
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                // Reads in 1024-byte chunks until -1, so the inflated output can
                                // be any size.
                                while (true) {
                                    int read = gis.read(buffer, 0, 1024);
                                    if (read == -1) {
                                        break;
                                    }
                                    bos.write(buffer, 0, read);
                                }
                                bos.flush();
                                packetData = bos.toByteArray();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                // A corrupt gzip body becomes null and so ends the loop with state
                                // 7, the same as an empty packet.
                                packetData = null;
                            } finally {
                                if (gis != null) {
                                    try {
                                        gis.close();
                                    } catch (IOException ex) {
                                        // ignore
                                    }
                                }
                            }
                        }
                    } else {
                        packetData = null;
                    }
                    if (packetData != null && packetData.length > 0) {
                        // receiving stays true until disconnect() clears it, so later null reads
                        // record 6 rather than 5.
                        if (!tpSC.receiving) {
                            tpSC.receiving = true;
                        }
                        if (tpSC.pendingData == null) {
                            tpSC.pendingData = new ArrayList<>();
                        }
                        if (packetData.length > 0) {
                            // Adding and notifying under the list's own monitor matches the lock
                            // disconnect() takes to clear it, and wakes threads waiting on
                            // pendingData.
                            synchronized (tpSC.pendingData) {
                                tpSC.pendingData.add(packetData);
                                tpSC.pendingData.notifyAll();
                            }
                        }
                        FreeInfoStream fis = tpSC.task;
                        if (fis != null) {
                            Thread tpW = fis.worker;
                            // A live worker is left to take the new entry and the loop reads on; a
                            // new ConnectionManager is started only when the task has no live
                            // worker.
                            if (tpW != null && tpW.isAlive()) {
                                continue;
                            }
                            Thread worker = fis.worker;
                            if (worker != null && worker.isAlive()) {
                                fis.worker.interrupt();
                            }
                            fis.worker = null;
                            (fis.worker = new ConnectionManager(fis)).start();
                        }
                        continue;
                    }
                    tpSC.state = 7;
                    break;
                }
                if (!tpSC.receiving) {
                    s = 5;
                }
            }
            tpSC.state = s;
            break;
        }

        // No status is sent when IntEnums.same(state, 4) holds, for example after disconnect() has set
        // state 4. Code 1 is never scheduled. The other codes go out after 500 ms,
        // through MarketUtils.runDelayedInBackground.
        if (!IntEnums.same(tpSC.state, 4)) {
            FreeInfoStream fis = tpSC.task;
            if (fis != null) {
                // The state picks the status code: ordinals 0 to 3 give 1, 5 and 6 give 5, 8 gives
                // 11, 9 gives 12, 11 gives 8, 10 keeps 7, and any other ordinal gives 19.
                switch (IntEnums.ordinal(tpSC.state)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        code = 1;
                        break;
                    case 5:
                    case 6:
                        code = 5;
                        break;
                    case 8:
                        code = 11;
                        break;
                    case 9:
                        code = 12;
                        break;
                    case 10:
                        break;
                    case 11:
                        code = 8;
                        break;
                    default:
                        code = 19;
                        break;
                }
                if (code != 1) {
                    MarketUtils.runDelayedInBackground(new StatusTask(fis, fis, code), 500);
                }
            }
        }

        // disconnect() is called without waiting for the scheduled status; it sets state 4, closes
        // the streams and socket, and clears pendingData.
        tpSC.disconnect();
    }
}
