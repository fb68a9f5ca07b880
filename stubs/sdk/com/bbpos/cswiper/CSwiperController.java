// Stand-in for the BBPOS audio swiper SDK's controller (com.bbpos.cswiper.CSwiperController), not the
// vendor's code. It talks to the reader plugged into the jack (plug, a stand-in device) on its decoder
// thread, hears the phone's headset-plug broadcast as the SDK does, and calls its listener on the main
// thread.
package com.bbpos.cswiper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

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
    private static Context phone;

    /** Plugs a reader into the jack (null pulls it out); the phone announces it with its headset-plug broadcast. */
    public static void plug(Reader reader) {
        jack = reader;
        if (phone != null) {
            phone.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", reader == null ? 0 : 1));
        }
    }

    private final CSwiperStateChangedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread reading;
    private final BroadcastReceiver headset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("state", 0) == 1) {
                listener.onDevicePlugged();
            } else {
                listener.onDeviceUnplugged();
            }
        }
    };

    public CSwiperController(Context context, CSwiperStateChangedListener listener) {
        this.listener = listener;
        phone = context.getApplicationContext();
        phone.registerReceiver(headset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public boolean isDevicePresent() {
        return jack != null;
    }

    public void getCSwiperKsn() {
        run(new Runnable() {
            @Override
            public void run() {
                String ksn = jack.ksn();
                main.post(() -> listener.onGetKsnCompleted(ksn));
            }
        });
    }

    public void startCSwiper() {
        final Thread t = run(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onWaitingForCardSwipe);
                HashMap data = jack.swipe();
                if (reading != Thread.currentThread()) {
                    main.post(listener::onInterrupted);
                } else if (data == null) {
                    main.post(listener::onTimeout);
                } else {
                    main.post(() -> {
                        listener.onCardSwipeDetected();
                        listener.onDecodeCompleted(data);
                    });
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
        phone.unregisterReceiver(headset);
    }

    private Thread run(Runnable r) {
        if (jack == null) {
            main.post(listener::onNoDeviceDetected);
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
