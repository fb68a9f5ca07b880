/*
 * Drives the account statement page against a GatewayStub. PayApiClient registers a member, logs
 * in, binds a terminal and makes 41 paid top-ups. CashFlowQueryResultActivity then opens over a
 * wide date range and is scrolled to its bottom twice. The list is checked to hold 20, then 40,
 * then 41 entries. Async tasks run inline through an overridden executor, which tearDown resets
 * while also stopping the stub and clearing pay.server.
 */
package com.lanlador.framework.pay.ui.base.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The account statement (账户明细): the result page lists the member's entries, 20 a page as the list is scrolled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CashFlowQueryResultActivityTest {
    private static final String PHONE = "13800000031";
    private GatewayStub stub;

    @After
    public void tearDown() {
        // Passing null restores the default executor, so later tests are not left running async
        // tasks inline.
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    private String sms() throws Exception {
        // Reads the first whitespace-separated token from the stub's sms endpoint for this phone;
        // a code is fetched this way each time one is asked for.
        return new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next();
    }

    @Test
    public void eachScrollToTheBottomLoadsTheNextPage() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", new HashMap<Integer, String>(), new int[] {0, 8, 30});
        // The version is read from the installed package's version name, as the app itself would
        // report it.
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101199001011237", "张三");
        client.fetchApiResponseByPair(PHONE, sms());
        UserInfo user = client.buildBalanceInfo(PHONE, "pass123");
        // The logged-in user becomes the session before the terminal is bound, and that terminal's
        // id and MAC are then copied into the same user.
        AppEnv.getInstance().session = user;
        client.buildApiResponseByPair("M2010001000031", PHONE);
        TerminalInfo terminal = client.buildUserInfo("M2010001000031", "device-1", sms());
        user.setTermId(terminal.getTermId());
        user.setTermMac(terminal.getTermMac());
        EncryptedCardData swiped = ReaderRun.swipedCard("M2010001000031FF");
        // 41 top-ups: three pages of statement entries
        for (int i = 0; i < 41; i++) {
            String tradeNo = client.createTradeResultBasic("1.00", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo();
            // Each trade number is paid at once, and code 0 is required for every payment.
            assertEquals(0, client.createPayResult("PAY_IPOS", swiped, tradeNo, ",").code);
        }
        // Each async task runs on the calling thread, so a page load has finished when the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        CashFlowQueryResultActivity page = Robolectric.buildActivity(CashFlowQueryResultActivity.class,
                new Intent().putExtra("gmt_start", "2000-01-01 00:00:00").putExtra("gmt_end", "2099-12-31 23:59:59"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, page.items.size());
        ListView list = (ListView) page.findViewById(R.id.myList);
        CashFlowScrollListener scroll = new CashFlowScrollListener(page);
        // The first scroll should fill the second page (40) and the second scroll add the lone
        // remaining entry (41).
        for (int shown : new int[] {40, 41}) {
            // the user drags the list from its top to its bottom (the footer is its last row)
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // The total counts one row more than the entries because of the footer; the first call
            // shows rows from the top.
            scroll.onScroll(list, 0, 10, page.items.size() + 1);
            // With 20 entries the first visible row is 10 and 11 rows are shown, so the last
            // visible row is 21 of 21, which is the footer and so the bottom.
            scroll.onScroll(list, page.items.size() - 10, 11, page.items.size() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, page.items.size());
        }
    }
}
