/*
 * Base page that keeps UiEnv's record of live pages in step with the Activity's lifetime.
 */
package com.lanlador.framework.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanlador.framework.pay.core.UiEnv;

/** Base of the app's pages: registers the page with UiEnv while it exists. */
public class ExActivity extends Activity {
	/** The page's handler; threads and UiEnv post their messages to it. */
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, so UiEnv only records a page that has been created.
		UiEnv.register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy runs.
		UiEnv.unregister(this);
		super.onDestroy();
	}
}
