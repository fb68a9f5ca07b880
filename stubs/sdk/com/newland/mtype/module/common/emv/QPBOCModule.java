// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

import com.newland.me.DeviceManager;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** Contactless (quick PBOC): the card's data in one tap, no online PIN. */
public class QPBOCModule {
    private final DeviceManager.Reader reader;

    public QPBOCModule(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    public EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit) {
        return new EmvTransInfo(reader.chipData(amount), null);
    }
}
