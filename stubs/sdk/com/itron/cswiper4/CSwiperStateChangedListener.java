// Stand-in for the itron audio swiper SDK (com.itron.cswiper4), not the vendor's code.
package com.itron.cswiper4;

public interface CSwiperStateChangedListener {
    void EmvOperationWaitiing();
    void onCardSwipeDetected();
    void onDecodeCompleted(String formatId, String ksn, String encTrack2, int track1Length, int track2Length,
                           int track3Length, String encWorkingKey, String maskedPan, String randomNumber,
                           String expiryDate, String cardHolderName, String pan, int trackBlockLen,
                           byte[] cardSerial, byte[] icData);
    void onDecodeError(DecodeResult result);
    void onDecodingStart();
    void onDevicePlugged();
    void onDeviceUnplugged();
    void onError(int code, String message);
    void onICResponse(int slot, byte[] apdu, byte[] sw);
    void onInterrupted();
    void onNoDeviceDetected();
    void onTimeout();
    void onWaitingForCardSwipe();
    void onWaitingForDevice();
}
