// Stand-in for the Landi audio modem's driver type (com.landicorp.robert.comm.control), not the vendor's code.
package com.landicorp.robert.comm.control;

import android.content.Context;

import com.landicorp.robert.comm.setting.AudioCommParam;

/**
 * The audio modem. Every send returns 0 when the frame went out; what the reader answers comes
 * later, on the modem's own thread, through the ControllerListener given to open.
 */
public interface ControllerDriver {
    int open(AudioCommParam param, Context context, ControllerListener listener);

    boolean isOpened();

    void close();

    /** Sends the link parameters; the reader answers with onParameter. */
    int sendParameter();

    /** Sends one data frame; the reader acknowledges with onSend('D'), then answers with onData. */
    int sendData(byte[] data);

    int sendCancel();

    int sendShutdown();

    /** Forgets the exchange in progress; a late answer to it is dropped. */
    void abortExchange();
}
