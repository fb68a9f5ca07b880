/*
 * Robolectric tests of the app's first screens. They cover RootActivity showing the guide pager
 * and then opening SelectDeviceTypeActivity, the type list saving a chosen reader type and opening
 * LoginUserActivity, and the arrow animation in that list. Before each test, start() starts a
 * GatewayStub, puts its URL in the pay.server system property, grants READ_PHONE_STATE and sets a
 * device id on the shadow TelephonyManager. stop() undoes the stub and the property afterwards.
 * Screens opened after background work are awaited through nextScreen().
 */
package com.brirolio.zhifu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.ui.base.home.LoginUserActivity;

import com.lanlador.stub.gateway.GatewayStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The launch flow: splash, guide, reader-type choice (page 29), and login (page 1). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LaunchFlowTest {
    private GatewayStub stub;

    /** The gateway stand-in answers the update check; SoftApplication starts pointed at it. */
    @Before
    public void start() throws Exception {
        // A new stub is started before each test and stopped in stop(), so no state on the stub
        // carries over between tests.
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the phone's IMEI, which the launch hashes into the device id
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    @After
    public void stop() {
        stub.stop();
        System.clearProperty("pay.server");
    }

    /** Runs the main looper until the app starts a screen (the splash waits 3 s on its own thread). */
    private static Intent nextScreen() throws InterruptedException {
        // Polls for up to 200 rounds of 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            // Idling runs the tasks posted to the main looper, so an activity start posted from
            // another thread is carried out before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheReaderTypeChoice() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ViewPager guide = (ViewPager) root.findViewById(R.id.guide_pager);
        // Uses the same idle-and-sleep polling as nextScreen(), because the guide appears only
        // after the splash delay.
        for (int i = 0; i < 200 && !guide.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("guide shown", guide.isShown());
        assertEquals(3, guide.getAdapter().getCount());
        // Item 2 is the last of the three guide pages.
        guide.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps several page views as children, so only the enter button that is visible
        // gets clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View enter = guide.getChildAt(i).findViewById(R.id.guide_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }

        Intent next = nextScreen();
        assertEquals(SelectDeviceTypeActivity.class.getName(), next.getComponent().getClassName());
        // No reader type has been chosen yet on a first launch, so it is still 0.
        assertEquals(0, PayConfig.readerType);
        // The guide's app version is stored in the prefs once the guide is left; the second test
        // writes the same key to skip the guide.
        assertEquals(AppEnv.getInstance().appVersion, new PrefsStore(root).getLastShowGuideAppVersion());
    }

    @Test
    public void aChosenTypeIsSavedAndOpensLoginAlsoOnTheNextLaunch() throws Exception {
        // RootActivity opens page 29 with an empty bundle
        SelectDeviceTypeActivity choice = Robolectric.buildActivity(SelectDeviceTypeActivity.class,
                new Intent().putExtras(new Bundle())).setup().get();
        ExpandableListView list = (ExpandableListView) choice.findViewById(R.id.DEVICE_LIST_VIEW);
        list.expandGroup(2);
        // The packed position of group 2, child 0 is turned into a flat row index, so this clicks
        // the first reader of the expanded group.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        ((CheckBox) choice.findViewById(2131427759)).setChecked(true);
        choice.findViewById(R.id.FINISH_BUTTON).performClick();

        // Choosing that row and pressing finish sets reader type 22 and also stores it as the
        // remembered choice.
        assertEquals(22, PayConfig.readerType);
        assertEquals(22, new PrefsStore(choice).getRemember());
        assertEquals(LoginUserActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(choice.isFinishing());

        // the guide was seen for this version: the splash goes on to login
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The key is written after setup() but before nextScreen(), which relies on the splash
        // reading it only after its wait.
        new PrefsStore(root).prefs.edit().putString("last_showguide_appversion", AppEnv.getInstance().appVersion).commit();
        Intent login = nextScreen();
        assertEquals(LoginUserActivity.class.getName(), login.getComponent().getClassName());
        // The default of -1 makes the check fail if the fromAct extra is missing.
        assertEquals(0, login.getIntExtra("fromAct", -1));
        assertEquals(22, PayConfig.readerType);
    }

    /** On page 29 the arrow that turns is the one on the row of the group just expanded. */
    @Test
    public void theArrowOfTheExpandedGroupTurnsWhileAnEarlierGroupIsOpen() {
        SelectDeviceTypeActivity choice = Robolectric.buildActivity(SelectDeviceTypeActivity.class,
                new Intent().putExtras(new Bundle())).setup().get();
        ExpandableListView list = (ExpandableListView) choice.findViewById(R.id.DEVICE_LIST_VIEW);
        list.expandGroup(0);
        // Idling lets group 0's expansion finish before group 1 is expanded.
        shadowOf(Looper.getMainLooper()).idle();
        list.expandGroup(1);
        // rows: group 0, its one reader, group 1
        assertNotNull(list.getChildAt(2).findViewById(R.id.group_arrow).getAnimation());
    }
}
