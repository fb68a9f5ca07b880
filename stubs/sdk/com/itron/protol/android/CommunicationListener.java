// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

public interface CommunicationListener {
    void onWaitingcard();
    void onICWaitingOper();
    void onWaitingPin();
    void onShowMessage(String text);
    void onError(int code, String msg);
    void onTimeout();
    void onWaitingOper();
}
