/*
 * Holds a row's text view so DeviceAdapter can reuse recycled rows without calling findViewById.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.widget.TextView;

final class ViewHolder {
    TextView text;
}
