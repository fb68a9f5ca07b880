package com.lanlador.framework.pay.devapi.swiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.itron.protol.android.BLECommandController;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.stub.devices.ItronReader;
import com.newland.mtype.util.ISOUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Reader types 22 (BluetoothCardReader) and 32 (BluetoothPayController), itron Bluetooth readers:
 * page 4 binds the reader picked in its list, page 35 signs it in and pays with it (PIN on the reader).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BluetoothReadersTest {
    private ReaderRun run;

    @After
    public void tearDown() {
        BLECommandController.unplugAll();
        if (run != null) {
            run.close();
        }
    }

    /** Binds and pays; returns the pages after page 35 and page 39's text. */
    private String bindThenPay(int type) throws Exception {
        run = new ReaderRun(type);
        ItronReader reader = new ItronReader("ITRON-BT", "00:11:22:33:44:66", "ITR0000000000042", ISOUtils.hex2byte(ReaderRun.TMK));
        BLECommandController.plug(reader);
        Activity binding = run.openBinding();
        run.tap(binding, "搜索蓝牙设备");
        run.tap(binding, "ITRON-BT\n00:11:22:33:44:66");
        assertEquals("ITR0000000000042", run.confirmBinding(run.follow()));

        run.openPayment();
        reader.swipe(ReaderRun.PAN, ReaderRun.TRACK2, ReaderRun.EXPIRY, ReaderRun.PIN);
        String paid = run.pay(run.follow());
        assertEquals("100.00", run.balance());
        return paid;
    }

    @Test
    public void type22PaysThroughTheSignature() throws Exception {
        assertEquals("HandSignActivity SaleSlipActivity 充值成功", bindThenPay(22));
    }

    /** 3x readers go from page 35 straight to the slip (swiper.UiMessageHandler). */
    @Test
    public void type32PaysStraightToTheSlip() throws Exception {
        assertEquals("SaleSlipActivity 充值成功", bindThenPay(32));
    }

    /** A read started while another loops on the reader returns and leaves the loop's busy flag set. */
    @Test
    public void aReadStartedWhileOneRunsLeavesItBusy() {
        BluetoothCardReader reader = new BluetoothCardReader(null, 2, null, new HashMap());
        reader.connected = true;
        new CardReadThread(reader).run();
        assertTrue(reader.connected);
    }
}
