/*
 * Holds one TextView reference for a list row, null until a caller sets it.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.widget.TextView;

final class DeviceViewHolder {
        TextView statusText = null;
    }
