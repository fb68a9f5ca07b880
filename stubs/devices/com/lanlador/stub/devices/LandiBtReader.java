/*
 * Stand-in for the Landi Bluetooth card reader at its SPP socket's streams, not the vendor's code.
 * It speaks the three link framings of the com.landicorp.bluetooth SDK: ACK (frames
 * 02|type|seq(2)|len(2)|data|LRC|03, every 'D' answered by an 'A' numbered seq+1, a bad LRC by
 * an 'N'), NO_ACK (the same frames, no acknowledgements) and RAW (the bytes as they are). In a
 * data frame it takes either a command APDU (FF INS P1 P2 Lc(2) data), answered from the card
 * the run gives it, or the firmware download of com.landicorp.download ('P'+type, 06 + CRC +
 * length, the 2048-byte blocks, 60 55 55 55 55), whose file it keeps and checks by CRC-16.
 */
package com.lanlador.stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class LandiBtReader {
    public enum Framing { ACK, NO_ACK, RAW }

    private final Framing framing;
    private final String serial;
    private final String pan;
    private final String track2;
    private final String expiry;
    private OutputStream toHost;
    /** Kept from link to link, as a reader that stays on goes on numbering its data frames. */
    private static int seq;
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();

    /** Download in progress: type letter, announced CRC and length, blocks per 4096-byte frame. */
    private char loadType;
    private int loadCrc = -1;
    private int loadLen;
    private TreeMap<Integer, ByteArrayOutputStream> loadFrames = new TreeMap<>();
    private final Map<Character, byte[]> files = new HashMap<>();
    private int badFrames;

    public LandiBtReader(Framing framing, String serial, String pan, String track2, String expiry) {
        this.framing = framing;
        this.serial = serial;
        this.pan = pan;
        this.track2 = track2;
        this.expiry = expiry;
    }

    /** Plugs the reader into the socket's streams and starts answering. */
    public void attach(BluetoothSocket socket) {
        toHost = shadowOf(socket).getInputStreamFeeder();
        final InputStream fromHost = shadowOf(socket).getOutputStreamSink();
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (true) {
                try {
                    int n = fromHost.read(buf);
                    if (n < 0) {
                        return;
                    }
                    receive(buf, n);
                } catch (IOException e) {
                    // A pipe reports "write end dead" once the host thread that wrote last has
                    // ended; the link itself stays up until the host closes it.
                    if (String.valueOf(e.getMessage()).contains("closed")) {
                        return;
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "landi-bt-reader");
        t.setDaemon(true);
        t.start();
    }

    /** The file a completed download of this type left in the reader, or null. */
    public synchronized byte[] file(char type) {
        return files.get(type);
    }

    /** Frames dropped for a wrong STX, LRC or ETX. */
    public synchronized int badFrames() {
        return badFrames;
    }

    private synchronized void receive(byte[] buf, int n) throws IOException {
        // A firmware download is framed and acknowledged on every link; on a raw link its frames
        // are told from commands by the STX a command APDU (CLA FF) never starts with.
        if (framing == Framing.RAW && rx.size() == 0 && buf[0] != 0x02) {
            byte[] cmd = new byte[n];
            System.arraycopy(buf, 0, cmd, 0, n);
            toHost.write(apdu(cmd));
            toHost.flush();
            return;
        }
        rx.write(buf, 0, n);
        byte[] b = rx.toByteArray();
        int p = 0;
        while (b.length - p >= 8) {
            if (b[p] != 0x02) {
                badFrames++;
                p++;
                continue;
            }
            int len = ((b[p + 4] & 0xFF) << 8) | (b[p + 5] & 0xFF);
            if (b.length - p < len + 8) {
                break;
            }
            byte lrc = 0;
            for (int i = p + 1; i < p + 6 + len; i++) {
                lrc ^= b[i];
            }
            int number = ((b[p + 2] & 0xFF) << 8) | (b[p + 3] & 0xFF);
            byte type = b[p + 1];
            boolean good = lrc == b[p + 6 + len] && b[p + 7 + len] == 0x03;
            byte[] data = new byte[len];
            System.arraycopy(b, p + 6, data, 0, len);
            p += len + 8;
            if (!good) {
                badFrames++;
                if (acks(data)) {
                    send('N', number + 1, new byte[0]);
                }
                continue;
            }
            if (type == 'D') {
                if (acks(data)) {
                    send('A', number + 1, new byte[0]);
                }
                byte[] answer = command(data);
                if (answer != null) {
                    send('D', seq, answer);
                    seq = (seq + 8) & 0xFFFF;
                }
            }
        }
        rx.reset();
        rx.write(b, p, b.length - p);
    }

    /** The ACK link acknowledges every data frame; the others only the download's. */
    private boolean acks(byte[] data) {
        return framing == Framing.ACK || loadType != 0
                || (data.length == 2 && data[0] == 'P') || (data.length == 3 && (data[0] & 0xFF) == 0x70);
    }

    private void send(char type, int number, byte[] data) throws IOException {
        byte[] f = new byte[data.length + 8];
        f[0] = 0x02;
        f[1] = (byte) type;
        f[2] = (byte) (number >> 8);
        f[3] = (byte) number;
        f[4] = (byte) (data.length >> 8);
        f[5] = (byte) data.length;
        System.arraycopy(data, 0, f, 6, data.length);
        byte lrc = 0;
        for (int i = 1; i < data.length + 6; i++) {
            lrc ^= f[i];
        }
        f[data.length + 6] = lrc;
        f[data.length + 7] = 0x03;
        toHost.write(f);
        toHost.flush();
    }

    /** The answer to one data frame, or null where the link's ACK is the whole answer. */
    private byte[] command(byte[] d) {
        boolean finish = d.length == 5 && (d[0] & 0xFF) == 0x60;
        if (loadType != 0 && loadCrc >= 0 && !finish && (received() < loadLen || d.length == 4)) {
            // a block: frame number (2), last-block flag, 0, then up to 2048 bytes (maybe none)
            int frame = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
            ByteArrayOutputStream part = loadFrames.get(frame);
            if (part == null) {
                loadFrames.put(frame, part = new ByteArrayOutputStream());
            }
            part.write(d, 4, d.length - 4);
            return null;
        }
        if (d.length == 3 && (d[0] & 0xFF) == 0x70) {
            return null; // the whole file's CRC ahead of a download: the ACK answers it
        }
        if (d.length == 2 && d[0] == 'P') {
            loadType = (char) d[1];
            int done = 0;
            for (ByteArrayOutputStream part : loadFrames.values()) {
                done += part.size() == 4096 ? 1 : 0;
            }
            int crc = loadCrc < 0 ? 0 : loadCrc;
            int frames = loadCrc < 0 ? 0xFFFF : done;
            return new byte[] {0x50, (byte) (crc >> 8), (byte) crc, (byte) (frames >> 8), (byte) frames};
        }
        if (d.length == 7 && d[0] == 0x06 && loadType != 0) {
            int crc = ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
            if (crc != loadCrc) {
                loadFrames = new TreeMap<>();
            }
            loadCrc = crc;
            loadLen = ((d[3] & 0xFF) << 24) | ((d[4] & 0xFF) << 16) | ((d[5] & 0xFF) << 8) | (d[6] & 0xFF);
            return new byte[] {0x06};
        }
        if (finish) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (ByteArrayOutputStream part : loadFrames.values()) {
                all.write(part.toByteArray(), 0, part.size());
            }
            byte[] file = all.toByteArray();
            if (loadType != 0 && file.length == loadLen && crc16(file) == loadCrc) {
                files.put(loadType, file);
            }
            loadType = 0;
            loadCrc = -1;
            loadFrames = new TreeMap<>();
            return null;
        }
        return apdu(d);
    }

    private int received() {
        int n = 0;
        for (ByteArrayOutputStream part : loadFrames.values()) {
            n += part.size();
        }
        return n;
    }

    /** FF 00 04: the serial number; FF 01 01: the swiped card's track 2 and expiry; else 6D00. */
    private byte[] apdu(byte[] c) {
        if (c.length < 4 || (c[0] & 0xFF) != 0xFF) {
            return new byte[] {0x6E, 0x00};
        }
        String body;
        if (c[1] == 0x00 && c[2] == 0x04) {
            body = serial;
        } else if (c[1] == 0x01 && c[2] == 0x01) {
            if (!track2.startsWith(pan) || !track2.substring(pan.length() + 1).startsWith(expiry)) {
                return new byte[] {0x6F, 0x00};
            }
            body = track2;
        } else {
            return new byte[] {0x6D, 0x00};
        }
        byte[] v = body.getBytes();
        byte[] r = new byte[v.length + 2];
        System.arraycopy(v, 0, r, 0, v.length);
        r[v.length] = (byte) 0x90;
        r[v.length + 1] = 0x00;
        return r;
    }

    /** CRC-16/CCITT, start FFFF, as the reader checks a loaded file. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
