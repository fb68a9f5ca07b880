// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.event), not the vendor's code.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener {
    /** The handler to deliver events on, or null for the SDK's own thread. */
    Handler getUIHandler();

    void onEvent(DeviceEvent event, Handler handler);
}
