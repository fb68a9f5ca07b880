/*
 * On click, PIN entry on the host's pad controller is cancelled before the host activity is
 * finished.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.view.View;

final class PinCancelClickListener implements android.view.View.OnClickListener {
	final BbposEmvSwiper host;

	PinCancelClickListener(BbposEmvSwiper bbposemvswiper) {
		host = bbposemvswiper;
	}

	@Override
	public final void onClick(View view) {
		host.padController.cancelPinEntry();
		host.activity.finish();
	}

}
