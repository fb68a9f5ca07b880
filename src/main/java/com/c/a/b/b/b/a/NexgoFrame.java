/*
 * Builds and parses a binary frame: three 0x04 bytes, a zero, a two-byte sub-version, a two-byte
 * big-endian length, a type byte, a code byte, a two-byte command, the body, a 0x03 tail byte and
 * a two-byte checksum. An outgoing instance comes from the four-argument constructor and is
 * serialized by getItems into one ResponseFrame, while buildPayload makes the 15-byte type-1 reply
 * for its code. An incoming instance starts from the one-argument constructor. createCommand is
 * fed successive reads, with PacketStateMap choosing its branch from the connection state.
 * setItems then joins the collected pieces, checks the checksum and extracts the body.
 */
package com.c.a.b.b.b.a;

import com.melnonex.sdk.device.comm.Transport;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.ConnectionState;
import com.melnonex.sdk.device.comm.command.Response;
import com.pos.sdk.hub.util.Checksum;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class NexgoFrame extends Response {

    /**
     * Two-byte command identifiers that go in frame bytes 10 and 11. Within this class only some
     * 0x1C entries are read, by the send constructor when it decides ackRequired.
     */
    public static final byte[] CMD_A101 = { (byte) 0xA1, (byte) 0x01 };
    public static final byte[] CMD_A106 = { (byte) 0xA1, (byte) 0x06 };
    public static final byte[] CMD_A1D7 = { (byte) 0xA1, (byte) 0xD7 };
    public static final byte[] CMD_A1D8 = { (byte) 0xA1, (byte) 0xD8 };
    public static final byte[] CMD_A1D9 = { (byte) 0xA1, (byte) 0xD9 };
    public static final byte[] CMD_A1DA = { (byte) 0xA1, (byte) 0xDA };

    public static final byte[] CMD_B1D1 = { (byte) 0xB1, (byte) 0xD1 };
    public static final byte[] CMD_B1D2 = { (byte) 0xB1, (byte) 0xD2 };
    public static final byte[] CMD_B1D3 = { (byte) 0xB1, (byte) 0xD3 };
    public static final byte[] CMD_B1D4 = { (byte) 0xB1, (byte) 0xD4 };

    public static final byte[] CMD_B1D0 = { (byte) 0xB1, (byte) 0xD0 };

    public static final byte[] CMD_C1D2 = { (byte) 0xC1, (byte) 0xD2 };
    public static final byte[] CMD_C1D3 = { (byte) 0xC1, (byte) 0xD3 };
    public static final byte[] CMD_C1D4 = { (byte) 0xC1, (byte) 0xD4 };
    public static final byte[] CMD_C1D5 = { (byte) 0xC1, (byte) 0xD5 };

    public static final byte[] CMD_D1D1 = { (byte) 0xD1, (byte) 0xD1 };
    public static final byte[] CMD_D1D2 = { (byte) 0xD1, (byte) 0xD2 };

    public static final byte[] CMD_E101 = { (byte) 0xE1, (byte) 0x01 };
    public static final byte[] CMD_E103 = { (byte) 0xE1, (byte) 0x03 };
    public static final byte[] CMD_E104 = { (byte) 0xE1, (byte) 0x04 };
    public static final byte[] CMD_E105 = { (byte) 0xE1, (byte) 0x05 };
    public static final byte[] CMD_E106 = { (byte) 0xE1, (byte) 0x06 };
    public static final byte[] CMD_E107 = { (byte) 0xE1, (byte) 0x07 };
    public static final byte[] CMD_E108 = { (byte) 0xE1, (byte) 0x08 };
    public static final byte[] CMD_E109 = { (byte) 0xE1, (byte) 0x09 };
    public static final byte[] CMD_E10A = { (byte) 0xE1, (byte) 0x0A };

    public static final byte[] CMD_F1D1 = { (byte) 0xF1, (byte) 0xD1 };
    public static final byte[] CMD_F1D2 = { (byte) 0xF1, (byte) 0xD2 };
    public static final byte[] CMD_F1D2_B = { (byte) 0xF1, (byte) 0xD2 };
    public static final byte[] CMD_F1D4 = { (byte) 0xF1, (byte) 0xD4 };
    public static final byte[] CMD_F1D5 = { (byte) 0xF1, (byte) 0xD5 };
    public static final byte[] CMD_F1D6 = { (byte) 0xF1, (byte) 0xD6 };
    public static final byte[] CMD_F1D7 = { (byte) 0xF1, (byte) 0xD7 };
    public static final byte[] CMD_F1D8 = { (byte) 0xF1, (byte) 0xD8 };
    public static final byte[] CMD_F1D9 = { (byte) 0xF1, (byte) 0xD9 };
    public static final byte[] CMD_F1DA = { (byte) 0xF1, (byte) 0xDA };
    public static final byte[] CMD_F1DB = { (byte) 0xF1, (byte) 0xDB };
    public static final byte[] CMD_F1DC = { (byte) 0xF1, (byte) 0xDC };
    public static final byte[] CMD_F1DD = { (byte) 0xF1, (byte) 0xDD };

    public static final byte[] CMD_1D02 = { (byte) 0x1D, (byte) 0x02 };
    public static final byte[] CMD_1D05 = { (byte) 0x1D, (byte) 0x05 };
    public static final byte[] CMD_1D08 = { (byte) 0x1D, (byte) 0x08 };
    public static final byte[] CMD_1D09 = { (byte) 0x1D, (byte) 0x09 };
    public static final byte[] CMD_1D02_B = { (byte) 0x1D, (byte) 0x02 };
    public static final byte[] CMD_1D01 = { (byte) 0x1D, (byte) 0x01 };
    public static final byte[] CMD_1C01 = { (byte) 0x1C, (byte) 0x01 };
    public static final byte[] CMD_1C02 = { (byte) 0x1C, (byte) 0x02 };
    public static final byte[] CMD_1C03 = { (byte) 0x1C, (byte) 0x03 };
    public static final byte[] CMD_1C04 = { (byte) 0x1C, (byte) 0x04 };
    public static final byte[] CMD_1C05 = { (byte) 0x1C, (byte) 0x05 };
    public static final byte[] CMD_1C06 = { (byte) 0x1C, (byte) 0x06 };
    public static final byte[] CMD_1C07 = { (byte) 0x1C, (byte) 0x07 };
    public static final byte[] CMD_1C08 = { (byte) 0x1C, (byte) 0x08 };
    public static final byte[] CMD_1C0B = { (byte) 0x1C, (byte) 0x0B };
    public static final byte[] CMD_1C0C = { (byte) 0x1C, (byte) 0x0C };
    public static final byte[] CMD_1C0D = { (byte) 0x1C, (byte) 0x0D };
    public static final byte[] CMD_1C0E = { (byte) 0x1C, (byte) 0x0E };
    public static final byte[] CMD_1C0F = { (byte) 0x1C, (byte) 0x0F };
    public static final byte[] CMD_1C09 = { (byte) 0x1C, (byte) 0x09 };
    public static final byte[] CMD_1C0A = { (byte) 0x1C, (byte) 0x0A };
    public static final byte[] CMD_1C0D_B = { (byte) 0x1C, (byte) 0x0D };
    public static final byte[] CMD_1C0B_B = { (byte) 0x1C, (byte) 0x0B };
    public static final byte[] CMD_1C0F_B = { (byte) 0x1C, (byte) 0x0F };
    public static final byte[] CMD_1C0E_B = { (byte) 0x1C, (byte) 0x0E };
    public static final byte[] CMD_1B49 = { (byte) 0x1B, (byte) 0x49 };
    public static final byte[] CMD_1B47 = { (byte) 0x1B, (byte) 0x47 };
    public static final byte[] CMD_1B46 = { (byte) 0x1B, (byte) 0x46 };
    public static final byte[] CMD_1BD4 = { (byte) 0x1B, (byte) 0xD4 };
    public static final byte[] CMD_1B53 = { (byte) 0x1B, (byte) 0x53 };
    public static final byte[] CMD_1B53_B = { (byte) 0x1B, (byte) 0x53 };
    public static final byte[] CMD_1BD1 = { (byte) 0x1B, (byte) 0xD1 };
    public static final byte[] CMD_1BD2 = { (byte) 0x1B, (byte) 0xD2 };
    public static final byte[] CMD_1FD1 = { (byte) 0x1F, (byte) 0xD1 };
    public static final byte[] CMD_1FD2 = { (byte) 0x1F, (byte) 0xD2 };
    public static final byte[] CMD_1FD3 = { (byte) 0x1F, (byte) 0xD3 };
    public static final byte[] CMD_1FD9 = { (byte) 0x1F, (byte) 0xD9 };
    public static final byte[] CMD_1FDA = { (byte) 0x1F, (byte) 0xDA };
    public static final byte[] CMD_1FDB = { (byte) 0x1F, (byte) 0xDB };
    public static final byte[] CMD_1FD8 = { (byte) 0x1F, (byte) 0xD8 };
    public static final byte[] CMD_1FDC = { (byte) 0x1F, (byte) 0xDC };
    public static final byte[] CMD_1A01 = { (byte) 0x1A, (byte) 0x01 };
    public static final byte[] CMD_1A02 = { (byte) 0x1A, (byte) 0x02 };
    public static final byte[] CMD_1A03 = { (byte) 0x1A, (byte) 0x03 };
    public static final byte[] CMD_1A04 = { (byte) 0x1A, (byte) 0x04 };
    /**
     * ASCII digit pairs. ASCII_00 is the status pair that validate expects and buildPayload writes
     * in bytes 10 and 11.
     */
    protected static final byte[] ASCII_00 = { (byte) '0', (byte) '0' };
    protected static final byte[] ASCII_01 = { (byte) '0', (byte) '1' };
    protected static final byte[] ASCII_02 = { (byte) '0', (byte) '2' };
    protected static final byte[] ASCII_03 = { (byte) '0', (byte) '3' };
    protected static final byte[] ASCII_04 = { (byte) '0', (byte) '4' };
    protected static final byte[] ASCII_05 = { (byte) '0', (byte) '5' };
    protected static final byte[] ASCII_06 = { (byte) '0', (byte) '6' };
    protected static final byte[] ASCII_07 = { (byte) '0', (byte) '7' };
    protected static final byte[] ASCII_08 = { (byte) '0', (byte) '8' };
    protected static final byte[] ASCII_09 = { (byte) '0', (byte) '9' };
    /**
     * Inclusive bounds for the second status digit, so a type-1 frame passes isValidFrame only
     * with status "00" through "09".
     */
    private static final byte[] ASCII_00_LOW = { (byte) '0', (byte) '0' };
    private static final byte[] ASCII_09_HIGH = { (byte) '0', (byte) '9' };
    /**
     * Preamble at bytes 0 to 2. Byte 3 is always 0, and SUB_VERSION fills bytes 4 and 5.
     */
    private static final byte[] HEADER_ID = { (byte) 4, (byte) 4, (byte) 4 };
    private static final byte[] TAIL_MARK = { (byte) 3 };
    private static final byte[] SUB_VERSION = { (byte) 2, (byte) 0 };

    /**
     * Body length of an outgoing frame, taken from rawBytes. It stays 0 on incoming instances.
     */
    private int dataLength;

    /**
     * Bytes received so far for an incoming frame that spans several reads. It is compared against
     * the expected total, errorCount + 15.
     */
    private final AtomicInteger receivedCount = new AtomicInteger();
    /**
     * Returned by isBusy. It is set by the send constructor from the command and body, or by
     * setAckRequired.
     */
    private Boolean ackRequired = false;
    /**
     * True only for instances from the one-argument constructor and never cleared in this class.
     * It makes isValidFrame capture code and command instead of comparing them, and isAcknowledged
     * returns it.
     */
    private Boolean firstFrame = false;
    private int frameLength;

    /**
     * Receive-side constructor. data starts as a two-byte buffer that isValidFrame fills from
     * bytes 10 and 11 of the frame.
     */
    public NexgoFrame(Transport channel) {
        super(channel);
        this.firstFrame = true;
        this.data = new byte[2];
    }

    public NexgoFrame(Transport channel, byte cmd, byte[] cmd2, byte[] rawBytes) {
        super(channel);
        this.code = cmd;
        this.data = cmd2;
        this.raw = rawBytes;
        this.dataLength = rawBytes.length;

        // The length field counts code, command, body and tail, so it is body + 4. For example, a
        // 20-byte body gives 24, stored as 0x00 0x18, and a frameLength of 35.
        short s = (short) (this.dataLength + 4);
        this.header[0] = ((byte) (s >> 8 & 0xFF));
        this.header[1] = ((byte) (s & 0xFF));
        this.frameLength = (this.dataLength + 15);

        // Any 0x1C command whose second byte is 0x05 or 0x0B to 0x0F needs an acknowledgement; all
        // other commands do not.
        if (((cmd2[0] == CMD_1C05[0]) && ((cmd2[1] == CMD_1C05[1]) || (cmd2[1] == CMD_1C0B[1]) || (cmd2[1] == CMD_1C0C[1]) || (cmd2[1] == CMD_1C0D[1]) || (cmd2[1] == CMD_1C0E[1]) || (cmd2[1] == CMD_1C0F[1]) || (cmd2[1] == CMD_1C0E_B[1])))) {
            this.ackRequired = Boolean.valueOf(true);
        } else {
            this.ackRequired = Boolean.valueOf(false);
        }
        // For 1C05 the rule above is overridden: ackRequired is true only when the body exceeds 40
        // bytes and its byte 38 is 1. A 30-byte 1C05 body therefore gives false.
        if ((cmd2[0] == CMD_1C05[0]) && (cmd2[1] == CMD_1C05[1])) {
            if (rawBytes.length > 40) {
                if (rawBytes[38] == 1) {
                    this.ackRequired = Boolean.valueOf(true);
                } else {
                    this.ackRequired = Boolean.valueOf(false);
                }
            } else {
                this.ackRequired = Boolean.valueOf(false);
            }
        }
    }

    /**
     * Checks the fixed framing of one read. Later frames must repeat the captured code and, for
     * type 0, the captured command. Type-1 frames also need status "00" to "09" and a checksum
     * over bytes 3 to 12 that matches the array's last two bytes. Type-0 bodies are checked only
     * later, in setItems.
     */
    private Boolean isValidFrame(byte[] bytes, int length) {
        // 15 bytes is the smallest frame: 12 header bytes, the tail and two checksum bytes.
        if (length < 15) {
            return Boolean.valueOf(false);
        }

        if ((bytes[0] != HEADER_ID[0]) || (bytes[1] != HEADER_ID[1]) || (bytes[2] != HEADER_ID[2])) {
            return Boolean.valueOf(false);
        }
        if (bytes[3] != 0) {
            return Boolean.valueOf(false);
        }
        if ((bytes[4] != SUB_VERSION[0]) || (bytes[5] != SUB_VERSION[1])) {
            return Boolean.valueOf(false);
        }
        // byte 8 is the frame type: 0 carries data, 1 carries a two-byte status
        if ((bytes[8] != 1) && (bytes[8] != 0)) {
            return Boolean.valueOf(false);
        }
        // A data frame's length field must at least cover the code, the command and the tail.
        if ((bytes[8] == 0) && (HexFormatter.bytesToInt(bytes[6], bytes[7]) < 4)) {
            return Boolean.valueOf(false);
        }
        int i = 0;
        // Bytes 10 and 11 are captured even for a type-1 frame, where they are the status pair
        // that validate then compares with "00".
        if (this.firstFrame) {
            this.code = bytes[9];
            this.data[0] = bytes[10];
            this.data[1] = bytes[11];
            i = (bytes[8] == 0) ? 12 : 10;
        } else {
            if (bytes[9] != this.code) {
                return Boolean.valueOf(false);
            }
            if (bytes[8] == 0) {
                if (bytes[10] != this.data[0]) {
                    return Boolean.valueOf(false);
                }
                if (bytes[11] != this.data[1]) {
                    return Boolean.valueOf(false);
                }
                i = 12;
            } else {
                i = 10;
            }
        }
        // A type-1 frame has no command after its code, so i now points at the status pair.
        if (bytes[8] == 1) {
            byte[] status = new byte[2];
            status[0] = bytes[(i++)];
            status[1] = bytes[(i++)];
            byte[] checkedBytes = new byte[10];
            // Bytes 3 to 12 are exactly the span that buildPayload checksums in a 15-byte status
            // frame.
            System.arraycopy(bytes, 3, checkedBytes, 0, 10);
            byte[] receivedCrc = { bytes[(bytes.length - 2)], bytes[(bytes.length - 1)] };
            byte[] computedCrc = Checksum.calculate(checkedBytes, 0, checkedBytes.length);
            boolean crcMatches = (computedCrc[0] == receivedCrc[0]) && (computedCrc[1] == receivedCrc[1]);
            if ((status[0] != ASCII_00_LOW[0]) || (status[1] < ASCII_00_LOW[1]) || (status[1] > ASCII_09_HIGH[1]) || !crcMatches) {
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(true);
    }

    /**
     * Consumes one read and returns a ResponseFrame flagged hasMore while bytes are still
     * expected, or needAck once the frame is complete. It returns null when the state maps to no
     * case or when an idle-state read is not a valid frame. An idle-state data frame moves the
     * state to STATE_BUSY, and then to STATE_ERROR once complete.
     */
    @Override
    public final Command createCommand(byte[] bytes, int length) {
        ResponseFrame command = null;
        switch (PacketStateMap.stateOrdinals[getState() - 1]) {
            case 1:
                int dataFlag = -1;
                if (isValidFrame(bytes, length).booleanValue()) {
                    if (bytes[8] == 1) {
                        dataFlag = 1;
                    } else if (bytes[8] == 0) {
                        dataFlag = 0;
                    }
                }
                switch (dataFlag) {
                    case 0:
                        setState(ConnectionState.STATE_BUSY);
                        // errorCount holds the body length, which is the length field minus 4. For
                        // example, a field of 24 means a 20-byte body and a 35-byte frame, so a
                        // 20-byte first read leaves 15 bytes to come.
                        this.errorCount = (HexFormatter.bytesToInt(bytes[6], bytes[7]) - 4);
                        if (this.errorCount + 15 <= length) {
                            command = new ResponseFrame(getChannel(), bytes, Boolean.valueOf(false), Boolean.valueOf(true));
                            setState(ConnectionState.STATE_ERROR);
                        } else {
                            this.receivedCount.set(length);
                            command = new ResponseFrame(getChannel(), bytes, Boolean.valueOf(true), Boolean.valueOf(false));
                        }
                        break;
                    case 1:
                        // A valid status frame yields an empty piece that asks for more bytes and
                        // leaves the state unchanged.
                        command = new ResponseFrame(getChannel(), new byte[0], Boolean.valueOf(true), Boolean.valueOf(false));
                }

                break;
            case 2:
                // Completion is judged on the running total. For example, 20 bytes already held
                // plus a 15-byte read meets the 35 needed for a 20-byte body. The completing read
                // is not added to receivedCount.
                if (this.errorCount + 15 <= this.receivedCount.get() + length) {
                    command = new ResponseFrame(getChannel(), bytes, Boolean.valueOf(false), Boolean.valueOf(true));
                    setState(ConnectionState.STATE_ERROR);
                } else {
                    this.receivedCount.getAndAdd(length);
                    command = new ResponseFrame(getChannel(), bytes, Boolean.valueOf(true), Boolean.valueOf(false));
                }
        }

        return command;
    }

    public final void setAckRequired(Boolean aBoolean) {
        this.ackRequired = aBoolean;
    }

    /**
     * Copies the pieces, in list order, into one buffer of body length + 15, dropping bytes past
     * that size; a short total leaves trailing zeros. payload is set to the body from byte 12 only
     * when the last two bytes match the checksum. On a mismatch payload is left as it was.
     */
    @Override
    public final void setItems(List commandList) {
        byte[] buffer = new byte[this.errorCount + 15];
        int i = this.errorCount + 15;
        int j = 0;

        for (Command item : (List<Command>) commandList) {
            byte[] bytes = item.getBytes();
            int availableSpace = bytes.length;
            int copyLength = availableSpace;
            if (copyLength > i) {
                copyLength = i;
            }
            System.arraycopy(item.getBytes(), 0, buffer, j, copyLength);
            i -= copyLength;
            j += copyLength;
        }
        // The end passed is errorCount + 13, the index just past the tail, which matches how
        // getItems and buildPayload checksum.
        byte[] crc = Checksum.calculate(buffer, 3, this.errorCount + 15 - 2);
        Logger2.error("PackageNexgo", "crc[0]:" + HexFormatter.bytesToHex(new byte[]{
                crc[0]
        }));
        Logger2.error("PackageNexgo", "crc[1]:" + HexFormatter.bytesToHex(new byte[]{
                crc[1]
        }));
        Logger2.error("PackageNexgo", "buffer:" + HexFormatter.bytesToHex(buffer));
        if ((buffer[(buffer.length - 2)] == crc[0]) && (buffer[(buffer.length - 1)] == crc[1])) {
            Logger2.error("PackageNexgo", "crc pass");
            byte[] body = new byte[this.errorCount];
            System.arraycopy(buffer, 12, body, 0, this.errorCount);
            this.payload = body;
        }
    }

    @Override
    public final Boolean isAcknowledged() {
        return this.firstFrame;
    }

    /**
     * Accepts a read only when isValidFrame passes and bytes 10 and 11 hold "00". Through
     * isValidFrame it also captures the code and command on a receive-side instance.
     */
    @Override
    public final Boolean validate(byte[] bytes, int length) {
        byte[] frame = bytes;
        int size = length;
        return Boolean.valueOf((isValidFrame(frame, size).booleanValue()) && (frame[10] == ASCII_00[0]) && (frame[11] == ASCII_00[1]));
    }

    @Override
    public final Boolean isBusy() {
        return this.ackRequired;
    }

    /**
     * Serializes an outgoing instance into a single ResponseFrame of frameLength bytes. It relies
     * on raw, header and dataLength, which only the four-argument constructor sets.
     */
    @Override
    public final List getItems() {
        ArrayList commandList = new ArrayList();
        Transport transport = getChannel();
        byte[] frame = new byte[this.frameLength];
        frame[0] = HEADER_ID[0];
        frame[1] = HEADER_ID[1];
        frame[2] = HEADER_ID[2];
        frame[3] = 0;
        frame[4] = SUB_VERSION[0];
        frame[5] = SUB_VERSION[1];
        frame[6] = this.header[0];
        frame[7] = this.header[1];
        frame[8] = 0;
        frame[9] = this.code;
        frame[10] = this.data[0];
        frame[11] = this.data[1];
        // The body fills bytes 12 onward. A 20-byte body puts the tail at index 32 and the
        // checksum at 33 and 34.
        System.arraycopy(this.raw, 0, frame, 12, this.dataLength);
        int i = 12 + this.dataLength;
        frame[(i++)] = TAIL_MARK[0];
        // i is the index just past the tail, so the checksum runs from byte 3 through the tail.
        byte[] crc = Checksum.calculate(frame, 3, i);
        frame[(i++)] = crc[0];
        frame[i] = crc[1];
        Command command = new ResponseFrame(transport, frame);
        commandList.add(command);
        return commandList;
    }

    /**
     * Builds the 15-byte type-1 frame for this code. It carries status "00", a length field of 4
     * (code, two status bytes, tail) and a checksum over bytes 3 to 12.
     */
    @Override
    public final byte[] buildPayload() {
        byte[] frame = new byte[15];
        frame[0] = HEADER_ID[0];
        frame[1] = HEADER_ID[1];
        frame[2] = HEADER_ID[2];
        frame[3] = 0;
        frame[4] = SUB_VERSION[0];
        frame[5] = SUB_VERSION[1];
        frame[6] = 0;
        frame[7] = 4;
        frame[8] = 1;
        frame[9] = this.code;
        frame[10] = ASCII_00[0];
        frame[11] = ASCII_00[1];
        frame[12] = TAIL_MARK[0];
        byte[] crc = Checksum.calculate(frame, 3, 13);
        frame[13] = crc[0];
        frame[14] = crc[1];

        return frame;
    }

}
