/*
 * Runnable that finishes a magnetic-stripe swipe. It powers the reader off, turns the second and
 * third track bytes into strings with their lengths, adds the account number, account hash id and
 * expiry date, and sends the map to CardSwipeController with flag 0. A null result only powers the
 * device off. Any exception is printed and the swipe is dropped.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.newland.mtype.module.external.me11.ME11SwipResult;

import java.util.HashMap;
import java.util.Map;

final class SwipeNotifier implements Runnable {
    final CardEventListener listener;
    private final ME11SwipResult swipResult;

    SwipeNotifier(CardEventListener listener, ME11SwipResult swipResult) {
        this.listener = listener;
        this.swipResult = swipResult;
    }

    @Override
    public final void run() {
        try {
            // Power-off comes before reading the result, so the reader is off whether or not the
            // data can be used.
            listener.payActivity.device.powerOff();

            if (swipResult == null) {
                listener.payActivity.device.powerOff();
            } else {
                byte[] track2 = swipResult.getSecondTrackData();
                byte[] track3 = swipResult.getThirdTrackData();

                Map enc = new HashMap();
                // Each track is optional. When its bytes are null, both its content key and its
                // length key are left out of the map.
                if (track2 != null) {
                    String track2Content = StringCodec.gbkToString(track2);
                    enc.put("encTrack2", track2Content);
                    // The length counts characters of the converted string, not the raw bytes.
                    enc.put("track2Length", String.valueOf(track2Content.length()));
                }
                if (track3 != null) {
                    String track3Content = StringCodec.gbkToString(track3);
                    enc.put("encTrack3", track3Content);
                    enc.put("track3Length", String.valueOf(track3Content.length()));
                }
                // A null account here throws, and the catch below swallows it, so onCardData is
                // not called for that swipe.
                enc.put("PAN", swipResult.getAccount().getAcctNo());
                enc.put("AcctHashId", swipResult.getAccount().getAcctHashId());
                enc.put("expiryDate", swipResult.getValidDate());

                CardSwipeController.onCardData(listener.payActivity, 0, enc);
            }
        } catch (Exception ex) {
            new StringBuilder("消费处理异常:").append(ex.getMessage()).append(",1");
            ex.printStackTrace();
        }
    }
}
