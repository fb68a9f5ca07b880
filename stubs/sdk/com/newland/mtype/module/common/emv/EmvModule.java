// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

import com.newland.me.DeviceManager;

public class EmvModule {
    private final DeviceManager.Reader reader;
    private OnlinePinConfig pinConfig;

    public EmvModule(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    /** Null: the reader asks for no online PIN. */
    public void setOnlinePinConfig(OnlinePinConfig config) {
        this.pinConfig = config;
    }

    public EmvTransController getEmvTransController(EmvControllerListener listener) {
        return new EmvTransController(reader, pinConfig, listener);
    }
}
