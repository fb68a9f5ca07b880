/*
 * Binds a settlement card through the pages a member uses, each built by Robolectric from the
 * intent the previous page started. A logged-in member is set up first through PayApiClient, and
 * AsyncTask work runs inline. pick makes one choice: it clicks a row on the add-card page, builds
 * the list page that row started, and clicks the entry with the given label. It then hands that
 * page's result back to the add-card page. After bank, province, city and branch are chosen and
 * the card number is typed twice, the confirm page submits, and the result and bound-card pages
 * are checked. Every controller goes into opened so tearDown can destroy them all.
 */
package com.lanlador.framework.pay.ui.base.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.ui.base.payflow.PayResultActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.BankBranchListActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.BankListActivity;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Binding a settlement card, page 11: bank, province and city from page 70 (the cities of the
 * province the client sends), a branch from page 71, confirmed on page 16; page 15 then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddBankcardActivityTest {
    private static final String PHONE = "13800000009";
    private GatewayStub stub;
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * Records the controller for tearDown, runs it through setup, and idles the main looper so
     * data the page loads on creation has arrived before it is read.
     */
    private <T extends Activity> T open(ActivityController<T> page) {
        opened.add(page);
        T activity = page.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) {
            page.destroy();
        }
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    /** Clicks the row of page 11, picks the item with the label on the list page it opens and hands it back. */
    private void pick(Activity page, int row, String label) throws Exception {
        page.findViewById(row).performClick();
        // The list page's class is read from the intent the click started, so one helper serves
        // both the bank list and the branch list.
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity list = open(Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started));
        // The branch list page and the bank list page keep their rows in differently named
        // ListViews, chosen here by the page's class.
        ListView items = (ListView) list.findViewById(list instanceof BankBranchListActivity ? R.id.myList : R.id.list_banklist);
        List<String> names = new ArrayList<String>();
        // Footer views are left out of the count so only data rows are read; each row's view is
        // built from the adapter to read its tv_bankname text.
        for (int i = 0; i < items.getCount() - items.getFooterViewsCount(); i++) {
            names.add(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.tv_bankname)).getText().toString());
        }
        int position = names.indexOf(label);
        // The names read serve as the failure message, so a missing label shows what the page did
        // offer.
        assertEquals(names.toString(), true, position >= 0);
        // Clicking the item lets the list page set its result; receiveResult then passes that code
        // and intent to the add-card page for the request that started the list.
        items.performItemClick(null, position, position);
        shadowOf(page).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void theChosenProvincesCitiesAndBranchesBindTheCard() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        // Only the pages this flow opens are mapped: the confirm page, the result page and the two
        // list pages.
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(16, SubmitBankcardActivity.class.getName());
        pages.put(39, PayResultActivity.class.getName());
        pages.put(70, BankListActivity.class.getName());
        pages.put(71, BankBranchListActivity.class.getName());
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101900101126", "赵六");
        client.fetchApiResponseByPair(PHONE, new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next());
        AppEnv.getInstance().session = client.buildBalanceInfo(PHONE, "pass123");
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        AddBankcardActivity page = open(Robolectric.buildActivity(AddBankcardActivity.class));
        pick(page, R.id.lin_bank, "邮储银行");
        // The city list depends on the province already picked, so these picks must keep this
        // order.
        pick(page, R.id.lin_sf, "广东省");
        pick(page, R.id.lin_city, "深圳市");
        pick(page, R.id.btn_js, "邮储银行深圳福田支行");
        ((TextView) page.findViewById(R.id.edPassword)).setText("6222020000000000000");
        ((TextView) page.findViewById(R.id.edPassword_1)).setText("6222020000000000000");
        // The same card number goes into both fields, and lin_next then starts the confirm page
        // read below.
        page.findViewById(R.id.lin_next).performClick();
        SubmitBankcardActivity confirm = open(Robolectric.buildActivity(SubmitBankcardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Confirming sends the binding request; with inline AsyncTask work, one idle is enough for
        // the result page to start with its suceessdetail extra.
        confirm.findViewById(R.id.lin_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("银行卡绑定成功", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("suceessdetail"));

        BindedBankcardActivity bound = open(Robolectric.buildActivity(BindedBankcardActivity.class));
        // The bound-card page shows the branch and the masked number: the 19 digits of
        // 6222020000000000000 keep the first six and last four, with nine asterisks between.
        assertEquals("邮储银行深圳福田支行 622202*********0000",
                ((TextView) bound.findViewById(R.id.tv_cardname)).getText() + " " + ((TextView) bound.findViewById(R.id.tv_cardnumber)).getText());
    }
}
