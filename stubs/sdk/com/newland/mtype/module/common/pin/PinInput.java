// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.pin), not the vendor's code.
package com.newland.mtype.module.common.pin;

import com.newland.me.DeviceManager;
import com.newland.mtype.DeviceRTException;

import java.util.concurrent.TimeUnit;

public class PinInput {
    private final DeviceManager.Reader reader;

    public PinInput(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    /** Loads the key and returns its check value. */
    public byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int index, byte[] key) {
        return reader.loadWorkingKey(index, key);
    }

    /** Loads the key; throws when its check value differs from kcv (compared over kcv's length). */
    public void loadWorkingKeyAndVerify(WorkingKeyType type, int mainKeyIndex, int index, byte[] key, byte[] kcv) {
        byte[] check = reader.loadWorkingKey(index, key);
        for (int i = 0; i < kcv.length; i++) {
            if (check[i] != kcv[i]) {
                throw new DeviceRTException(1009, "check value mismatch for working key " + index);
            }
        }
    }

    /** The reader shows the text and the holder types the PIN for the account given by its hash; null when cancelled. */
    public PinInputEvent startStandardPinInput(WorkingKey key, PinManageType manage, AccountInputType input,
                                               String accountHash, int maxLength, byte[] padding, boolean enter,
                                               String display, long timeout, TimeUnit unit) {
        byte[] pin = reader.enterPin(key.getIndex(), accountHash);
        return pin == null ? null : new PinInputEvent(pin);
    }

    public byte[] encrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv) {
        return reader.encrypt(key.getIndex(), data);
    }
}
