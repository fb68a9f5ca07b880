/*
 * Restarts card reading on the listener's service after a one-second pause; the pause blocks
 * whichever thread calls execute.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import com.lanlador.framework.pay.devapi.DeviceCallback;

final class DelayedRetry implements DeviceCallback {

    DelayedRetry(SwiperStateListener swiperstatelistener) {
        listener = swiperstatelistener;
    }

    @Override
    public final boolean execute() {
        // An interrupt is only printed; reading still restarts and execute still returns true.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        SwiperStateListener swiperstatelistener = listener;
        swiperstatelistener.service.startReading();
        return true;
    }

    final SwiperStateListener listener;
}
