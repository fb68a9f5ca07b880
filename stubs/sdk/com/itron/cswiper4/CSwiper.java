// Stand-in for the itron audio swiper SDK's controller (com.itron.cswiper4.CSwiper), not the
// vendor's code. It talks to whatever reader is plugged into the jack (plug) on its decoder thread,
// hears the phone's headset-plug broadcast as the SDK does, and tells its listener what happened on
// the main thread, where the app's listeners touch views. The broadcast is sticky, as the phone's
// is: a controller made while a reader is in the jack hears of it at once.
package com.itron.cswiper4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.itron.protol.android.TransactionInfo;

public final class CSwiper {
    private static volatile AudioReader jack;
    private static Context phone;
    private static CSwiper instance;

    /** Puts the reader into the jack (null pulls it out); the phone announces it with its headset-plug broadcast. */
    public static void plug(AudioReader reader) {
        jack = reader;
        if (phone != null) {
            phone.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", reader == null ? 0 : 1));
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CSwiperStateChangedListener listener;
    private volatile CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
    private volatile Thread reading;
    private boolean listening;
    private final BroadcastReceiver headset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (intent.getIntExtra("state", 0) == 1) {
                        listener.onDevicePlugged();
                    } else {
                        listener.onDeviceUnplugged();
                    }
                }
            });
        }
    };

    private CSwiper(CSwiperStateChangedListener listener) {
        this.listener = listener;
    }

    public static synchronized CSwiper GetInstance(Context context, CSwiperStateChangedListener listener) {
        if (instance == null || instance.listener != listener) {
            if (instance != null) {
                instance.deleteCSwiper();
            }
            instance = new CSwiper(listener);
            phone = context.getApplicationContext();
            instance.listening = true;
            // a reader put in before the phone was known has not been announced yet
            if (phone.registerReceiver(instance.headset, new IntentFilter(Intent.ACTION_HEADSET_PLUG)) == null
                    && jack != null) {
                plug(jack);
            }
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
            if (listening) {
                listening = false;
                phone.unregisterReceiver(headset);
            }
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void start(final String amount, final int timeout) {
        final AudioReader reader = jack;
        if (reader == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoDeviceDetected();
                }
            });
            return;
        }
        state = CSwiperControllerState.STATE_RECORDING;
        Thread t = new Thread("CSwiper.Decoder") {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWaitingForCardSwipe();
                    }
                });
                final AudioReader.Reading r = reader.read(amount, timeout);
                if (reading != this) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInterrupted();
                        }
                    });
                    return;
                }
                reading = null;
                state = CSwiperControllerState.STATE_IDLE;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        decoded(reader, r);
                    }
                });
            }
        };
        t.setDaemon(true);
        reading = t;
        t.start();
    }

    private void decoded(AudioReader reader, AudioReader.Reading r) {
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
}
