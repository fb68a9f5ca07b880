package com.lanlador.framework.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.ui.ViewInitializer;

/** Base of the pages with the bottom tab bar: registers the page with UiEnv while it exists. */
public class ExBottomActivity extends Activity {
	/** The page's handler; threads and UiEnv post their messages to it. */
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiEnv.register(this);
	}

	/** Sets up the bottom bar of the page's layout; call after setContentView. */
	public void initBottomBar(ViewInitializer initializer) {
		initializer.init();
	}

	@Override
	protected void onDestroy() {
		UiEnv.unregister(this);
		super.onDestroy();
	}
}
