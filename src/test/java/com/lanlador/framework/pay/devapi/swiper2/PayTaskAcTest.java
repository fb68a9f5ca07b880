package com.lanlador.framework.pay.devapi.swiper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.bbpos.cswiper.CSwiperController;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.stub.devices.AudioSwiper;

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

/** Page 35's card-number read (type 3) through the CSwiper audio driver against the swiper stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PayTaskAcTest {
    @Test
    public void boundReaderReturnsTheSwipedCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppEnv.init(context, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", new HashMap<Integer, String>(), new int[] {0, 8, 30});
        // The member's bound reader: the first 14 characters of its KSN.
        AppEnv.getInstance().session.setPosId("CS000000000123");
        AudioSwiper device = new AudioSwiper("CS00000000012345", new byte[16]);
        CSwiperController.plug(device);
        device.swipe("6222021234567890", "6222021234567890=25121010000", "2512");

        Activity page = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        final List<String> text = new ArrayList<String>();
        SwipeMessenger messenger = new SwipeMessenger(page) {
            protected void onError(Message msg) {
                text.add(String.valueOf(msg.obj));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 3);
        new PayTaskAc(page, 2, messenger, params).openDevice();
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(text.toString(), page.isFinishing());
        assertEquals(273, shadowOf(page).getResultCode());
        EncryptedCardData card = (EncryptedCardData) shadowOf(page).getResultIntent().getSerializableExtra("cardinfo");
        assertEquals("6222021234567890", card.getMaskedPan());
        assertEquals("CS00000000012345", card.getKsn());
        assertEquals("28", card.getTrack2Length());
    }
}
