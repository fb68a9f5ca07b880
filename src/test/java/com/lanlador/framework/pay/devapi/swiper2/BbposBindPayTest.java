/*
 * Binds BBPOS readers on page 4 and reads a card with them on page 35. setUp initialises AppEnv
 * with the confirm, PIN and signature pages mapped and with the accepted serial prefixes. bind
 * sets the reader type, opens page 4, connects the reader through the given Action and waits for
 * the confirm page. It then stores the confirmed serial in the session. pay opens page 35 for
 * 100.00, performs the swipe and returns the intent of the page that follows. The audio swiper
 * test then types the PIN on page 36's keyboard, while the WisePad tests get the PIN from the pad.
 * Every test checks the encrypted PIN block against PinBlockUtils.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.wisepad.WisePadController;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveConfirmActivity;
import com.lanlador.framework.pay.ui.base.payflow.HandSignActivity;
import com.lanlador.framework.pay.ui.base.payflow.PayOrderPwdConfirmActivity;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;
import com.lanlador.stub.devices.AudioSwiper;
import com.lanlador.stub.devices.WisePadReader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The BBPOS readers bound on page 4 (while it waits, the reader is plugged or picked from the
 * Bluetooth list) read the card on page 35: type 12 (audio swiper, PayTaskAc), whose PIN is typed on
 * page 36's keyboard, and type 14 (WisePad, BbposCardSession), whose PIN is typed on its pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BbposBindPayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pages() {
        // Pages 5, 36 and 37 map to the confirm, PIN and signature activities, which the flows
        // start by number.
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(5, DeviceActiveConfirmActivity.class.getName());
        pages.put(36, PayOrderPwdConfirmActivity.class.getName());
        pages.put(37, HandSignActivity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY",
                "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
        // Both readers' serials begin with one of these prefixes, so page 4 accepts them.
        AppEnv.getInstance().pageNames = new String[] {"CS0000", "WP0000"};
    }

    /** What the holder does with the reader. */
    private interface Action {
        /**
         * Lets a lambda that throws be passed in for the plug, pick or swipe step.
         */
        void run() throws Exception;
    }

    /** Runs the main looper until a page is started; returns its intent. */
    private Intent nextPage() throws Exception {
        // Waits up to 400 × 25 ms, about 10 s. getNextStartedActivity removes the intent it
        // returns, so each call sees only pages started since the last one.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        // Failing here, instead of returning null, keeps later assertions from failing on a
        // missing intent.
        throw new AssertionError("no page opened");
    }

    /** Page 4 for the chosen type, until the confirm page opens; the gateway then binds that reader to the member. */
    private Intent bind(int type, Action plug) throws Exception {
        // Page 4 reads the static reader type when it opens, so it is set before the build.
        PayConfig.readerType = type;
        ActivityController<DeviceActiveActivity> bind = Robolectric.buildActivity(DeviceActiveActivity.class,
                new Intent().putExtra("fromAct", 1)).setup();
        // Idling once lets page 4 finish starting its wait before the reader is connected.
        shadowOf(Looper.getMainLooper()).idle();
        plug.run();
        Intent confirm = nextPage();
        // Destroying page 4 releases its reader before page 35 opens one of its own.
        bind.destroy();
        assertEquals(DeviceActiveConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirmed serial becomes the session's bound reader, which page 35 then uses.
        AppEnv.getInstance().session.setPosId(confirm.getStringExtra("posid"));
        return confirm;
    }

    /** Page 35 paying 100.00, until the next page opens with the card. */
    private Intent pay(Action swipe) throws Exception {
        // Page 35 opens with the price 100.00, trade number T1 and type 0.
        ActivityController<SwipePayActivity> pay = Robolectric.buildActivity(SwipePayActivity.class,
                new Intent().putExtra("pric", "100.00").putExtra("trade_no", "T1").putExtra("type", 0)).setup();
        swipe.run();
        Intent next = nextPage();
        // Page 35 is destroyed once its next page is known, so it does not hold the reader into
        // the following step.
        pay.destroy();
        return next;
    }

    @Test
    public void audioSwiperPluggedOnPage4ReadsTheCardOnPage35() throws Exception {
        final AudioSwiper device = new AudioSwiper("CS00000000012345", new byte[16]);
        // The confirmed posid is the 16-character KSN minus its last two characters:
        // CS00000000012345 becomes CS000000000123.
        assertEquals("CS000000000123", bind(12, () -> CSwiperController.plug(device)).getStringExtra("posid"));
        Intent pinPage = pay(() -> device.swipe("6222021234567890", "6222021234567890=25121010000", "2512"));
        EncryptedCardData card = (EncryptedCardData) pinPage.getSerializableExtra("cardinfo");
        assertEquals(PayOrderPwdConfirmActivity.class.getName(), pinPage.getComponent().getClassName());
        // This reader returns a masked PAN, showing the first six and last four digits, while the
        // KSN comes back whole.
        assertEquals("622202******7890", card.getMaskedPan());
        assertEquals("CS00000000012345", card.getKsn());

        // the keys typed on the page's keyboard, then its done key
        ActivityController<PayOrderPwdConfirmActivity> pin = Robolectric.buildActivity(PayOrderPwdConfirmActivity.class, pinPage).setup();
        KeyboardView keyboard = (KeyboardView) pin.get().findViewById(R.id.keyboard_view);
        // Each code is matched against the keyboard's keys. A down event and then an up event 50
        // ms later at the key's centre press it, and the done key comes last to submit the PIN.
        for (int code : new int[] {'1', '2', '3', '4', '5', '6', Keyboard.KEYCODE_DONE}) {
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    long t = SystemClock.uptimeMillis();
                    float x = key.x + key.width / 2f;
                    float y = key.y + key.height / 2f;
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
        Intent signPage = nextPage();
        pin.destroy();
        assertEquals(HandSignActivity.class.getName(), signPage.getComponent().getClassName());
        // The expected block is built from the masked PAN, PIN 123456 and the first 16 characters
        // of the encrypted working key.
        assertEquals(PinBlockUtils.buildPinBlock(card.getMaskedPan(), "123456", card.getEncWorkingKey().substring(0, 16)),
                ((EncryptedCardData) signPage.getSerializableExtra("cardinfo")).getEncPin());
        // Unplugging keeps this audio swiper from reaching the next test.
        CSwiperController.plug(null);
    }

    @Test
    public void wisePadPickedOnPage4ReadsTheCardOnPage35() throws Exception {
        final WisePadReader device = new WisePadReader("WisePad 2", "20:14:00:00:00:01", "WP00000000001401", new byte[16]);
        Intent confirm = bind(14, () -> pick(device));
        // Here too the posid drops the KSN's last two characters: WP00000000001401 becomes
        // WP000000000014.
        assertEquals("WP000000000014", confirm.getStringExtra("posid"));
        Intent signPage = pay(() -> device.swipe("6222021234567890", "6222021234567890=25121010000", "2512", "123456"));
        EncryptedCardData card = (EncryptedCardData) signPage.getSerializableExtra("cardinfo");
        assertEquals(HandSignActivity.class.getName(), signPage.getComponent().getClassName());
        assertEquals("6222021234567890", card.getMaskedPan());
        assertEquals("WP00000000001401", card.getKsn());
        // This reader's working key field holds several values separated by "|". The first one is
        // the key used for the PIN.
        String workingKey = card.getEncWorkingKey().split("\\|")[0];
        // The field is compared in upper case, so the expected block is converted to match.
        assertEquals(PinBlockUtils.buildPinBlock(card.getMaskedPan(), "123456", workingKey.substring(0, 16)).toUpperCase(),
                card.getEncPin());
    }

    /** A swipe that brings no track 2 asks for another; the card swiped again is read afresh. */
    @Test
    public void wisePadReadsTheCardSwipedAgainAfterAFailedSwipe() throws Exception {
        // A different address and serial from the other WisePad test give this bind a reader of
        // its own.
        final WisePadReader device = new WisePadReader("WisePad 2", "20:14:00:00:00:02", "WP00000000001402", new byte[16]);
        bind(14, () -> pick(device));
        Intent signPage = pay(() -> {
            // An empty track 2 makes the read ask for another swipe. The second swipe, with a full
            // track 2, is the one returned.
            device.swipe("6222021234567890", "", "2512", "123456");
            device.swipe("6222021234567890", "6222021234567890=25121010000", "2512", "123456");
        });
        EncryptedCardData card = (EncryptedCardData) signPage.getSerializableExtra("cardinfo");
        assertEquals(HandSignActivity.class.getName(), signPage.getComponent().getClassName());
        assertEquals("6222021234567890", card.getMaskedPan());
        String workingKey = card.getEncWorkingKey().split("\\|")[0];
        assertEquals(PinBlockUtils.buildPinBlock(card.getMaskedPan(), "123456", workingKey.substring(0, 16)).toUpperCase(),
                card.getEncPin());
    }

    /** The reader comes into range while the reader list shows: search again and pick it. */
    private static void pick(WisePadReader device) throws Exception {
        // The reader is plugged while the reader list dialog is already showing, so the first
        // search does not find it.
        WisePadController.plug(device);
        // The dialog's content holds one view group. Its third child is clicked to search again,
        // and its second child is the list of readers.
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        list.getChildAt(2).performClick();
        ListView readers = (ListView) list.getChildAt(1);
        // Waits up to 200 × 25 ms, about 5 s, for the new search to list the reader, then picks
        // the first entry.
        for (int i = 0; i < 200 && readers.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        readers.performItemClick(null, 0, 0);
    }
}
