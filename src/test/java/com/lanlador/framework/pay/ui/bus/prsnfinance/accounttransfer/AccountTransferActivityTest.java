/*
 * Runs a member-to-member transfer under Robolectric against a local GatewayStub. PayApiClient
 * registers the payee and then the payer, so the session ends up as the payer. It registers a
 * terminal, recharges the payer 150.00 by a swiped card, sets the pay password and makes AsyncTask
 * work run inline. On the transfer page the test enters the payee and an amount, picks a reason
 * and calculates the fee, then confirms the dialog that shows the payee's name. It pays the
 * resulting order with the same client call page 34 would make, then checks both balances.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Member-to-member transfer, page 40, against the gateway stand-in; the order it creates is paid as page 34 would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountTransferActivityTest {
    private static final String PHONE = "13800000006";
    /**
     * The payee must exist at the gateway before the transfer page looks it up, so it is
     * registered first.
     */
    private static final String PAYEE = "13800000007";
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
        stub.stop();
        System.clearProperty("pay.server");
    }

    private String sms(String phone) throws Exception {
        // Reads the first token of the stub's SMS endpoint for the given phone, so either member's
        // code can be fetched.
        return new Scanner(new URL(stub.url() + "/stub/sms?phone=" + phone).openStream(), "UTF-8").next();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transferLooksUpThePayeeAndCreatesAnOrderThatCreditsHim() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(34, "com.lanlador.framework.pay.ui.base.payflow.AccountPayActivity");
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());
        // 15-digit ids: the stand-in then sends no sex, which UserInfo.copyFrom would parse as a number
        client.fetchApiResponseByQuad(PAYEE, "pass123", "110101900101124", "李四");
        client.fetchApiResponseByPair(PAYEE, sms(PAYEE));
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101900101123", "张三");
        client.fetchApiResponseByPair(PHONE, sms(PHONE));
        UserInfo user = client.buildBalanceInfo(PHONE, "pass123");
        AppEnv.getInstance().session = user;
        client.buildApiResponseByPair("M2010001000001", PHONE);
        TerminalInfo terminal = client.buildUserInfo("M2010001000001", "device-1", sms(PHONE));
        user.setTermId(terminal.getTermId());
        user.setTermMac(terminal.getTermMac());
        // the terminal's swiper reads a card of gateway.data
        EncryptedCardData swiped = ReaderRun.swipedCard("M2010001000001FF");
        // Recharges the payer 150.00 by a swiped card. This is the balance the transfer page
        // shows.
        client.createPayResult("PAY_IPOS", swiped, client.createTradeResultBasic("150.00", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo(), ",");
        // Sets the payer's pay password to 654321. The result is not checked here, but the payment
        // at the end needs it.
        client.buildApiResponse("" + user.getMemberId(), "654321", "pass123");
        // Runs each AsyncTask body inline on the calling thread, so the page's gateway calls
        // finish within the clicks and idles.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });

        AccountTransferActivity page = open(Robolectric.buildActivity(AccountTransferActivity.class));
        idle();
        assertEquals("￥150.00", ((TextView) page.findViewById(R.id.tvAccountBalance)).getText().toString());
        ((EditText) page.findViewById(R.id.ed_accountID)).setText(PAYEE);
        // a lone "." is no amount: the delayed fee query skips it and both buttons show the prompt
        ((EditText) page.findViewById(R.id.pay_price)).setText(".");
        // Advancing one second lets the delayed fee query see the "." input first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btnCalculate).performClick();
        // The calculate button and the submit button show different prompts for the same empty
        // amount: only the first ends in "!!!".
        assertEquals("请输入支付金额!!!", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.pay_price)).setText("100");
        // Opens the reason dialog. Item 1 is picked and confirmed, and the chosen text 借款 then
        // appears in tv_sub.
        page.findViewById(R.id.lin_sub).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reasons).clickOnItem(1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("借款", ((TextView) page.findViewById(R.id.tv_sub)).getText().toString());
        page.findViewById(R.id.btnSubmit).performClick();
        // Submitting before the fee is calculated is refused, so calculate must come before
        // submit.
        assertEquals("请计算手续费", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btnCalculate).performClick();
        idle();
        // 100 entered plus the calculated fee gives 101.00, so the fee here is 1.00.
        assertEquals("101.00", ((TextView) page.findViewById(R.id.tv_allPrice)).getText().toString());
        page.findViewById(R.id.btnSubmit).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the payee account found from the phone number typed into
        // ed_accountID.
        assertEquals("目标账户名:李四\n请确认支付", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started page receives the total including the fee, under the extra key "pric".
        assertEquals("101.00", pay.getStringExtra("pric"));
        // Pays the new order from the payer's balance (PAY_MEMBER) with the pay password, as page
        // 34 would; 0 means success.
        assertEquals(0, client.buildPayResultBasic("PAY_MEMBER", "" + user.getMemberId(), pay.getStringExtra("trade_no"), "654321", ",").code);
        // 150.00 − 101.00 = 49.00, so the payer is charged the amount plus the fee.
        assertEquals("49.00", client.createTokenInfo(PHONE).getAmount());
        // The session is switched to the payee before the payee's balance is read.
        AppEnv.getInstance().session = client.buildBalanceInfo(PAYEE, "pass123");
        // The payee is credited only the 100.00 entered; the 1.00 fee does not reach him.
        assertEquals("100.00", client.createTokenInfo(PAYEE).getAmount());
    }
}
