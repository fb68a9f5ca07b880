package com.lanlador.framework.pay.devapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.stub.devices.AudioSwiper;
import com.lanlador.stub.gateway.GatewayStub;
import com.newland.mtype.util.ISOUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new member of the gateway stand-in with a reader of one type (PayConfig.readerType), in the app as it
 * starts (SoftApplication, pointed at the stand-in; test classes use @LazyApplication(LazyLoad.ON)).
 * It opens the pages the app opens, one after the other, as a user goes through them: page 4 binds
 * the reader (pages 5 and 7), page 35 pays an account top-up with it (pages 36, 37, 38, 39).
 */
public final class ReaderRun {
    /**
     * Serves as the login, the subject of the top-up trade, and the key for the balance lookup.
     */
    public static final String PHONE = "13800000021";
    /** The card the runs present (a card of gateway.data, with its PIN) and the readers' master key there. */
    public static final String PAN = "6222021234567890", TRACK2 = PAN + "=25121010000", EXPIRY = "2512", PIN = "123456";
    /**
     * 32 hex digits, so 16 key bytes, handed to the swiper as bytes.
     */
    public static final String TMK = "0123456789ABCDEFFEDCBA9876543210";

    private final GatewayStub stub;
    public final Application app;
    private final PayApiClient client;
    /**
     * Every page that follow builds, in opening order, so close can take each through the rest of
     * its lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Registers and logs in the member (authenticated by real name and as merchant when the type asks for it). */
    public ReaderRun(int type) throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        app = RuntimeEnvironment.getApplication();
        // A static setting, so it also applies to every page this run opens.
        PayConfig.readerType = type;
        DeviceApi.setSession(false, null);
        // as the launcher (RootActivity) does
        AppEnv.getInstance().appVersion = FlightUtils.getVersionName(app);
        client = new PayApiClient(app);
        client.fetchApiResponseByQuad(PHONE, "pass123", "110101199003071233", "王五");
        client.fetchApiResponseByPair(PHONE, get(stub.url() + "/stub/sms?phone=" + PHONE));
        AppEnv.getInstance().session = client.buildBalanceInfo(PHONE, "pass123");
        AppEnv.getInstance().pageNames = client.buildAppInfo().getCodeArray();
        // Integer division selects types 20 to 39. For example, 25 / 10 = 2, while 19 / 10 = 1
        // skips authorisation.
        if (type / 10 == 2 || type / 10 == 3) {
            authorise(client, stub, PHONE);
        }
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes the whole body one token. An empty body makes next() throw
        // NoSuchElementException.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * The logged-in member uploads the real-name photos and the merchant details, and the stand-in
     * approves both, as readers of types 20 to 39 require on page 35.
     */
    public static void authorise(PayApiClient client, GatewayStub stub, String phone) throws Exception {
        client.fetchApiResponseFTriple("aGVhZA==", "aWQ=", phone);
        get(stub.url() + "/stub/approve?phone=" + phone + "&what=realname");
        // Uses the session uid, so this must run after the login in the constructor.
        client.submitApiRequest("YWNjdA==", "Y29ycA==", "长沙", "王五商行", "王五", "", AppEnv.getInstance().session.getUid(), "", "", "430100");
        get(stub.url() + "/stub/approve?phone=" + phone + "&what=merchant");
    }

    /** Closes the pages the run opened, as the app closes them, and the stand-in. */
    public void close() {
        // Runs pause, stop and destroy in turn, following the Activity lifecycle order, for each
        // page in the order it was opened.
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        stub.stop();
        System.clearProperty("pay.server");
    }

    /** Opens page 4 as home does for a member without a reader. */
    public Activity openBinding() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("fromAct", 1);
        UiEnv.openPage(4, extras);
        return follow();
    }

    /** Runs the main looper until the app opens a page, and opens it (null after 15 s). */
    public Activity follow() throws Exception {
        // 600 rounds of 25 ms give the 15 s limit. Each round idles the looper first so work
        // posted by the last step can start the next page.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component is taken off the queue and skipped.
            if (next != null && next.getComponent() != null) {
                // The page is built from the very intent that started it, so its extras reach it.
                // setup() takes it through create, start, resume and visible.
                ActivityController<? extends Activity> page = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                opened.add(page);
                return page.setup().get();
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Taps the shown item or button whose text it is, in the dialog on top or else the page. */
    public void tap(Activity page, String text) {
        // Idles first so a dialog posted by the previous action is showing before the search.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Uses the latest dialog only while it is still showing; otherwise it searches the page.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : page.getWindow().getDecorView();
        // If the text is on neither, find returns null and the next line throws
        // NullPointerException.
        View hit = find(root, text);
        // A row of a list is clicked through performItemClick, which calls the list's item-click
        // listener with the row's position and id.
        if (hit.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) hit.getParent();
            int at = list.getPositionForView(hit);
            list.performItemClick(hit, at, list.getItemIdAtPosition(at));
        } else {
            hit.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     */
    private static View find(View view, String text) {
        // Each view is measured and laid out at 480x800 before it is searched. This makes lists
        // create their rows as children, which are then searched.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Page 5 shows the reader page 4 read; confirming activates it for the member, and page 7 opens. Returns the POS id. */
    public String confirmBinding(Activity confirm) throws Exception {
        // The POS id comes from page 5's intent, as page 4 passed it.
        String posId = confirm.getIntent().getStringExtra("posid");
        tap(confirm, "确认激活");
        Activity result = follow();
        // Anything other than page 7, including a 15 s timeout, fails the run.
        if (result == null || !result.getClass().getSimpleName().equals("DeviceActiveResultActivity")) {
            throw new AssertionError("page 7 did not open after page 5 for " + posId);
        }
        return posId;
    }

    /** Opens page 35 for a top-up of 100.00 as page 22 does. */
    public Activity openPayment() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        extras.putString("pric", "100.00");
        extras.putString("trade_no", client.createTradeResultBasic("100.00", "1001", "", "会员充值-" + PHONE, PHONE).getTradeNo());
        extras.putInt("result", 22);
        extras.putSerializable("FLAG_TYPE_BILL", PayType.TYPE_ACCOUNT_RECHARGE);
        UiEnv.openPage(35, extras);
        return follow();
    }

    /**
     * Goes on from the page after page 35 as the holder does (PIN on page 36, signature on 37, pay
     * on 38) and returns the pages passed and page 39's result text.
     */
    public String pay(Activity page) throws Exception {
        return pay(page, PIN);
    }

    /** As pay(page), for a card whose PIN is pin. */
    public String pay(Activity page, String pin) throws Exception {
        StringBuilder pages = new StringBuilder();
        // Stops at page 39, or when follow times out and returns null. Each page passed adds its
        // class name and a space.
        while (page != null && !page.getClass().getSimpleName().equals("PayResultActivity")) {
            String name = page.getClass().getSimpleName();
            pages.append(name).append(' ');
            if (name.equals("PayOrderPwdConfirmActivity")) {
                ((TextView) page.findViewById(id("edPassword"))).setText(pin);
                page.findViewById(id("lin_next")).performClick();
            } else if (name.equals("HandSignActivity")) {
                View sign = page.findViewById(id("myView"));
                // A down, move and up sequence from (10,10) to (90,70) leaves a stroke on the
                // signature view before tv_ok is pressed.
                long t = SystemClock.uptimeMillis();
                sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 70, 0));
                sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
                page.findViewById(id("tv_ok")).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (name.equals("SaleSlipActivity")) {
                page.findViewById(id("lin_print")).performClick();
            }
            page = follow();
        }
        // For example, "PayOrderPwdConfirmActivity HandSignActivity SaleSlipActivity " followed by
        // the "suceessdetail" extra of page 39, or "no page 39" after a timeout.
        return pages + (page == null ? "no page 39" : page.getIntent().getStringExtra("suceessdetail"));
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id has that name. findViewById(0) then gives null, and
        // the call on it throws.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * The card data that page 36 hands on for a swipe of the run's card on the audio swiper of the
     * terminal whose reader serial is ksn (loaded with the master key the gateway holds), with the PIN
     * block built as page 36 builds it.
     */
    public static EncryptedCardData swipedCard(String ksn) {
        // The swiper holds the serial ksn and the master key as bytes. The card is presented with
        // swipe(pan, track2, expiry) and read back as a map by swipe().
        AudioSwiper reader = new AudioSwiper(ksn, ISOUtils.hex2byte(TMK));
        reader.swipe(PAN, TRACK2, EXPIRY);
        Map<?, ?> read = reader.swipe();
        EncryptedCardData swiped = new EncryptedCardData();
        swiped.setKsn(ksn);
        swiped.setMaskedPan((String) read.get("maskedPAN"));
        swiped.setEncWorkingKey((String) read.get("encWorkingKey"));
        // The masked PAN is the PAN field, and the first 16 hex digits of the encrypted working
        // key, 8 bytes, are the DES key.
        swiped.setEncPin(PinBlockUtils.buildPinBlock(swiped.getMaskedPan(), PIN, swiped.getEncWorkingKey().substring(0, 16)));
        swiped.setEncTrack2((String) read.get("encTrack2"));
        // No track 3 is sent: its data is empty and its length is "0".
        swiped.setEncTrack3("");
        swiped.setTrack2Length((String) read.get("track2Length"));
        swiped.setTrack3Length("0");
        return swiped;
    }

    /** The member's balance at the gateway stand-in. */
    public String balance() throws Exception {
        return client.createTokenInfo(PHONE).getAmount();
    }
}
