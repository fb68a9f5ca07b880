// Stand-in for the BBPOS audio swiper SDK's controller (com.bbpos.cswiper.CSwiperController), not the
// vendor's code. It talks to the reader plugged into the jack (plug, a stand-in device) and tells its
// listener what happened on its own thread, as the SDK's decoder thread would.
package com.bbpos.cswiper;

import android.content.Context;

import java.util.HashMap;

public final class CSwiperController {
    public enum DecodeResult { DECODE_CRC_ERROR, DECODE_COMM_ERROR }

    public enum PINKey { }

    /** The reader behind the jack, as the controller sees it. */
    public interface Reader {
        String ksn();

        /**
         * Waits for a swipe; the tracks encrypted by the reader: "encWorkingKey", "encTrack2",
         * "encTrack3", "track2Length", "track3Length", "maskedPAN", "expiryDate". Null when no card came.
         */
        HashMap swipe();
    }

    private static volatile Reader jack;

    public static void plug(Reader reader) {
        jack = reader;
    }

    private final CSwiperStateChangedListener listener;
    private volatile Thread reading;

    public CSwiperController(Context context, CSwiperStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isDevicePresent() {
        return jack != null;
    }

    public void getCSwiperKsn() {
        run(new Runnable() {
            @Override
            public void run() {
                listener.onGetKsnCompleted(jack.ksn());
            }
        });
    }

    public void startCSwiper() {
        final Thread t = run(new Runnable() {
            @Override
            public void run() {
                listener.onWaitingForCardSwipe();
                HashMap data = jack.swipe();
                if (reading != Thread.currentThread()) {
                    listener.onInterrupted();
                } else if (data == null) {
                    listener.onTimeout();
                } else {
                    listener.onCardSwipeDetected();
                    listener.onDecodeCompleted(data);
                }
            }
        });
        reading = t;
    }

    public void stopCSwiper() {
        Thread t = reading;
        reading = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void deleteCSwiper() {
        stopCSwiper();
    }

    private Thread run(Runnable r) {
        if (jack == null) {
            listener.onNoDeviceDetected();
            return null;
        }
        Thread t = new Thread(r, "CSwiperController.Decoder");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public interface CSwiperStateChangedListener {
        void onCardSwipeDetected();
        void onDecodeCompleted(HashMap decodeData);
        void onDecodeError(DecodeResult error);
        void onDevicePlugged();
        void onDeviceUnplugged();
        void onEPBDetected();
        void onError(int errno, String msg);
        void onGetKsnCompleted(String ksn);
        void onInterrupted();
        void onNoDeviceDetected();
        void onPinEntryDetected(PINKey pinKey);
        void onTimeout();
        void onWaitingForCardSwipe();
        void onWaitingForDevice();
        void onWaitingForPinEntry();
    }
}
