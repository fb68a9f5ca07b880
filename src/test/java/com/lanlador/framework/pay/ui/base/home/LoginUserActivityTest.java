/*
 * Logs in through LoginUserActivity against GatewayStub, first with a wrong password and then with
 * the right one. The member is registered and activated through PayApiClient beforehand, and the
 * session is loaded from SqlitePayStore as at app start. The AsyncTask executor is not replaced
 * here, so the login may finish on another thread, and submit polls the main looper until
 * something changes. The right password must finish the page and open the activity mapped to 8
 * with goAct 4 and the caller's fromAct. It must also leave a token in the session and save the
 * phone in SqlitePayStore.
 */
package com.lanlador.framework.pay.ui.base.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login job (page 1) through LoginUserActivity and LoginTask against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginUserActivityTest {
    private static final String PHONE = "13800000002";
    private GatewayStub stub;

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("pay.server");
    }

    /**
     * Types the phone and password and clicks login, then waits. The wait ends when the page
     * finishes, when the latest toast is no longer the same object as before the click, or after
     * 400 rounds of 25 ms, about 10 seconds.
     */
    private void submit(LoginUserActivity page, String password) throws Exception {
        ((EditText) page.findViewById(R.id.edTel)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edPassword)).setText(password);
        page.findViewById(R.id.btnLogin).performClick();
        String before = ShadowToast.getTextOfLatestToast();
        for (int i = 0; i < 400 && !page.isFinishing() && ShadowToast.getTextOfLatestToast() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aWrongPasswordStaysAndTheRightOneOpensHomeBoundForDeviceBinding() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(1, LoginUserActivity.class.getName());
        // Page 8 maps to a plain Activity, so the intent the login starts can be checked without
        // running a real home page.
        pages.put(8, Activity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(app);
        AppEnv.getInstance().session = new SqlitePayStore(app).loadUserInfo(); // as the launcher does
        PayApiClient client = new PayApiClient(app);
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101199001011237", "张三");
        String code = new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next();
        client.fetchApiResponseByPair(PHONE, code);

        // fromAct 0 is set here so the assertion below can see it passed on to the next page.
        Intent intent = new Intent(app, LoginUserActivity.class).putExtra("fromAct", 0);
        LoginUserActivity page = Robolectric.buildActivity(LoginUserActivity.class, intent).setup().get();

        submit(page, "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast()); // the gateway's message for code 20
        // After a wrong password the page stays open and starts nothing.
        assertTrue(!page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        submit(page, "pass123");
        assertTrue(page.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("goAct", 0)); // no reader bound yet: home forwards to binding
        assertEquals(0, next.getIntExtra("fromAct", -1));
        assertTrue(AppEnv.getInstance().session.getToken().length() > 0);
        // SqlitePayStore gives the phone back as a number, so PHONE is parsed to long for the
        // comparison.
        assertEquals(Long.parseLong(PHONE), new SqlitePayStore(app).loadUserInfo().getPhone());
    }
}
