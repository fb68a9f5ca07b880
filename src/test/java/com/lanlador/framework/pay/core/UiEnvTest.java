/*
 * Sets up AppEnv with one registered page before each test, then checks UiEnv's page opening and
 * lookup, the update dialog's message to the page handler, the pay.server override of both base
 * URLs, and that LoadingTask passes its result on and closes its dialog.
 */
package com.lanlador.framework.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.LoadingTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Page navigation by number, the page registry, the update dialog, the setting pay.server, LoadingTask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UiEnvTest {
	/**
	 * An empty ExActivity registered as page 7. The test builds it itself from the intent it
	 * captures.
	 */
	public static class PageActivity extends ExActivity {
	}

	private Application app;

	/**
	 * Maps page 7 to PageActivity's class name and gives the two base URLs. The pay.server test
	 * calls this again after setting the property, because the URLs are built here.
	 */
	private void init() {
		Map<Integer, String> pages = new HashMap<Integer, String>();
		pages.put(7, PageActivity.class.getName());
		AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/", "http://www.payserver.example:7021/clientweb/",
				"", "YOUR_APP_ID", "YOUR_APP_KEY", app.getPackageName(), pages, new int[] { 0, 8, 30 });
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		init();
	}

	@After
	public void tearDown() {
		// Cleared so the override does not leak into later tests.
		System.clearProperty("pay.server");
	}

	@Test
	public void opensPageByNumberAndFindsItWhileOpen() {
		Bundle extras = new Bundle();
		extras.putString("trade_no", "T1");
		// The page is chosen by number from the map passed to init, and the extras travel in the
		// started intent.
		UiEnv.openPage(7, extras);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("T1", started.getStringExtra("trade_no"));
		// Building from the captured intent stands in for the system start. After create() the
		// page can be found by number and is AppEnv's current activity.
		ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class, started).create();
		assertSame(page.get(), UiEnv.findActivity(7));
		assertEquals(7, UiEnv.getCurrentPage());
		assertSame(page.get(), AppEnv.getInstance().currentActivity);

		// Once destroyed, the page is no longer returned for its number.
		page.destroy();
		assertNull(UiEnv.findActivity(7));
	}

	@Test
	public void updateButtonSendsStartDownloadToThePageHandler() {
		ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).create();
		final List<Integer> received = new ArrayList<Integer>();
		// Replaces the page's handler so the message the dialog sends is recorded and not handled.
		page.get().handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		UiEnv.showUpdateDialog(page.get(), false, "1.1", "http://example/app.apk");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The message is posted, so the looper has to run before it arrives.
		shadowOf(Looper.getMainLooper()).idle();
		// 4661 is the what code the positive button sends.
		assertEquals(4661, (int) received.get(0));
		page.destroy();
	}

	@Test
	public void payServerReplacesSchemeHostAndPortOfBothBases() {
		System.setProperty("pay.server", "http://127.0.0.1:4567");
		init();
		assertEquals("http://127.0.0.1:4567/opengw/router?", AppEnv.getInstance().routerUrl);
		assertEquals("http://127.0.0.1:4567/clientweb/adv/", AppEnv.getInstance().advUrl);
	}

	@Test
	public void loadingTaskHandsTheResultToOnResultAndClosesItsDialog() {
		ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).create();
		final Object[] got = new Object[1];
		// Runs doInBackground inline during execute. The result still reaches onResult only
		// through the main looper, which is why idle comes next.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
		new LoadingTask(page.get(), "loading", "failed") {
			@Override
			protected Object doInBackground(Object... params) {
				return "done";
			}

			@Override
			public void onResult(Object result) {
				got[0] = result;
			}
		}.execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("done", got[0]);
		// The dialog the task showed is closed once the result has been handed on.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Puts back the default executor so later AsyncTasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		page.destroy();
	}
}
