/*
 * Drives one member through a chain of PayApiClient calls against a GatewayStub, with the system
 * property pay.server set to the stub's address. Each step relies on gateway state left by the one
 * before. Registration makes a pending member, the texted code read back from the stub activates
 * it, and login yields the session that AppEnv must hold for card binding, terminal binding and
 * the recharge. The final reads then check what those writes stored, and tearDown stops the stub
 * and clears the property.
 */
package com.lanlador.framework.pay.gateway;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.util.StringUtils;
import com.lanlador.stub.gateway.GatewayStub;

import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The member's jobs through PayApiClient against the gateway stand-in, pointed at by pay.server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewaySequenceTest {
    private static final String PHONE = "13800000001";
    private GatewayStub stub;

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("pay.server");
    }

    /**
     * Fetches the code the stub texted to the phone from its /stub/sms endpoint; Scanner.next
     * returns the first whitespace-delimited token of the reply, so the code must lead the body.
     */
    private String sms(String phone) throws Exception {
        return new Scanner(new URL(stub.url() + "/stub/sms?phone=" + phone).openStream(), "UTF-8").next();
    }

    @Test
    public void registerActivateLoginBindRechargeAndBalanceGiveTheMembersState() throws Exception {
        stub = GatewayStub.start(0);
        // The property is set from url() only after start, so it carries the address the stub
        // actually listens on.
        System.setProperty("pay.server", stub.url());
        // The page map is empty because this test opens no activity and calls the client directly.
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", new HashMap<Integer, String>(), new int[] {0, 8, 30});
        AppEnv.getInstance().appVersion = StringUtils.getVersionName(RuntimeEnvironment.getApplication()); // as the launcher does
        PayApiClient client = new PayApiClient(RuntimeEnvironment.getApplication());

        // Registration must succeed before any SMS code exists; the code fetched next activates
        // the member, and only then can login succeed.
        assertEquals(0, client.fetchApiResponseByQuad(PHONE, "pass123", "110101199001011237", "张三").code);
        assertEquals(0, client.fetchApiResponseByPair(PHONE, sms(PHONE)).code);
        // An unknown number and a wrong password give distinct nonzero codes, 918 and 20, while
        // the registered pair gives 0.
        assertEquals(918, client.buildBalanceInfo("13900000000", "pass123").code);
        assertEquals(20, client.buildBalanceInfo(PHONE, "wrong").code);
        UserInfo user = client.buildBalanceInfo(PHONE, "pass123");
        assertEquals(0, user.code);
        // The logged-in user is stored before the card, terminal and recharge calls, which all run
        // as this member.
        AppEnv.getInstance().session = user;

        CardInfo card = new CardInfo();
        card.setCardname("工商银行");
        card.setCardholder("张三");
        card.setCardNumber("6222020000000000000");
        assertEquals(0, client.createResultInfo(card, PHONE).code);

        // The reader number is bound first, and the terminal binding then needs a fresh SMS code;
        // the returned terminal id and MAC are copied onto the session user for the payment.
        assertEquals(0, client.buildApiResponseByPair("M2010001000001", PHONE).code);
        TerminalInfo terminal = client.buildUserInfo("M2010001000001", "device-1", sms(PHONE));
        user.setTermId(terminal.getTermId());
        user.setTermMac(terminal.getTermMac());
        // the terminal's swiper reads a card of gateway.data
        EncryptedCardData swiped = ReaderRun.swipedCard("M2010001000001FF");
        // A recharge of 100.50 creates a trade, and its number is passed together with the swiped
        // card data to createPayResult.
        String tradeNo = client.createTradeResultBasic("100.50", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo();
        assertEquals(0, client.createPayResult("PAY_IPOS", swiped, tradeNo, ",").code);

        // Reading back: the recharged amount, the bound card number from a fresh login, and the
        // card balance, which must be 10000 minus the 100.50 just paid, within 0.001.
        assertEquals("100.50", client.createTokenInfo(PHONE).getAmount());
        assertEquals("6222020000000000000", client.buildBalanceInfo(PHONE, "pass123").getCard().getCardNumber());
        assertEquals(10000f - 100.5f, client.createProfileResult(swiped).getAmount(), 0.001f);

        // The request signature is built from appKey, as PayApiClientTest checks, so with a
        // different key the stub rejects the same query with code 12.
        AppEnv.getInstance().appKey = "not-the-key";
        assertEquals(12, client.createTokenInfo(PHONE).code);
    }
}
