package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.stub.devices.AudioSwiper;
import com.newland.mtype.util.ISOUtils;

import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-time collect (page 83, type-12 audio swiper): the order is paid on page 35 with a card the
 * member had certified (pages 80/81, approved), which page 35 checks by the masked number the
 * reader gives; a card never certified ends on page 82.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class QuickPrsnGetFundActivityTest {
    /**
     * CARD is both the card certified in the first test and the one swiped, so page 35 finds it
     * among the member's cards; PIN is what run.pay enters on the password page.
     */
    private static final String CARD = "6228480402564890018", PIN = "888888";
    private ReaderRun run;

    @After
    public void tearDown() {
        // Unplugging before closing leaves CSwiperController with no reader for the next test,
        // which plugs its own.
        CSwiperController.plug(null);
        run.close();
    }

    /** Page 83 collects the amount for 货款; page 35 reads the card; returns the pages after 35 and page 39's text. */
    private String collect(AudioSwiper reader, String amount, String card) throws Exception {
        UiEnv.openPage(83, null);
        Activity page = run.follow();
        ((TextView) page.findViewById(R.id.ed_paymoney)).setText(amount);
        page.findViewById(R.id.btnCalculate).performClick();
        // The fee in tv_shouxu only appears after the main looper has run, so this polls it at
        // most 400 times 25 ms, about 10 seconds, and goes on even if it stays empty.
        for (int i = 0; i < 400 && ((TextView) page.findViewById(R.id.tv_shouxu)).getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // lin_sub opens the choice from which 货款 is tapped and then confirmed with 确定.
        page.findViewById(R.id.lin_sub).performClick();
        run.tap(page, "货款");
        run.tap(page, "确定");
        ((CheckBox) page.findViewById(R.id.cbSaveUser)).setChecked(true);
        page.findViewById(R.id.btnSubmit).performClick();
        // The first follow reaches page 35, which waits for the swipe; the second, after the
        // swipe, reaches whatever page 35 chose.
        run.follow();
        // Track 2 is the card, "=", then 2512 and a fixed tail, e.g.
        // "6228480402564890018=25121010000" for CARD, and 2512 is also passed as the expiry.
        reader.swipe(card, card + "=25121010000", "2512");
        Activity next = run.follow();
        // Only the password page goes on to payment; any other page ends the collect with its
        // class name and tv_successpay text, e.g. "CardIdentityResultActivity 交易卡未认证" for a card
        // never certified.
        if (next.getClass() != com.lanlador.framework.pay.ui.base.payflow.PayOrderPwdConfirmActivity.class) {
            return next.getClass().getSimpleName() + " " + ((TextView) next.findViewById(R.id.tv_successpay)).getText();
        }
        return run.pay(next, PIN);
    }

    @Test
    public void aCertifiedCardPaysTheCollectAndAnUncertifiedOneIsSentToCertify() throws Exception {
        run = new ReaderRun(12);
        // The reader's serial and its master key from ReaderRun.TMK are what the binding steps
        // read from it.
        AudioSwiper reader = new AudioSwiper("CS00000000012345", ISOUtils.hex2byte(ReaderRun.TMK));
        run.openBinding();
        // The reader is plugged after openBinding and before follow(), so it is present when the
        // binding page is reached and confirmed.
        CSwiperController.plug(reader);
        run.confirmBinding(run.follow());
        // the card certified with its photos (page 81) and approved
        new PayApiClient(run.app).fetchApiResponseI(CARD, "Y2FyZA==", "bWU=");
        // A plain GET to the stub server's approve endpoint marks that certification approved; the
        // body is never read.
        new URL(System.getProperty("pay.server") + "/stub/approve?what=card&phone=" + ReaderRun.PHONE + "&card=" + CARD).openStream().close();

        // The balance of 298.20 is 1.80 below the 300 collected.
        assertEquals("PayOrderPwdConfirmActivity HandSignActivity SaleSlipActivity 支付成功", collect(reader, "300", CARD));
        assertEquals("298.20", run.balance());
        // page 83 loaded its bank list from the asset quick_bank.xml
        StringBuilder banks = new StringBuilder();
        // cacheItems is only filled once page 83 has opened, which the collect above did.
        for (Object item : AppEnv.getInstance().cacheItems) {
            banks.append(((BankItem) item).getCode()).append(((BankItem) item).getBankName()).append(' ');
        }
        assertEquals("102工商银行 103农业银行 104中国银行 105建设银行 403邮储银行 ", banks.toString());
        // The second collect uses a card that was never uploaded, so the balance after it must
        // still be 298.20.
        assertEquals("CardIdentityResultActivity 交易卡未认证", collect(reader, "120", ReaderRun.PAN));
        assertEquals("298.20", run.balance());
    }

    @Test
    public void aLoneDecimalPointAsksForTheAmount() throws Exception {
        run = new ReaderRun(12);
        UiEnv.openPage(83, null);
        Activity page = run.follow();
        ((TextView) page.findViewById(R.id.ed_paymoney)).setText("."); // as on the way to ".5"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fee refresh a second after the edit
        page.findViewById(R.id.btnCalculate).performClick();
        assertEquals("请输入收款金额!!!", ShadowToast.getTextOfLatestToast());
    }
}
