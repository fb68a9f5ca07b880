/*
 * Binds and pays with reader type 17, an itron audio-jack reader. The binding page is opened
 * first, and only then is the ItronReader plugged into CSwiper, so the page is already waiting
 * when the reader appears. Payment then runs through a phone PIN page, the signature page and the
 * slip. tearDown unplugs the reader before closing the run.
 */
package com.lanlador.framework.pay.devapi.swiper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.itron.cswiper4.CSwiper;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.stub.devices.ItronReader;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Reader type 17 (itron audio jack): page 4 binds the reader plugged in while it waits, page 35 pays with it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EmvSwiperServiceTest {
    private ReaderRun run;

    @After
    public void tearDown() {
        CSwiper.plug(null);
        run.close();
    }

    @Test
    public void bindsThePluggedReaderThenPaysWithIt() throws Exception {
        run = new ReaderRun(17);
        // Name and address are null because this reader is reached through the audio jack, not
        // Bluetooth.
        ItronReader reader = new ItronReader(null, null, "ITR0000000000017", ISOUtils.hex2byte(ReaderRun.TMK));
        run.openBinding();
        // Plugging after openBinding is the order the page expects. The serial it then reads is
        // what confirmBinding returns.
        CSwiper.plug(reader);
        assertEquals("ITR0000000000017", run.confirmBinding(run.follow()));

        run.openPayment();
        reader.swipe(ReaderRun.PAN, ReaderRun.TRACK2, ReaderRun.EXPIRY, ReaderRun.PIN);
        // Unlike the Bluetooth readers, a phone PIN page comes before the signature page here.
        assertEquals("PayOrderPwdConfirmActivity HandSignActivity SaleSlipActivity 充值成功", run.pay(run.follow()));
        assertEquals("100.00", run.balance());
    }
}
