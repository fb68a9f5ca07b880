/*
 * Runs the student payment screen against a local gateway. The test sets up AppEnv with a page map
 * that resolves page 35 to the card page, obtains a session from the gateway through PayApiClient,
 * then enters amounts and presses the finish button. An amount of 0 must only show a toast, while
 * 88.50 must start the card page with the amount, the bill type and a trade number. AsyncTasks are
 * made to run at once on the calling thread, so each click's work is over before the assertions
 * run; tearDown undoes that and the server property.
 */
package com.brirolio.zhifu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.gateway.PayApiClient;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Page 1003, student payment: the order is made at the gateway stand-in and handed to the card page 35. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WkStudentPayActivityTest {
    private static final String PHONE = "13800000005";
    private static final String CARD_PAGE = "com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity";
    private GatewayStub stub;
    private ActivityController<WkStudentPayActivity> page;

    /**
     * Resets every global the test set (activity, AsyncTask executor, gateway and system property)
     * so the next test starts from defaults.
     */
    @After
    public void tearDown() {
        page.destroy();
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    @Test
    public void payCreatesTheOrderAndOpensTheCardPageOnlyForAPositiveAmount() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(35, CARD_PAGE);
        // The map passed here is what resolves page 35 to CARD_PAGE, the class that the final
        // intent must name.
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        // The version is taken from the package's own version name.
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101199001011237", "张三");
        // The SMS code is the first whitespace-separated token of the gateway's /stub/sms answer
        // for the phone; it goes with the phone into the second call.
        client.fetchApiResponseByPair(PHONE, new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next());
        // The session that the payment page uses comes from the balance call, made with the same
        // phone and password as the first call.
        AppEnv.getInstance().session = client.buildBalanceInfo(PHONE, "pass123");
        // With this executor an AsyncTask's background work runs synchronously inside execute, so
        // after the click and one idle of the main looper its result has already been delivered.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        page = Robolectric.buildActivity(WkStudentPayActivity.class).setup();
        EditText amount = (EditText) page.get().findViewById(R.id.BILL_NAME);
        // 0 is the boundary case: the page must reject it before any order is made.
        amount.setText("0");
        page.get().findViewById(R.id.FINISH_BUTTON).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付金额需大于0", ShadowToast.getTextOfLatestToast());
        // No started activity means the order step was never reached.
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        amount.setText("88.50");
        page.get().findViewById(R.id.FINISH_BUTTON).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(CARD_PAGE, next.getComponent().getClassName());
        // The amount is passed on as the typed text, two decimals included, not as a parsed
        // number.
        assertEquals("88.50", next.getStringExtra("pric"));
        assertEquals(PayType.TYPE_XUESHENGFU, next.getSerializableExtra("FLAG_TYPE_BILL"));
        // Only its presence is checked, since the gateway chooses the number.
        assertNotNull(next.getStringExtra("trade_no"));
    }
}
