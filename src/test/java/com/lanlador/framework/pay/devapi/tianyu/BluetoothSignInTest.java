/*
 * Binds and pays with reader type 16 over a Bluetooth socket shadowed by ReaderSocketShadow. A
 * CylalixReader is placed at a fixed address. Both the binding page and the payment page are made
 * to discover it through an ACTION_FOUND broadcast and connect after the holder chooses it. The
 * card is loaded on the reader before the payment page opens, and the flow runs through the
 * signature page and the slip.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cylalix.standin.Card;
import com.cylalix.standin.CylalixReader;
import com.cylalix.standin.ReaderSocketShadow;
import com.lanlador.framework.pay.devapi.ReaderRun;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Reader type 16 (Cylalix Bluetooth): page 4 binds the reader chosen among those the phone finds
 * (its id is its serial in hex), page 35 connects to it again, signs it in and pays with it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ReaderSocketShadow.class)
public class BluetoothSignInTest {
    /**
     * The reader is placed at this address, and the discovered device is built from the same
     * address, so connecting reaches this reader.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private ReaderRun run;

    @After
    public void tearDown() {
        run.close();
    }

    /** The phone's scan finds the reader; the holder chooses it and connects. */
    private void choose(Activity page) {
        // Both pages discover the reader the same way: a device with the reader's name is
        // announced, its entry is tapped, then the connect button.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("CY-0042");
        run.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        run.tap(page, "CY-0042");
        run.tap(page, "确定连接");
    }

    @Test
    public void bindsTheChosenReaderThenPaysWithIt() throws Exception {
        run = new ReaderRun(16);
        // The name given here is the list label that choose taps.
        CylalixReader reader = new CylalixReader("CY-0042", "898310048990001", "10000001", ISOUtils.hex2byte(ReaderRun.TMK));
        CylalixReader.place(ADDRESS, reader);
        choose(run.openBinding());
        // The serial checked here is the hex form the class comment describes, not the reader's
        // plain name.
        assertEquals("43592d30303432", run.confirmBinding(run.follow()));

        // The card is inserted before page 35 opens, so it is waiting when the page connects.
        reader.insert(new Card(ReaderRun.PAN, ReaderRun.TRACK2, ReaderRun.EXPIRY, ReaderRun.PIN, false, 1));
        // The payment page has to find and connect to the reader again before it can sign it in.
        choose(run.openPayment());
        assertEquals("HandSignActivity SaleSlipActivity 充值成功", run.pay(run.follow()));
        assertEquals("100.00", run.balance());
    }
}
