// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.cardreader), not the vendor's code.
package com.newland.mtype.module.common.cardreader;

import com.newland.me.DeviceManager;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public class CardReader {
    private final DeviceManager.Reader reader;
    private volatile boolean cancelled;

    public CardReader(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    /** Waits on the SDK's thread for a card of the types asked and tells the listener which came. */
    public void openCardReader(final OpenCardType[] types, final long timeout, final TimeUnit unit, String display,
                               CardRule rule, final DeviceEventListener listener) {
        cancelled = false;
        Thread t = new Thread("CardReader.Open") {
            @Override
            public void run() {
                int card = reader.waitForCard(unit.toMillis(timeout));
                OpenCardReaderEvent event;
                if (cancelled || card == 0) {
                    event = new OpenCardReaderEvent(null, null, true, null);
                } else if (card == 1) {
                    event = new OpenCardReaderEvent(new ModuleType[] {ModuleType.COMMON_SWIPER},
                            CardResultType.SWIPE_CARD_SUCCESS, false, null);
                } else {
                    event = new OpenCardReaderEvent(new ModuleType[] {ModuleType.COMMON_ICCARD}, null, false, null);
                }
                listener.onEvent(event, listener.getUIHandler());
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void cancelCardRead() {
        cancelled = true;
    }
}
