package com.lanlador.framework.widget;

import android.view.View;

/** Told when the user pulls a ScrollUpdateListView down past its header to refresh it. */
public interface ScrollUpdateListener {

	void onRefresh(View layout);
}
