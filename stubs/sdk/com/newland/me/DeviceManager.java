// Stand-in for the Newland ME-series reader SDK (com.newland.me), not the vendor's code.
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;
import java.util.Map;

/** Connects to the reader registered with plug (a stand-in device) and hands out its Device. */
public class DeviceManager {
    public enum DeviceConnState { CONNECTED, DISCONNECTED }

    /** The reader on the other end of the link, as the SDK's modules see it. */
    public interface Reader {
        String csn();

        /** Waits for a card: 0 none came (timeout or cancel), 1 swiped, 2 chip inserted. */
        int waitForCard(long timeoutMillis);

        /** The swiped (or, icTrack, the chip's track 2 equivalent) tracks, encrypted under the working key. */
        SwipResult readSwipe(int keyIndex, boolean icTrack);

        /** Loads a working key sent encrypted under the master key; returns its check value. */
        byte[] loadWorkingKey(int keyIndex, byte[] encryptedKey);

        /** The holder types the PIN; the PIN block for the account (its number, or the hash of the card read), encrypted; null when cancelled. */
        byte[] enterPin(int keyIndex, String account);

        byte[] encrypt(int keyIndex, byte[] data);

        /** The chip card's EMV data (tag to value) for a transaction of the amount. */
        Map<Integer, byte[]> chipData(BigDecimal amount);

        void clearScreen();
    }

    private static volatile Reader reader;

    public static void plug(Reader r) {
        reader = r;
    }

    private DeviceEventListener listener;
    private volatile Device device;
    private volatile Reader linked;

    DeviceManager() {
    }

    public void init(Context context, String driverClassName, DeviceConnParams params, DeviceEventListener listener) {
        this.listener = listener;
    }

    public void connect() {
        Reader r = reader;
        if (r == null) {
            throw new DeviceRTException(1001, "device not found!");
        }
        device = new Device(r);
        linked = r;
    }

    public void disconnect() {
        if (device != null) {
            device = null;
            if (listener != null) {
                listener.onEvent(new ConnectionCloseEvent(null), null);
            }
        }
    }

    public void destroy() {
        disconnect();
        listener = null;
    }

    /** The connected device; none once its reader is unplugged or switched off (plug(null) or another reader). */
    public Device getDevice() {
        if (linked != reader) {
            device = null;
        }
        return device;
    }

    public DeviceConnState getDeviceConnState() {
        return getDevice() != null ? DeviceConnState.CONNECTED : DeviceConnState.DISCONNECTED;
    }
}
