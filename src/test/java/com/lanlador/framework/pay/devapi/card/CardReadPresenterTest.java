/*
 * Runs CardReadPresenter against a Landi M35Reader plugged into CCommControllerEx, in two flows.
 * The first binds a reader from page 4 and checks that page 5 opens with its serial. The second
 * reads a card number for a calling page and checks the result. Before each test, setUp
 * initialises AppEnv, turns the wired headset on, loads a card into the reader and closes any
 * connection the shared BasicReader still holds from an earlier test. After each test the accepted
 * serial prefixes are cleared. Both tests pump the main looper while a headset-plug broadcast
 * drives the reader.
 */
package com.lanlador.framework.pay.devapi.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveConfirmActivity;
import com.landicorp.comm.link.BasicReader;
import com.landicorp.robert.comm.control.CCommControllerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import landi.M35Reader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Page 4's bind (reader type 15, mode 1) and page 35's card-number read (type 3, reader type 15) through
 * CardReadPresenter against the Landi reader stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CardReadPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void plugReader() throws Exception {
        // Only page 5 is mapped, so the bind flow has a confirm page class to start.
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(5, DeviceActiveConfirmActivity.class.getName());
        AppEnv.init(context, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        M35Reader device = new M35Reader("M35A0001");
        // The card is inserted before any page opens, so the reader can answer the first read at
        // once.
        device.insert("6222021234567890", "6222021234567890=25121010000", "2512", false);
        CCommControllerEx.plug(device);
        // The reader is a singleton: close what an earlier run left open, as a page's closeDevice does.
        BasicReader reader = BasicReader.getInstance();
        // Clearing the listener starts the disconnect. The loop then waits up to 200 × 25 ms,
        // about 5 s, for isConnected to turn false, so the next open starts from a closed reader.
        if (reader.isConnected()) {
            reader.setReaderListener(null);
            for (int i = 0; i < 200 && reader.isConnected(); i++) {
                Thread.sleep(25);
            }
        }
    }

    /** The accepted serial prefixes are the app's state: the next test starts without them. */
    @After
    public void forgetPrefixes() {
        AppEnv.getInstance().pageNames = null;
    }

    /** Page 4 with reader type 15 binds the plugged reader: page 5 opens with the reader's serial. */
    @Test
    public void bindOpensTheConfirmPageWithTheReaderSerial() throws Exception {
        // PayConfig.readerType is static and is read by page 4 when it opens, so it is set before
        // the activity is built.
        PayConfig.readerType = 15;
        // The prefix "M35" matches the plugged serial "M35A0001", which lets the bind go through.
        AppEnv.getInstance().pageNames = new String[] {"M35"};
        Activity page = Robolectric.buildActivity(DeviceActiveActivity.class,
                new Intent().putExtra("fromAct", 1)).setup().get();
        // The broadcast is sent after setup, so the page's receiver is already registered when it
        // arrives.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(page.isFinishing());
        // getNextStartedActivity returns the intent page 4 started, which is page 5 from the map
        // set in setUp.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceActiveConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M35A0001", next.getStringExtra("posid"));
        // fromAct is passed on unchanged from page 4's own intent.
        assertEquals(1, next.getIntExtra("fromAct", 0));
    }

    @Test
    public void cardNumberReadReturnsTheSwipedCard() throws Exception {
        // The member's bound reader, signed in earlier on this run.
        AppEnv.getInstance().session.setPosId("M35A0001");
        // The session serial equals the plugged reader's, so the read accepts this reader as the
        // bound one.
        DeviceApi.setSession(true, "M35A0001");
        Activity page = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        final List<String> status = new ArrayList<String>();
        SwipeMessenger messenger = new SwipeMessenger(page) {
            protected void onStatus(Message msg) {
                status.add(String.valueOf(msg.obj));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // price is present with a null value, which is the state this read is run in.
        params.put("price", null);
        params.put("type", 3);
        CardReadPresenter presenter = new CardReadPresenter(page, 2, messenger, params);
        presenter.openDevice();
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // If the page never finishes, the assertion message shows the statuses that did arrive.
        assertTrue(status.toString(), page.isFinishing());
        assertEquals(273, shadowOf(page).getResultCode());
        EncryptedCardData card = (EncryptedCardData) shadowOf(page).getResultIntent().getSerializableExtra("cardinfo");
        assertEquals("6222021234567890", card.getMaskedPan());
        // The same four statuses in the same order as for the Newland driver: insert the reader,
        // reader inserted, reading, then swipe or insert the card.
        assertEquals("[请插入刷卡器..., 刷卡器已插入, 读取中，请稍候..., 请刷磁条卡或插入芯片卡...]", status.toString());
    }
}
