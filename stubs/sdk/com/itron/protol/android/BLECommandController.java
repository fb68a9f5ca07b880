// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
// The controller: each command goes to the reader registered with plug (the stand-in device) and
// blocks until it answers, as the SDK's commands do. A search reports the readers in range on the
// main thread, where the app's device list is.
package com.itron.protol.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.bluetooth.DeviceSearchListener;

import java.util.ArrayList;
import java.util.List;

public final class BLECommandController {
    private static final List<BleReader> AIR = new ArrayList<BleReader>();
    private static BLECommandController instance;

    /** Puts a reader in range. */
    public static synchronized void plug(BleReader reader) {
        AIR.add(reader);
    }

    /** Switches every reader off; a link to one drops. */
    public static synchronized void unplugAll() {
        AIR.clear();
        if (instance != null) {
            instance.connected = null;
        }
    }

    private CommunicationListener listener;
    private volatile BleReader connected;
    private volatile boolean searching;

    private BLECommandController(CommunicationListener listener) {
        this.listener = listener;
    }

    public static synchronized BLECommandController GetInstance(Context context, CommunicationListener listener) {
        if (instance == null) {
            instance = new BLECommandController(listener);
        }
        return instance;
    }

    public void setlistener(CommunicationListener listener) {
        this.listener = listener;
    }

    public CommunicationListener getlistener() {
        return listener;
    }

    public void searchDevices(final DeviceSearchListener search) {
        final List<BleReader> found;
        synchronized (BLECommandController.class) {
            found = new ArrayList<BleReader>(AIR);
        }
        searching = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BleReader r : found) {
                    if (!searching) {
                        break;
                    }
                    DeviceInfo info = new DeviceInfo();
                    info.name = r.name();
                    info.identifier = r.address();
                    search.discoverOneDevice(info);
                }
                searching = false;
                search.discoverComplete();
            }
        });
    }

    public void stopSearchDevices() {
        searching = false;
    }

    /** 0 when the reader at the address answered, -1 otherwise. */
    public int openDevice(String address) {
        synchronized (BLECommandController.class) {
            for (BleReader r : AIR) {
                if (r.address().equalsIgnoreCase(address)) {
                    connected = r;
                    return 0;
                }
            }
        }
        return -1;
    }

    public boolean isConnected() {
        return connected != null;
    }

    public void closeDevice() {
        connected = null;
    }

    public void comm_reset() {
    }

    public void Get_CommExit() {
    }

    /** 0 repaired, 1 nothing to repair, -1 no reader. */
    public int publickeyRepair() {
        return connected == null ? -1 : 1;
    }

    public CommandReturn Get_ExtPsamNo() {
        BleReader r = connected;
        if (r == null) {
            return null;
        }
        CommandReturn ret = new CommandReturn();
        ret.Return_PSAMNo = r.psamNo();
        return ret;
    }

    public CommandReturn Get_RenewKey(byte[] pinKey, byte[] macKey, byte[] trackKey) {
        BleReader r = connected;
        return r == null ? null : r.renewKey(pinKey, macKey, trackKey);
    }

    /** Reads the card number alone (no PIN, no amount). */
    public CommandReturn Get_CardNo(int timeout) {
        BleReader r = connected;
        if (r == null) {
            return null;
        }
        CommandReturn read = r.readCard(null, false, null, timeout, listener);
        if (read != null && read.Return_Result == 0) {
            CommandReturn ret = new CommandReturn();
            ret.Return_CardNo = read.Return_CardNo;
            return ret;
        }
        return read;
    }

    public CommandReturn Get_ExtCtrlConOperator(int mode, int pinMode, int trackMode, int cardMode, byte flags,
                                                byte[] random, byte[] amount, byte[] extra, int timeout) {
        BleReader r = connected;
        if (r == null) {
            return null;
        }
        return r.readCard(amount == null ? null : new String(amount), true, null, timeout, listener);
    }

    public CommandReturn statEmvSwiper(int mode, int pinMode, int trackMode, int cardMode, byte[] flags,
                                       byte[] random, String amount, byte[] extra, int timeout,
                                       TransactionInfo info) {
        BleReader r = connected;
        if (r == null) {
            return null;
        }
        return r.readCard(amount, true, info == null ? null : info.getType(), timeout, listener);
    }

    public CommandReturn secondIssuanceRe(String responseCode, byte[] issuerData) {
        BleReader r = connected;
        return r == null ? null : r.writeBack(responseCode, issuerData);
    }

    public CommandReturn Set_PtrData(int copies, String[] lines, int timeout) {
        BleReader r = connected;
        return r == null ? null : r.print(lines);
    }
}
