/*
 * Base page for screens with the bottom tab bar. It registers the page with UiEnv on create and
 * again on every resume, and it unregisters the page on destroy. It also keeps the bar's
 * initializer so the bar can be set up again each time the page returns to the front.
 */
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

	/**
	 * Null until initBottomBar is called; pages without a bar keep it null.
	 */
	private ViewInitializer bottomBar;

	/** Sets up the bottom bar of the page's layout, and again each time the page comes back to the front; call after setContentView. */
	public void initBottomBar(ViewInitializer initializer) {
		bottomBar = initializer;
		// Runs at once as well as on each resume, so the bar is set up the first time it is shown.
		initializer.init();
	}

	/** A root page brought back to the front is the current page again, its bar showing the tab now chosen. */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered again because an earlier page may have become the current one while this page
		// was in the background.
		UiEnv.register(this);
		if (bottomBar != null) {
			bottomBar.init();
		}
	}

	@Override
	protected void onDestroy() {
		UiEnv.unregister(this);
		super.onDestroy();
	}
}
