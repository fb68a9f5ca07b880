/*
 * Two tests around BtDfbService. The first uses ReaderRun to bind a reader found through a
 * Bluetooth discovery broadcast and then pay with it. The second runs DeviceSignInThread directly
 * against a service whose signInRunning flag is already set. tearDown unplugs the reader from
 * DeviceManager and closes the run, so the next test starts with neither.
 */
package com.lanlador.framework.pay.devapi.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.lanlador.framework.pay.devapi.ReaderRun;
import com.lanlador.stub.devices.NewlandReader;
import com.newland.me.DeviceManager;
import com.newland.mtype.util.ISOUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Reader type 25 (Newland ME Bluetooth): page 4 binds the reader the phone finds, page 35 pays with it (PIN on the reader). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BtDfbServiceTest {
    private ReaderRun run;

    @After
    public void tearDown() {
        // Unplugging comes first, so the reader is detached even when the run was never created.
        DeviceManager.plug(null);
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void bindsTheFoundReaderThenPaysWithIt() throws Exception {
        run = new ReaderRun(25);
        NewlandReader reader = new NewlandReader("NL3000000000025", ISOUtils.hex2byte(ReaderRun.TMK));
        DeviceManager.plug(reader);
        Activity binding = run.openBinding();
        run.tap(binding, "搜索蓝牙设备");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        // The name is set before the broadcast, so the found row reads "ME30" above the address,
        // which is the text tapped next.
        shadowOf(device).setName("ME30");
        run.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        run.tap(binding, "ME30\n00:11:22:33:44:77");
        // confirmBinding returns the serial number the bound reader reports, which here is the one
        // given to NewlandReader.
        assertEquals("NL3000000000025", run.confirmBinding(run.follow()));

        run.openPayment();
        reader.present(ReaderRun.PAN, ReaderRun.TRACK2, ReaderRun.EXPIRY, ReaderRun.PIN, false);
        assertEquals("HandSignActivity SaleSlipActivity 充值成功", run.pay(run.follow()));
        // The paid amount shows up in the account balance afterwards.
        assertEquals("100.00", run.balance());
    }

    /** A sign-in started while another loads the keys returns and leaves the running flag set. */
    @Test
    public void aSignInStartedWhileOneRunsLeavesItRunning() {
        BtDfbService service = new BtDfbService(null, 2, null, new HashMap());
        service.signInRunning = true;
        // run() is called on the test thread, so the thread's early return is complete when the
        // flag is checked.
        new DeviceSignInThread(service, "", "").run();
        assertTrue(service.signInRunning);
    }
}
