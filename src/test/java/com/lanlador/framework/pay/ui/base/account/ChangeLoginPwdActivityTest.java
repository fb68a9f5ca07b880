/*
 * Changes a member's login password through ChangeLoginPwdActivity, then proves the change at the
 * gateway by logging in with both passwords. The member is first registered, activated with the
 * texted code and logged in through PayApiClient, and the login result goes into AppEnv.session
 * for the page's request. AsyncTask work runs inline, so a single idle of the main looper after
 * the click delivers the result and its toast. tearDown destroys the page, drops the executor
 * override and stops the stub.
 */
package com.lanlador.framework.pay.ui.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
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

/** Job 6, change the login password: page 25 against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChangeLoginPwdActivityTest {
    private static final String PHONE = "13800000002";
    private GatewayStub stub;
    private ActivityController<ChangeLoginPwdActivity> page;

    @After
    public void tearDown() {
        page.destroy();
        // Removes the inline executor set in the test, so later tests get the default AsyncTask
        // behaviour.
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    @Test
    public void submitChangesThePasswordTheGatewayChecksAtLogin() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", new HashMap<Integer, String>(), new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        client.fetchApiResponseByQuad(PHONE, "old123", "110101199001011237", "张三");
        client.fetchApiResponseByPair(PHONE, new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next());
        // The page sends its request as this logged-in member, so the session must be in place
        // before the page is built.
        AppEnv.getInstance().session = client.buildBalanceInfo(PHONE, "old123");
        // Runs each AsyncTask's background work on the calling thread, so the gateway call made on
        // submit is done before performClick returns and no polling loop is needed.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        page = Robolectric.buildActivity(ChangeLoginPwdActivity.class).setup();
        ((EditText) page.get().findViewById(R.id.edOldPW)).setText("old123");
        ((EditText) page.get().findViewById(R.id.edPW)).setText("new456");
        ((EditText) page.get().findViewById(R.id.edPW2)).setText("new456");
        page.get().findViewById(R.id.btnSubmit).performClick();
        // Idling the main looper delivers what the finished task posted back, so the toast and the
        // finishing state can be checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
        // Login with the old password now gets code 20, the same as any wrong password, while the
        // new one gets 0.
        assertEquals(20, client.buildBalanceInfo(PHONE, "old123").code);
        assertEquals(0, client.buildBalanceInfo(PHONE, "new456").code);
    }
}
