package com.brirolio.zhifu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ModuleItem;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge.PhoneRechargeActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home (page 8) and its bottom tabs: a tab brings the open home back with the tab's icons. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppEnv.getInstance().session = new UserInfo();
    }

    @Test
    public void aTabBringsHomeBackWithItsIconsAndAnIconOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the notice and ad tasks stay queued: the banner thread they start would outlive the test
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
            }
        });
        AppEnv.getInstance().session.setPosId("CP000000000123"); // a bound reader
        UiEnv.openPage(8, null);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        home.get().findViewById(R.id.tab_icon_recharge).performClick(); // 便民
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        int front = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(front, again.getFlags() & front);
        home.pause().newIntent(again).resume(); // as the phone brings the open page back

        assertFalse(home.get().findViewById(R.id.details_panel_layout).isShown());
        assertTrue(home.get().findViewById(R.id.icon_local_life).isShown());
        ImageView tab = (ImageView) home.get().findViewById(R.id.tab_icon_recharge);
        assertEquals(2130837688, shadowOf(tab.getDrawable()).getCreatedFromResId()); // the tab lit
        home.get().findViewById(R.id.icon_account).performClick(); // 话费充值
        assertEquals(PhoneRechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullFirstPageOfFavouritesHasNoBlankTile() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
            }
        });
        AppEnv.getInstance().session.setPosId("CP000000000123");
        // two saved favourites after the five fixed items: seven modules on two pages of six
        ArrayList favourites = new ArrayList();
        for (int id = 5; id <= 6; id++) {
            ModuleItem item = new ModuleItem();
            item.setId(id);
            item.setImgId(R.drawable.balance_query);
            item.setModuleName("收藏" + id);
            favourites.add(item);
        }
        new SqlitePayStore(app).saveColumns(favourites);
        UiEnv.openPage(8, null);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        ViewPager pager = (ViewPager) home.get().findViewById(R.id.vp_money_page);
        assertEquals(2, pager.getAdapter().getCount());
        int tiles = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            tiles += ((GridView) page).getAdapter().getCount();
        }
        assertEquals(2, pager.getChildCount());
        assertEquals(7 + 1, tiles); // the seven modules and the add tile, no blank one
    }
}
