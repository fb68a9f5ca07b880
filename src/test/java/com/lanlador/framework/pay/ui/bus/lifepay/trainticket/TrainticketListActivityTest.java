/*
 * Drives the train search and train list pages under Robolectric against a local GatewayStub. The
 * first test starts the stub, puts its URL in the pay.server property and initialises AppEnv so
 * page 59 resolves to the order activity. It then opens the list with two cities and tomorrow's
 * date, polls until visibleTickets is filled, toggles the price sort twice and taps a seat. The
 * second test opens the condition page with no history, so its cities load from the bundled file.
 * It checks that a swap tapped during loading is dropped and that one tapped afterwards exchanges
 * the cities. tearDown destroys whichever pages and stub the test created.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.TicketOrder;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.stub.gateway.GatewayStub;

import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Page 58: the day's trains with each one's cheapest seat, sorted by price; a seat opens page 59. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainticketListActivityTest {
    /**
     * Started only by the first test, so it stays null in the second, hence the null check in
     * tearDown.
     */
    private GatewayStub stub;
    private ActivityController<TrainticketListActivity> controller;
    /**
     * Set only by the second test; the first test uses controller instead.
     */
    private ActivityController<TrainticketConditionActivity> conditionController;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy(); // UiEnv keeps open pages in a static list
        if (conditionController != null) conditionController.destroy();
        if (stub != null) stub.stop();
        // System properties are process-wide, so clearing this keeps a later test in the same JVM
        // from reading the URL of a stub that is already stopped.
        System.clearProperty("pay.server");
    }

    /**
     * Puts the same name in both city and code, so the test needs no separate table of station
     * codes.
     */
    private static CityInfo city(String name) {
        CityInfo city = new CityInfo();
        city.setCity(name);
        city.setCode(name);
        return city;
    }

    @Test
    public void cheapestSeatsSortByPriceAndASeatOpensTheOrderPage() throws Exception {
        stub = GatewayStub.start(0);
        // Set before AppEnv.init and before the page is built, so anything that reads pay.server
        // during setup already sees the stub.
        System.setProperty("pay.server", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        // Only page 59 is mapped, and the seat tap below must resolve to it, as the check on the
        // started intent confirms.
        pages.put(59, TrainticketOrderActivity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/", "http://www.payserver.example:7021/clientweb/",
                "", "YOUR_APP_ID", "YOUR_APP_KEY", "com.brirolio.zhifu", pages, new int[] {0, 8, 30});

        // 86400000 ms is 24 hours, so the search date is this time tomorrow.
        Intent intent = new Intent().putExtra("go_city", city("北京")).putExtra("arrive_city", city("上海"))
                .putExtra("go_date", new Date(System.currentTimeMillis() + 86400000L));
        controller = Robolectric.buildActivity(TrainticketListActivity.class, intent).setup();
        TrainticketListActivity page = controller.get();
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each time, which is
        // about 5 seconds for the stub's answer. It stops as soon as visibleTickets is set. If it
        // never is, the size check below fails on null.
        for (int i = 0; i < 500 && page.visibleTickets == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, page.visibleTickets.size());

        page.findViewById(R.id.moneyorder).performClick(); // first tap: dearest first
        // 553 is the highest of the four trains' cheapest fares, so a descending sort puts it
        // first.
        assertEquals("553", ((TrainInfo) page.visibleTickets.get(0)).getLowPrice());
        // A second tap reverses the order, so the train with the lowest cheapest fare leads: T109
        // at 177.
        page.findViewById(R.id.moneyorder).performClick();
        TrainInfo cheapest = (TrainInfo) page.visibleTickets.get(0);
        assertEquals("T109", cheapest.getTrainCode());
        assertEquals("177", cheapest.getLowPrice());
        assertEquals("硬座", cheapest.getLowType());

        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list_tickets);
        // Builds child 0 of group 0 directly, with no convertView, instead of waiting for the list
        // to lay it out. Its rel_2 row stands for the seat at index 1 of getInfos(), as the name
        // check below expects.
        page.ticketAdapter.getChildView(0, 0, false, null, list).findViewById(R.id.rel_2).performClick();
        // Lets any work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainticketOrderActivity.class.getName(), order.getComponent().getClassName());
        // The extra key is spelled "trianSeatInfo", the way the page writes it. Seats are compared
        // by name because the intent holds its own object.
        assertEquals(((TicketOrder) cheapest.getInfos().get(1)).getName(), ((TicketOrder) order.getSerializableExtra("trianSeatInfo")).getName());
        assertTrue(order.getSerializableExtra("schedules") instanceof TrainInfo);
    }

    @Test
    public void swappingCitiesBeforeTheyLoadIsIgnoredAndWorksAfterwards() throws Exception {
        AppEnv.init(RuntimeEnvironment.getApplication(), "", "http://www.payserver.example:5036/opengw/",
                "http://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY", "com.brirolio.zhifu",
                new HashMap<Integer, String>(), new int[] {0, 8, 30});
        AppEnv.getInstance().history = null; // the cities are read from triancity.xml
        // Only create() runs, not setup(), so the first swap tap lands while the city file is
        // still being read.
        conditionController = Robolectric.buildActivity(TrainticketConditionActivity.class).create();
        TrainticketConditionActivity page = conditionController.get();
        page.findViewById(R.id.img_city_swap).performClick(); // tapped while the city list still loads

        // searchLayout turns clickable once loading has finished. The same 500 × 10 ms poll waits
        // for it, and the check after the loop fails the test if it never happens.
        for (int i = 0; i < 500 && !page.searchLayout.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(page.searchLayout.isClickable());
        page.findViewById(R.id.img_city_swap).performClick();
        // After one effective swap the departure shows 北京 and the arrival 杭州, so the loaded
        // defaults were the other way round. Note the view id is spelled rel_in_itme1_go.
        assertEquals("北京", ((TextView) page.findViewById(R.id.rel_in_itme1_go).findViewById(R.id.tv_go)).getText().toString());
        assertEquals("杭州", ((TextView) page.findViewById(R.id.rel_in_item1_arrive).findViewById(R.id.tv_go)).getText().toString());
    }
}
