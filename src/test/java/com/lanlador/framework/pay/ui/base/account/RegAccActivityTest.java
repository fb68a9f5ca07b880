/*
 * Fills in the registration page and submits it twice. With the agreement box unticked, the page
 * may only show a toast and start nothing. With the box ticked, it must start the SMS page
 * carrying the phone. The page map given to AppEnv.init links pages 2 and 3 to the two activities,
 * and UiEnv.openPage(2) builds the intent the page is created from. AsyncTask work runs inline,
 * and the stub's /stub/sms endpoint must afterwards hold a numeric code, which shows the
 * registration reached the gateway.
 */
package com.lanlador.framework.pay.ui.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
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

/** Job 2, register: page 2 goes on to the SMS page (3) once the box beside the agreement is ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RegAccActivityTest {
    private static final String PHONE = "13800000007";
    private GatewayStub stub;
    private ActivityController<RegAccActivity> page;

    @After
    public void tearDown() {
        page.destroy();
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    /**
     * Clicks submit and drains the main looper so toasts and started activities are visible to the
     * assertions that follow.
     */
    private void submit() {
        page.get().findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAgreementBoxTickedGoesOnToTheSmsPage() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(2, RegAccActivity.class.getName());
        pages.put(3, RegAccVerifyActivity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(app);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });
        UiEnv.openPage(2, null); // as the login page does
        // getNextStartedActivity removes the intent from Robolectric's queue, so the null check
        // after the first submit sees only what that submit started.
        page = Robolectric.buildActivity(RegAccActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((EditText) page.get().findViewById(R.id.edTel)).setText(PHONE);
        ((EditText) page.get().findViewById(R.id.edPassword)).setText("abc12345");
        ((EditText) page.get().findViewById(R.id.edPasswordR)).setText("abc12345");
        ((EditText) page.get().findViewById(R.id.edName)).setText("王五");
        ((EditText) page.get().findViewById(R.id.edID)).setText("110101199003071233");

        submit();
        assertEquals("请同意协议后再注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the box in the row of 我已阅读并同意《用户服务协议》
        ((ViewGroup) page.get().findViewById(R.id.tv_agree).getParent()).getChildAt(0).performClick();
        // The box is reached as the first child of the row holding tv_agree, so this click depends
        // on that layout order.
        submit();
        // The intent must name RegAccVerifyActivity, the class mapped to page 3, and carry the
        // phone typed in.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegAccVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        // the gateway keeps the member pending with the code it texted
        String code = new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next();
        // The code read is the failure message, so a failing run shows what the stub returned; \d+
        // requires one or more digits and nothing else.
        assertTrue(code, code.matches("\\d+"));
    }
}
