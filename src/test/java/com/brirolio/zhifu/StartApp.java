package com.brirolio.zhifu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirolio.zhifu.ui.RootActivity;
import com.brirolio.zhifu.ui.SelectDeviceTypeActivity;
import com.brirolio.zhifu.widget.ChildItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.lanlador.stub.gateway.GatewayStub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host (see README, "Start"): starts SoftApplication and the launcher under
 * Robolectric, lets the launch flow run, and for each screen it reaches prints the screen's class
 * and visible texts and saves a PNG under target/screens/. Where the flow waits for the user, it
 * taps as a user would: the guide's enter button, then the reader type given by -Dtype (12). A
 * second start follows, with the type saved. A root page that is open comes back to the front, as
 * on a phone. The gateway stand-in runs in-process and pay.server
 * points the app at it before SoftApplication starts. Not part of the test run:
 * `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    private final File dir = new File("target/screens");
    private int shots;
    private Activity current;
    private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        GatewayStub stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run);
            ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
            open.add(root);
            current = root.get();
            show();
            follow(20000);
        }
        stub.stop();
    }

    /** Runs the main looper and opens each screen that the app starts, until nothing moves for a while. */
    private void follow(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 5000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!bringBack(cls, next)) {
                    ActivityController<? extends Activity> page = Robolectric.buildActivity(cls, next).setup();
                    open.add(page);
                    current = page.get();
                }
                show();
                quiet = System.currentTimeMillis();
            } else if (act()) {
                quiet = System.currentTimeMillis();
            } else {
                Thread.sleep(100);
            }
        }
    }

    /**
     * As the phone does for a page asked for with CLEAR_TOP and SINGLE_TOP (UiEnv's root pages):
     * when one of its class is open, the pages above it close and it comes back to the front with
     * the new intent.
     */
    private boolean bringBack(Class<? extends Activity> cls, Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        if ((intent.getFlags() & flags) != flags) {
            return false;
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> page = open.get(i);
            if (page.get().getClass() == cls && !page.get().isFinishing()) {
                boolean top = i == open.size() - 1;
                while (open.size() > i + 1) {
                    ActivityController<? extends Activity> above = open.remove(open.size() - 1);
                    above.get().finish();
                    above.pause().stop().destroy();
                }
                // pages here stay resumed below the new ones: the one brought back is paused first
                if (top) {
                    page.pause().newIntent(intent).resume();
                } else {
                    page.pause().stop().restart().newIntent(intent).resume();
                }
                current = page.get();
                System.out.println("back to the front: " + cls.getName());
                return true;
            }
        }
        return false;
    }

    /** Where the flow waits for the user: the guide's last page, and the reader-type choice. */
    private boolean act() {
        ViewPager guide = (ViewPager) current.findViewById(R.id.guide_pager);
        if (guide != null && guide.isShown() && guide.getAdapter() != null) {
            show();
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            show();
            for (int i = 0; i < guide.getChildCount(); i++) {
                View enter = guide.getChildAt(i).findViewById(R.id.guide_enter);
                if (enter.getVisibility() == View.VISIBLE) {
                    System.out.println("tap: " + ((TextView) enter).getText());
                    enter.performClick();
                }
            }
            return true;
        }
        if (current instanceof SelectDeviceTypeActivity && !current.isFinishing()) {
            int type = Integer.getInteger("type", 12);
            ExpandableListView list = (ExpandableListView) current.findViewById(R.id.DEVICE_LIST_VIEW);
            for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
                list.expandGroup(g);
            }
            layout(current.getWindow().getDecorView());
            show();
            for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    if (((ChildItem) list.getExpandableListAdapter().getChild(g, c)).getId() == type) {
                        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        System.out.println("tap: type " + type);
                        list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(g, c));
                    }
                }
            }
            System.out.println("tap: " + ((CheckBox) current.findViewById(R.id.cbirember)).getText());
            ((CheckBox) current.findViewById(R.id.cbirember)).setChecked(true);
            current.findViewById(R.id.FINISH_BUTTON).performClick();
            return true;
        }
        return false;
    }

    /** Prints the screen's class and visible texts and saves its PNG. */
    private void show() {
        View root = current.getWindow().getDecorView();
        layout(root);
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        String name = String.format("%02d-%s", ++shots, current.getClass().getSimpleName());
        System.out.println("screen " + name + " (" + current.getClass().getName() + "): " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void layout(View root) {
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        root.measure(w, h);
        root.layout(0, 0, 480, 800);
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
