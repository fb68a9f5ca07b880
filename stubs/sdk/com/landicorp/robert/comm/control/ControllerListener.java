// Stand-in for the Landi audio modem's listener type (com.landicorp.robert.comm.control), not the vendor's code.
package com.landicorp.robert.comm.control;

public interface ControllerListener {
    void onSend(byte type);

    void onError(int code, String message);

    void onParameter(byte[] data);

    void onData(byte[] data);

    void onMessage(byte[] data);

    void onDevicePlugged();

    void onCancel();

    void onShutdown();

    void onDeviceUnplugged();
}
