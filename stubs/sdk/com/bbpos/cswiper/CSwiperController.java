// Stand-in for the BBPOS audio swiper SDK's controller (com.bbpos.cswiper.CSwiperController), not the
// vendor's code: the types the app's listener implements and names.
package com.bbpos.cswiper;

import java.util.HashMap;

public final class CSwiperController {
    public enum DecodeResult { DECODE_CRC_ERROR, DECODE_COMM_ERROR }

    public enum PINKey { }

    private CSwiperController() {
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
