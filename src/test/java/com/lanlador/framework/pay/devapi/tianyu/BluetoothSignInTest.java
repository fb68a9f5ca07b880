package com.lanlador.framework.pay.devapi.tianyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.cylalix.standin.CylalixReader;
import com.cylalix.standin.ReaderSocketShadow;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Page 4's binding of a Cylalix reader (type 16) through BluetoothSignIn against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderSocketShadow.class)
public class BluetoothSignInTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void bindingTheChosenReaderOpensPage5WithItsId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(5, Activity.class.getName());
        AppEnv.init(context, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        BluetoothAdapter.getDefaultAdapter().enable();
        CylalixReader.place(ADDRESS, new CylalixReader("CY-0042", "898310048990001", "10000001",
                new byte[16]));

        Activity page = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        final List<String> status = new ArrayList<String>();
        SwipeMessenger messenger = new SwipeMessenger(page) {
            protected void onStatus(Message msg) {
                status.add(String.valueOf(msg.obj));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromAct", 8);
        BluetoothSignIn signIn = new BluetoothSignIn(page, 1, messenger, params);
        signIn.openDevice();
        // the user picks the reader in the chooser and confirms
        signIn.connectThread.selectedDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        new ConfirmClickListener(signIn.connectThread).onClick(null, 0);
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(status.toString(), page.isFinishing());
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("43592d30303432", next.getStringExtra("posid")); // "CY-0042" as the reader reads it
        assertEquals(8, next.getIntExtra("fromAct", 0));
        assertEquals("[读取中，请稍候...]", status.toString());
    }
}
