/*
 * Caches a list row's text view, kept in the row's tag.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.widget.TextView;

final class DeviceViewHolder {

    TextView text;
}
