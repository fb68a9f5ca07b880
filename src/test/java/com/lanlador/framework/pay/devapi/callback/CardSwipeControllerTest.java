/*
 * Checks that CardSwipeController, asked for a card-number read (type 3), finishes the calling
 * page with the swiped card once the reader is plugged. The test signs in a session for the
 * reader's serial, builds a NewlandReader with a working key in slot 4 and a card ready, and plugs
 * it into DeviceManager. It then opens the driver and broadcasts a headset plug. The main looper
 * is pumped until the page finishes, and every status message the SwipeMessenger receives is
 * recorded. The result code, the returned card and the order of the statuses are all asserted.
 */
package com.lanlador.framework.pay.devapi.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.stub.devices.NewlandReader;
import com.newland.me.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Page 35's card-number read (type 3, reader type 21) through the Newland ME11 driver against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CardSwipeControllerTest {
    @Test
    public void pluggedReaderReturnsTheSwipedCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // AppEnv must be initialised before the session is touched on the next line, because
        // getInstance is read there.
        AppEnv.init(context, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", new HashMap<Integer, String>(), new int[] {0, 8, 30});
        // The member's bound reader, signed in earlier on this run (data key in slot 4).
        AppEnv.getInstance().session.setPosId("N11000000000042");
        // The session serial has to match the plugged reader's serial, which is the member's bound
        // reader for this read.
        DeviceApi.setSession(true, "N11000000000042");
        byte[] master = new byte[16];
        NewlandReader device = new NewlandReader("N11000000000042", master);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[24], "DESede"));
        // The 16-byte working key goes in as DESede/ECB ciphertext. NoPadding is accepted because
        // 16 bytes is exactly two 8-byte blocks.
        device.loadWorkingKey(4, c.doFinal(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 8, 7, 6, 5, 4, 3, 2, 1}));
        // The last argument is false for this read.
        device.present("6222021234567890", "6222021234567890=25121010000", "2512", "123456", false);
        DeviceManager.plug(device);

        Activity page = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        final List<String> status = new ArrayList<String>();
        // The anonymous subclass records every status text the driver posts, in order, so the last
        // assertion can check the sequence.
        SwipeMessenger messenger = new SwipeMessenger(page) {
            protected void onStatus(Message msg) {
                status.add(String.valueOf(msg.obj));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 3 asks for the card-number read only.
        params.put("type", 3);
        CardSwipeController driver = new CardSwipeController(page, 2, messenger, params);
        driver.openDevice();
        // A headset-plug broadcast with state 1 tells the driver that the reader has been
        // inserted. This is what moves the status on from the "insert the reader" prompt.
        page.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The loop pumps the main looper for at most 400 × 25 ms, about 10 s, and stops as soon as
        // the page is finishing.
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle delivers anything posted after the loop's last pass, before the device is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        driver.closeDevice();

        // The status list is the failure message, so a timeout shows how far the read got.
        assertTrue(status.toString(), page.isFinishing());
        assertEquals(273, shadowOf(page).getResultCode());
        EncryptedCardData card = (EncryptedCardData) shadowOf(page).getResultIntent().getSerializableExtra("cardinfo");
        assertEquals("6222021234567890", card.getMaskedPan());
        // The four statuses arrive in this order: insert the reader, reader inserted, reading,
        // then swipe or insert the card.
        assertEquals("[请插入刷卡器..., 刷卡器已插入, 读取中，请稍候..., 请刷磁条卡或插入芯片卡...]", status.toString());
    }
}
