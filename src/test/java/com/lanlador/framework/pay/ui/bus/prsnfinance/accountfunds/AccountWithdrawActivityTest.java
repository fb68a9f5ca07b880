/*
 * Exercises a withdrawal from the account balance end to end under Robolectric, against a local
 * GatewayStub. The test uses PayApiClient directly to register and log in a member, bind a card,
 * register a terminal and recharge 100.50 by a swiped card. It then sets a pay password and makes
 * AsyncTask work run inline. On the withdrawal page it checks the balance, the empty-amount prompt
 * and the insufficient-balance refusal. It then follows the started intent to the order page,
 * where a wrong pay password leaves the balance alone and the right one brings it to 40.00. Every
 * opened page is tracked so tearDown can destroy it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

/** Withdrawal from the account to the bound card: page 23, then page 24, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountWithdrawActivityTest {
    /**
     * The one member used for registration, SMS lookups and balance queries in this test.
     */
    private static final String PHONE = "13800000005";
    private GatewayStub stub;
    /**
     * Filled by open() so tearDown can destroy every page the test created.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private <T extends Activity> T open(ActivityController<T> page) {
        // Recorded before setup() runs, so a page whose setup throws is still destroyed in
        // tearDown.
        opened.add(page);
        return page.setup().get();
    }

    @After
    public void tearDown() {
        // the pages leave UiEnv's list of open pages, which outlives this test
        for (ActivityController<?> page : opened) {
            page.destroy();
        }
        // Passing null puts back the default executor that the test replaced.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The test starts the stub as its first step. If that step fails, stub is null here and
        // tearDown throws.
        stub.stop();
        System.clearProperty("pay.server");
    }

    private String sms() throws Exception {
        // Reads the first whitespace-separated token from the stub's SMS endpoint for PHONE. It
        // must be called after the step that sends the code.
        return new Scanner(new URL(stub.url() + "/stub/sms?phone=" + PHONE).openStream(), "UTF-8").next();
    }

    @Test
    public void withdrawalCreatesTheOrderAndPaysItFromTheBalanceWithThePayPassword() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(23, AccountWithdrawActivity.class.getName());
        pages.put(24, AccountWithdrawOrderActivity.class.getName());
        pages.put(39, "com.lanlador.framework.pay.ui.base.payflow.PayResultActivity");
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        // a member with a bound card, a terminal, 100.50 recharged by card and a pay password
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        // Registers the member. The code this sends is read back by sms() and confirmed on the
        // next line.
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101900101123", "张三"); // 15 digits: the stand-in then sends no sex, which UserInfo.copyFrom would parse as a number
        client.fetchApiResponseByPair(PHONE, sms());
        // Logs in and returns the member. It becomes AppEnv's session, and later the terminal id
        // and MAC are copied onto it.
        UserInfo user = client.buildBalanceInfo(PHONE, "pass123");
        AppEnv.getInstance().session = user;
        CardInfo card = new CardInfo();
        card.setCardname("工商银行");
        card.setCardholder("张三");
        card.setCardNumber("6222020000000000000");
        // Binds the card to the member, so the withdrawal has a target card.
        client.createResultInfo(card, PHONE);
        client.buildApiResponseByPair("M2010001000001", PHONE);
        // Registers the terminal with a fresh SMS code; its id and MAC are then stored on the
        // session user.
        TerminalInfo terminal = client.buildUserInfo("M2010001000001", "device-1", sms());
        user.setTermId(terminal.getTermId());
        user.setTermMac(terminal.getTermMac());
        // the terminal's swiper reads a card of gateway.data
        EncryptedCardData swiped = ReaderRun.swipedCard("M2010001000001FF");
        // Creates a 100.50 recharge trade and pays it with the swiped card (PAY_IPOS). This is the
        // balance the withdrawal page shows below.
        client.createPayResult("PAY_IPOS", swiped, client.createTradeResultBasic("100.50", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo(), ",");
        // Sets the pay password to 654321; a code of 0 means the gateway accepted it.
        assertEquals(0, client.buildApiResponse("" + user.getMemberId(), "654321", "pass123").code);
        // Runs each AsyncTask body inline on the calling thread, so the page's background calls
        // finish inside the click and idle calls that trigger them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        AccountWithdrawActivity withdraw = open(Robolectric.buildActivity(AccountWithdrawActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥100.50", ((TextView) withdraw.findViewById(R.id.tvPrice)).getText().toString());
        // a lone "." is no amount: the delayed fee check skips it and 计算 shows the prompt
        ((EditText) withdraw.findViewById(R.id.edPrice)).setText(".");
        // Advancing the clock one second lets the delayed fee check run on the "." input before
        // the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        withdraw.findViewById(R.id.btnCalculate).performClick();
        assertEquals("请输入提现金额!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.edPrice)).setText("120");
        withdraw.findViewById(R.id.btnCalculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.edPrice)).setText("60.50");
        withdraw.findViewById(R.id.btnCalculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountWithdrawOrderActivity.class.getName(), next.getComponent().getClassName());
        // Opens the order page from the exact intent the withdrawal page started, so the amount
        // arrives through its extras.
        AccountWithdrawOrderActivity order = open(Robolectric.buildActivity(AccountWithdrawOrderActivity.class, next));
        assertEquals("￥60.50", ((TextView) order.findViewById(R.id.tv_dzmoney)).getText().toString());
        ((EditText) order.findViewById(R.id.edPassword)).setText("000000");
        order.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong pay password is refused, and the next line shows the balance is still the full
        // 100.50.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("100.50", client.createTokenInfo(PHONE).getAmount());
        ((EditText) order.findViewById(R.id.edPassword)).setText("654321");
        order.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result page's extra key is spelled "suceessdetail".
        assertEquals("提现成功", result.getStringExtra("suceessdetail"));
        // The balance drops by exactly the amount withdrawn: 100.50 − 60.50 = 40.00.
        assertEquals("40.00", client.createTokenInfo(PHONE).getAmount());
    }
}
