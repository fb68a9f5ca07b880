// Stand-in for the itron audio swiper SDK's controller (com.itron.cswiper4.CSwiper), not the
// vendor's code. It talks to whatever reader is plugged into the jack (plug) and tells its listener
// what happened on its own thread, as the SDK's decoder thread would.
package com.itron.cswiper4;

import android.content.Context;

import com.itron.protol.android.TransactionInfo;

public final class CSwiper {
    private static volatile AudioReader jack;
    private static CSwiper instance;

    public static void plug(AudioReader reader) {
        jack = reader;
    }

    private final CSwiperStateChangedListener listener;
    private volatile CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
    private volatile Thread reading;

    private CSwiper(CSwiperStateChangedListener listener) {
        this.listener = listener;
    }

    public static synchronized CSwiper GetInstance(Context context, CSwiperStateChangedListener listener) {
        if (instance == null || instance.listener != listener) {
            instance = new CSwiper(listener);
        }
        return instance;
    }

    public boolean isDevicePresent() {
        return jack != null;
    }

    public CSwiperControllerState getCSwiperState() {
        return state;
    }

    public String getKSN() {
        AudioReader reader = jack;
        return reader == null ? null : reader.ksn();
    }

    public int publickeyRepair() {
        AudioReader reader = jack;
        return reader == null ? -1 : reader.repairKeys();
    }

    public void startCSwiper(int mode, byte[] random, byte[] extra, int timeout) {
        start(null, timeout);
    }

    public void statEmvSwiper(byte mode, byte[] flags, byte[] random, String amount, byte[] extra, int timeout,
                              TransactionInfo info) {
        start(amount, timeout);
    }

    public int secondIssuance(String responseCode, byte[] issuerData) {
        AudioReader reader = jack;
        return reader == null ? -1 : reader.secondIssuance(responseCode, issuerData);
    }

    public void stopCSwiper() {
        Thread t = reading;
        reading = null;
        state = CSwiperControllerState.STATE_IDLE;
        if (t != null) {
            t.interrupt();
        }
    }

    public void deleteCSwiper() {
        stopCSwiper();
        synchronized (CSwiper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void start(final String amount, final int timeout) {
        final AudioReader reader = jack;
        if (reader == null) {
            listener.onNoDeviceDetected();
            return;
        }
        state = CSwiperControllerState.STATE_RECORDING;
        Thread t = new Thread("CSwiper.Decoder") {
            @Override
            public void run() {
                listener.onWaitingForCardSwipe();
                AudioReader.Reading r = reader.read(amount, timeout);
                if (reading != this) {
                    listener.onInterrupted();
                    return;
                }
                reading = null;
                state = CSwiperControllerState.STATE_IDLE;
                if (r == null) {
                    listener.onTimeout();
                    return;
                }
                if (r.trackBlockLen == 1) {
                    listener.EmvOperationWaitiing();
                } else {
                    listener.onCardSwipeDetected();
                }
                listener.onDecodingStart();
                if (r.encTrack2 == null) {
                    listener.onDecodeError(DecodeResult.DECODE_SWIPE_FAIL);
                    return;
                }
                listener.onDecodeCompleted("", reader.ksn(), r.encTrack2, 0, r.track2Length, r.track3Length,
                        r.encWorkingKey, r.maskedPan, "", r.expiryDate, r.cardHolderName, r.maskedPan,
                        r.trackBlockLen, r.cardSerial, r.icData);
            }
        };
        t.setDaemon(true);
        reading = t;
        t.start();
    }
}
