package com.pos.sdk.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mPOS card reader behind MposApi.pipeStreams, not the vendor's code. It reads
 * the SDK's frames from the link, checks each frame's CRC, answers a good frame with a status
 * frame "00" (a bad one with "01", which makes the SDK send it again), runs the command and sends
 * the answer in a data frame with the same sequence number. The answers come from the card the
 * run gives it: device info, PIN-pad echo, card description (swiped, inserted or tapped), PIN
 * entry, PBOC/qPBOC start and end, and LCD text.
 */
public final class MposReaderStandIn {
    public static final int SWIPE = 1;
    public static final int INSERT = 2;
    public static final int TAP = 4;

    private static final Charset GBK = Charset.forName("GBK");

    /** The card the run presents to the reader. */
    public static final class Card {
        final int entry;
        final String pan;
        final String track2;
        final String expiry;
        final String pin;

        /**
         * @param entry  SWIPE, INSERT or TAP
         * @param track2 track 2 as read from the stripe, PAN=YYMM...
         * @param expiry YYMM
         * @param pin    the PIN the cardholder types, or null to bypass
         */
        public Card(int entry, String pan, String track2, String expiry, String pin) {
            this.entry = entry;
            this.pan = pan;
            this.track2 = track2;
            this.expiry = expiry;
            this.pin = pin;
        }
    }

    private final ChunkPipe toSdk = new ChunkPipe();
    private final ChunkPipe fromSdk = new ChunkPipe();
    private final String serialNumber;
    private final Card card;
    private final List<String> screen = new ArrayList<String>();
    private final Thread worker;
    private volatile String lastAmount;

    public MposReaderStandIn(String serialNumber, Card card) {
        this.serialNumber = serialNumber;
        this.card = card;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "mpos-reader-stand-in");
        worker.setDaemon(true);
        worker.start();
    }

    /** What the SDK reads: the reader's side of the socket. */
    public InputStream sdkInput() {
        return toSdk.input;
    }

    /** What the SDK writes to. */
    public OutputStream sdkOutput() {
        return fromSdk.output;
    }

    /** The lines the last LCD command put on the reader's screen. */
    public synchronized List<String> screen() {
        return new ArrayList<String>(screen);
    }

    /** The amount (9F02, minor units) of the last PBOC or qPBOC start. */
    public String lastAmount() {
        return lastAmount;
    }

    public void close() {
        fromSdk.close();
        toSdk.close();
    }

    private void serve() {
        InputStream in = fromSdk.input;
        try {
            while (true) {
                byte[] head = readFully(in, 8);
                if (head == null) {
                    return;
                }
                int length = (head[6] & 0xFF) << 8 | (head[7] & 0xFF);
                byte[] rest = readFully(in, length + 3);
                if (rest == null) {
                    return;
                }
                byte[] frame = new byte[8 + rest.length];
                System.arraycopy(head, 0, frame, 0, 8);
                System.arraycopy(rest, 0, frame, 8, rest.length);
                handleFrame(frame);
            }
        } catch (IOException e) {
            // link closed
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buffer = new byte[n];
        int got = 0;
        while (got < n) {
            int r = in.read(buffer, got, n - got);
            if (r < 0) {
                return null;
            }
            got += r;
        }
        return buffer;
    }

    private void handleFrame(byte[] frame) {
        int n = frame.length;
        byte seq = frame[9];
        boolean wellFormed = frame[0] == 4 && frame[1] == 4 && frame[2] == 4 && frame[3] == 0
                && frame[4] == 2 && frame[5] == 0 && frame[n - 3] == 3;
        int crc = crc16(frame, 3, n - 2);
        boolean crcGood = (frame[n - 2] & 0xFF) == (crc >> 8 & 0xFF) && (frame[n - 1] & 0xFF) == (crc & 0xFF);
        if (frame[8] == 1) {
            // the SDK's status frame for an answer of ours: nothing more to do
            return;
        }
        if (!wellFormed || !crcGood) {
            send(statusFrame(seq, '1'));
            return;
        }
        send(statusFrame(seq, '0'));
        int command = (frame[10] & 0xFF) << 8 | (frame[11] & 0xFF);
        byte[] data = new byte[n - 15];
        System.arraycopy(frame, 12, data, 0, data.length);
        send(dataFrame(seq, frame[10], frame[11], answer(command, data)));
    }

    private byte[] answer(int command, byte[] data) {
        switch (command) {
            case 0xB1D4:
                // PIN-pad echo: status OK and the value sent
                return new byte[]{0, data.length > 0 ? data[0] : 0};
            case 0xF1D1:
                return deviceInfo();
            case 0xD1D1:
                return cardDescription();
            case 0xB1D2:
                return pinEntry(data);
            case 0xA1D8:
                showItems(data);
                return new byte[]{0};
            case 0xA1D9:
                showLines(data);
                return new byte[]{0};
            case 0x1C04:
            case 0x1C07:
                return startPboc(data);
            default:
                // END_PBOC and anything else: done, no data
                return new byte[0];
        }
    }

    private byte[] deviceInfo() {
        byte[] info = new byte[78];
        info[0] = 0;
        info[1] = 0x01;
        putText(info, 2, 16, "MPOS STAND-IN");
        putText(info, 18, 20, "HW1.0");
        putText(info, 38, 20, serialNumber);
        putText(info, 58, 20, "BOOT1.0");
        return info;
    }

    private static void putText(byte[] to, int offset, int size, String text) {
        byte[] bytes = text.getBytes(GBK);
        for (int i = 0; i < size; i++) {
            to[offset + i] = i < bytes.length ? bytes[i] : (byte) ' ';
        }
    }

    private byte[] cardDescription() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(card.entry);
        if (card.entry == INSERT) {
            // a chip card is read by PBOC, not described here
            return out.toByteArray();
        }
        byte[] pan = bcd(card.pan, 19);
        out.write(pan, 0, pan.length);
        writeBlock(out, new byte[0]);
        writeBlock(out, card.track2.getBytes(GBK));
        writeBlock(out, card.expiry.getBytes(GBK));
        return out.toByteArray();
    }

    private byte[] pinEntry(byte[] data) {
        // header: timeout (2), type, x, mode, then 20 bytes of PAN as BCD padded with F
        StringBuilder pan = new StringBuilder();
        for (int i = 5; i < data.length; i++) {
            int high = data[i] >> 4 & 0xF;
            int low = data[i] & 0xF;
            if (high > 9) {
                break;
            }
            pan.append((char) ('0' + high));
            if (low > 9) {
                break;
            }
            pan.append((char) ('0' + low));
        }
        if (card.pin == null) {
            // bypassed: status -1, no PIN block
            return new byte[]{(byte) 0xFF, 0, 0};
        }
        byte[] block = pinBlock(card.pin, pan.toString());
        byte[] answer = new byte[3 + block.length];
        answer[2] = (byte) block.length;
        System.arraycopy(block, 0, answer, 3, block.length);
        return answer;
    }

    /** ISO 9564 format 0: the PIN field XOR the 12 rightmost PAN digits before the check digit. */
    private static byte[] pinBlock(String pin, String pan) {
        StringBuilder pinField = new StringBuilder("0").append(Integer.toHexString(pin.length())).append(pin);
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        String digits = pan.substring(0, pan.length() - 1);
        String panField = "0000" + digits.substring(digits.length() - 12);
        byte[] a = bcd(pinField.toString(), 8);
        byte[] b = bcd(panField, 8);
        for (int i = 0; i < 8; i++) {
            a[i] ^= b[i];
        }
        return a;
    }

    private synchronized void showItems(byte[] data) {
        // count, max length, then per item: font size, align/reverse, length, GB2312 text
        screen.clear();
        int pos = 2;
        for (int i = 0; i < (data[0] & 0xFF); i++) {
            int length = data[pos + 2] & 0xFF;
            screen.add(new String(data, pos + 3, length, GBK));
            pos += 3 + length;
        }
    }

    private synchronized void showLines(byte[] data) {
        // count, then per line: x (2), y (2), font, fore, back, align/reverse, length, text
        screen.clear();
        int pos = 1;
        for (int i = 0; i < (data[0] & 0xFF); i++) {
            int length = data[pos + 8] & 0xFF;
            screen.add(new String(data, pos + 9, length, GBK));
            pos += 9 + length;
        }
    }

    private byte[] startPboc(byte[] data) {
        // two length bytes, then the terminal's TLV data
        int length = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
        String amount = findTag(data, 2, 2 + length, 0x9F02);
        lastAmount = amount == null ? null : amount.replaceFirst("^0+(?=.)", "");
        if (card.entry == SWIPE) {
            // no chip to talk to
            return new byte[0];
        }
        String track2Equivalent = card.track2.replace('=', 'D');
        byte[] publicData = bcd(track2Equivalent, (track2Equivalent.length() + 1) / 2);
        ByteArrayOutputStream chip = new ByteArrayOutputStream();
        writeTlv(chip, 0x5A, bcd(card.pan, (card.pan.length() + 1) / 2));
        writeTlv(chip, 0x57, publicData);
        YearMonth month = YearMonth.of(2000 + Integer.parseInt(card.expiry.substring(0, 2)),
                Integer.parseInt(card.expiry.substring(2, 4)));
        writeTlv(chip, 0x5F24, bcd(card.expiry + month.atEndOfMonth().getDayOfMonth(), 3));
        if (amount != null) {
            writeTlv(chip, 0x9F02, bcd(amount, 6));
        }
        if (card.pin != null) {
            writeTlv(chip, 0xDF36, pinBlock(card.pin, card.pan));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBlock(out, publicData);
        writeBlock(out, chip.toByteArray());
        return out.toByteArray();
    }

    /** The value of the first element with the tag, as decimal/hex digits, or null. */
    private static String findTag(byte[] data, int from, int to, int wanted) {
        int pos = from;
        while (pos < to) {
            int tag = data[pos++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = tag << 8 | (data[pos++] & 0xFF);
            }
            int length = data[pos++] & 0xFF;
            if (length == 0x81) {
                length = data[pos++] & 0xFF;
            } else if (length == 0x82) {
                length = (data[pos] & 0xFF) << 8 | (data[pos + 1] & 0xFF);
                pos += 2;
            }
            if (tag == wanted) {
                StringBuilder sb = new StringBuilder();
                for (int i = pos; i < pos + length; i++) {
                    sb.append(String.format("%02X", data[i] & 0xFF));
                }
                return sb.toString();
            }
            pos += length;
        }
        return null;
    }

    private static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag & 0xFF);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] value) {
        out.write(value.length >> 8);
        out.write(value.length & 0xFF);
        out.write(value, 0, value.length);
    }

    /** Digits (and hex letters) packed two to a byte, padded with F to size bytes. */
    private static byte[] bcd(String digits, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size * 2; i++) {
            int nibble = i < digits.length() ? Character.digit(digits.charAt(i), 16) : 0xF;
            out[i / 2] |= (byte) (i % 2 == 0 ? nibble << 4 : nibble);
        }
        return out;
    }

    private static byte[] statusFrame(byte seq, char second) {
        byte[] frame = {4, 4, 4, 0, 2, 0, 0, 4, 1, seq, '0', (byte) second, 3, 0, 0};
        int crc = crc16(frame, 3, 13);
        frame[13] = (byte) (crc >> 8);
        frame[14] = (byte) crc;
        return frame;
    }

    private static byte[] dataFrame(byte seq, byte cmd0, byte cmd1, byte[] data) {
        byte[] frame = new byte[data.length + 15];
        frame[0] = 4;
        frame[1] = 4;
        frame[2] = 4;
        frame[4] = 2;
        frame[6] = (byte) ((data.length + 4) >> 8);
        frame[7] = (byte) (data.length + 4);
        frame[9] = seq;
        frame[10] = cmd0;
        frame[11] = cmd1;
        System.arraycopy(data, 0, frame, 12, data.length);
        frame[12 + data.length] = 3;
        int crc = crc16(frame, 3, 13 + data.length);
        frame[13 + data.length] = (byte) (crc >> 8);
        frame[14 + data.length] = (byte) crc;
        return frame;
    }

    /** CRC-16, polynomial x^16 + x^12 + x^5 + 1, start value 0, over bytes from..to-1. */
    private static int crc16(byte[] bytes, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1 ^ 0x1021) & 0xFFFF : crc << 1 & 0xFFFF;
            }
        }
        return crc;
    }

    private void send(byte[] frame) {
        try {
            toSdk.output.write(frame);
        } catch (IOException e) {
            // link closed
        }
    }
}
