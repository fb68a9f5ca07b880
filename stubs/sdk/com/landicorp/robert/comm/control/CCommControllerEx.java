// Stand-in for the Landi audio modem (com.landicorp.robert.comm.control.CCommControllerEx), not the
// vendor's code. It carries frames to whatever reader is plugged into the jack and hands the
// reader's frames to the listener on the modem's own thread, as a real modem's decoder would.
package com.landicorp.robert.comm.control;

import android.content.Context;

import com.landicorp.robert.comm.setting.AudioCommParam;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Frame on the line: STX 02, type, length (2 bytes, high first), data, LRC (XOR of type, length
 * and data), ETX 03. Types: 'P' parameters, 'D' data, 'A' acknowledge (one byte, the type it
 * acknowledges), 'M' progress message, 'C' cancel, 'S' shutdown, 'E' error (code, then text).
 */
public final class CCommControllerEx implements ControllerDriver {
    /** The reader on the other end of the jack: takes one frame, gives back the frames it sends. */
    public interface Jack {
        List<byte[]> play(byte[] frame);
    }

    private static volatile Jack jack;

    public static void plug(Jack reader) {
        jack = reader;
    }

    private ControllerListener listener;
    private ExecutorService line;
    private AudioCommParam param;
    private volatile int exchange;

    @Override
    public synchronized int open(AudioCommParam param, Context context, ControllerListener listener) {
        if (jack == null) {
            return -10;
        }
        close();
        this.param = param != null ? param : new AudioCommParam();
        this.listener = listener;
        line = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "CCommControllerEx.Line");
                t.setDaemon(true);
                return t;
            }
        });
        return 0;
    }

    @Override
    public synchronized boolean isOpened() {
        return line != null;
    }

    @Override
    public synchronized void close() {
        if (line != null) {
            line.shutdownNow();
            line = null;
        }
    }

    @Override
    public int sendParameter() {
        int rate = param.getPlaySampleRate();
        return transmit('P', new byte[]{(byte) (rate >> 24), (byte) (rate >> 16), (byte) (rate >> 8), (byte) rate});
    }

    @Override
    public int sendData(byte[] data) {
        return transmit('D', data);
    }

    @Override
    public int sendCancel() {
        return transmit('C', new byte[0]);
    }

    @Override
    public int sendShutdown() {
        return transmit('S', new byte[0]);
    }

    @Override
    public void abortExchange() {
        exchange++;
    }

    /** One frame as it goes on the line. */
    public static byte[] frame(char type, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(type);
        out.write(data.length >> 8);
        out.write(data.length);
        out.write(data, 0, data.length);
        byte lrc = (byte) (type ^ (data.length >> 8) ^ data.length);
        for (byte b : data) {
            lrc ^= b;
        }
        out.write(lrc);
        out.write(0x03);
        return out.toByteArray();
    }

    private synchronized int transmit(char type, byte[] data) {
        final Jack reader = jack;
        if (line == null) {
            return -7;
        }
        if (reader == null) {
            return -10;
        }
        final byte[] out = frame(type, data);
        final int id = exchange;
        line.execute(new Runnable() {
            @Override
            public void run() {
                for (byte[] in : reader.play(out)) {
                    if (id != exchange) {
                        return;
                    }
                    receive(in);
                }
            }
        });
        return 0;
    }

    private void receive(byte[] in) {
        int len = in.length >= 6 ? ((in[2] & 0xFF) << 8) | (in[3] & 0xFF) : -1;
        if (len < 0 || in.length != len + 6 || in[0] != 0x02 || in[in.length - 1] != 0x03) {
            listener.onError(-3, "bad frame");
            return;
        }
        byte lrc = 0;
        for (int i = 1; i < in.length - 2; i++) {
            lrc ^= in[i];
        }
        if (lrc != in[in.length - 2]) {
            listener.onError(-3, "bad LRC");
            return;
        }
        byte[] data = new byte[len];
        System.arraycopy(in, 4, data, 0, len);
        switch (in[1]) {
            case 'P':
                listener.onParameter(data);
                break;
            case 'A':
                listener.onSend(data[0]);
                break;
            case 'D':
                listener.onData(data);
                break;
            case 'M':
                listener.onMessage(data);
                break;
            case 'C':
                listener.onCancel();
                break;
            case 'S':
                listener.onShutdown();
                break;
            case 'E':
                listener.onError(data[0], new String(data, 1, len - 1));
                break;
            default:
                listener.onError(-3, "unknown frame type " + in[1]);
        }
    }
}
