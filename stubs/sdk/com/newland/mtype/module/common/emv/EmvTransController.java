// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

import com.newland.me.DeviceManager;

import java.math.BigDecimal;

/** One chip transaction: read the card, get the PIN, ask for online approval, hand back the answer. */
public class EmvTransController {
    private final DeviceManager.Reader reader;
    private final OnlinePinConfig pinConfig;
    private final EmvControllerListener listener;
    private volatile boolean cancelled;
    private EmvTransInfo info;

    EmvTransController(DeviceManager.Reader reader, OnlinePinConfig pinConfig, EmvControllerListener listener) {
        this.reader = reader;
        this.pinConfig = pinConfig;
        this.listener = listener;
    }

    public void startEmv(final BigDecimal amount, BigDecimal cashback, boolean forceOnline) {
        cancelled = false;
        Thread t = new Thread("EmvTransController") {
            @Override
            public void run() {
                try {
                    EmvTransInfo plain = new EmvTransInfo(reader.chipData(amount), null);
                    byte[] pin = null;
                    if (pinConfig != null) {
                        pin = reader.enterPin(pinConfig.workingKey.getIndex(), plain.getCardNo());
                        if (pin == null) {
                            cancelled = true;
                        }
                    }
                    if (cancelled) {
                        listener.onEmvFinished(false, plain);
                        return;
                    }
                    info = new EmvTransInfo(reader.chipData(amount), pin);
                    listener.onRequestOnline(EmvTransController.this, info);
                } catch (RuntimeException e) {
                    listener.onError(EmvTransController.this, e);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** The issuer's answer: the card approves on "00". */
    public void secondIssuance(SecondIssuanceRequest request) {
        if (!cancelled) {
            listener.onEmvFinished("00".equals(request.authorisationResponseCode), info);
        }
    }

    public void cancelEmv() {
        cancelled = true;
    }
}
