/*
 * Pays a recharge order by card through page 35 under Robolectric, against a local GatewayStub and
 * a NewlandReader plugged into the reader SDK's DeviceManager. The member, terminal and an unpaid
 * 100.00 trade are set up through PayApiClient, and AsyncTask work is made to run inline. The loop
 * then tries two PINs. For each one it opens page 35, presents the card, and announces the reader
 * with a headset-plug broadcast. It waits for the PIN dialog, types the PIN, follows the signature
 * page's intent into the slip page and prints it. The started result page is recorded, and all
 * pages are torn down before the next attempt. The two results and the final balance show that
 * only the second PIN paid.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanlador.framework.pay.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.ui.base.payflow.HandSignActivity;
import com.lanlador.framework.pay.ui.base.payflow.PayResultActivity;
import com.lanlador.framework.pay.ui.base.payflow.SaleSlipActivity;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.devices.NewlandReader;
import com.lanlador.stub.gateway.GatewayStub;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.util.ISOUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Card payment (reader type 21, Newland ME11): page 35 signs the reader in at the gateway stand-in,
 * reads the card and the PIN typed in its dialog, and page 38 pays the order with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SwipePayActivityTest {
    private static final String PHONE = "13800000008";
    private static final String POS_ID = "M2010001000042";
    private GatewayStub stub;
    /**
     * The pages opened in the current attempt; they are emptied after each loop pass and again in
     * tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Closes the pages as the app does when they finish: page 35 closes its reader. */
    private void tearDownPages() {
        for (ActivityController<?> page : opened) {
            page.destroy();
        }
        // Clearing the list means tearDown does not destroy pages the loop has already destroyed.
        opened.clear();
    }

    @After
    public void tearDown() {
        tearDownPages();
        ShadowPausedAsyncTask.overrideExecutor(null);
        stub.stop();
        System.clearProperty("pay.server");
    }

    private String sms() throws Exception {
        return new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next();
    }

    /** Runs the main looper until the application starts a page; returns its intent. */
    private Intent nextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                return null;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no page opened");
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOnePays() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(37, HandSignActivity.class.getName());
        pages.put(38, SaleSlipActivity.class.getName());
        pages.put(39, PayResultActivity.class.getName());
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101900101125", "王五");
        client.fetchApiResponseByPair(PHONE, sms());
        UserInfo user = client.buildBalanceInfo(PHONE, "pass123");
        AppEnv.getInstance().session = user;
        ReaderRun.authorise(client, stub, PHONE);
        client.buildApiResponseByPair(POS_ID, PHONE);
        TerminalInfo terminal = client.buildUserInfo(POS_ID, "device-1", sms());
        user.setTermId(terminal.getTermId());
        user.setTermMac(terminal.getTermMac());
        // The session's POS id matches the id given to the reader below.
        user.setPosId(POS_ID);
        // An unpaid 100.00 recharge trade. Both attempts use the same trade number.
        String tradeNo = client.createTradeResultBasic("100.00", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });
        PayConfig.readerType = 21;
        DeviceApi.setSession(false, null);
        // the reader was loaded with the terminal master key the gateway holds for this POS id
        NewlandReader reader = new NewlandReader(POS_ID, ISOUtils.hex2byte("0123456789ABCDEFFEDCBA9876543210"));
        DeviceManager.plug(reader);
        // the SDK's reader link is one for the process: unplugged, as a closed page 35 leaves it
        ConnUtils.getDeviceManager().disconnect();

        List<String> results = new ArrayList<String>();
        // The first PIN is expected to be refused and the second to pay, as the final results
        // check confirms.
        for (String pin : new String[] {"654321", "123456"}) {
            // Each attempt opens a fresh page 35 with the price, the trade number and type 0 as
            // extras.
            SwipePayActivity card = open(Robolectric.buildActivity(SwipePayActivity.class,
                    new Intent().putExtra("pric", "100.00").putExtra("trade_no", tradeNo).putExtra("type", 0)));
            // Loads the reader with the card number, track data and expiry it will return when
            // read.
            reader.present("6222021234567890", "6222021234567890=25121010000", "2512", "", false);
            // ACTION_HEADSET_PLUG with state 1 announces a device plugged into the audio jack,
            // which starts the read on the page.
            card.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            // A null result means the PIN dialog appeared instead of a new page.
            assertEquals(null, nextPage());
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edPwd_com_lanlador_framework)).setText(pin);
            // Sends the handler's message 256 right after the PIN is typed. The signature page is
            // then expected to start.
            card.handler.sendEmptyMessage(256);
            Intent sign = nextPage();
            assertEquals(HandSignActivity.class.getName(), sign.getComponent().getClassName());
            // the signed slip, page 38, pays the order with the card data page 35 read
            SaleSlipActivity slip = open(Robolectric.buildActivity(SaleSlipActivity.class, sign));
            slip.findViewById(com.lanlador.framework.pay.commui.R.id.lin_print).performClick();
            Intent result = nextPage();
            // On success the detail extra is absent, so the string ends in "null".
            results.add(result.getStringExtra("suceessdetail") + " " + result.getStringExtra("detail"));
            // Destroying the pages closes page 35's reader, so the next attempt starts from an
            // unplugged reader again.
            tearDownPages();
        }

        assertEquals("[支付失败 密码错误, 支付成功 null]", results.toString());
        // The new member's balance equals the single 100.00 recharge, so the refused attempt
        // credited nothing.
        assertEquals("100.00", client.createTokenInfo(PHONE).getAmount());
    }

    private <T extends android.app.Activity> T open(ActivityController<T> page) {
        // Recorded before setup() runs, so a page whose setup throws is still destroyed.
        opened.add(page);
        return page.setup().get();
    }
}
