/*
 * Drives the flight and train search flows through the shared city list and calendar pages under
 * Robolectric. Before each test a fresh GatewayStub is started and AppEnv is initialised with the
 * list, city and calendar pages mapped. openSearch opens a search page and waits until its city
 * file is loaded. pick taps a city row, finds the named city on the page that starts, and hands
 * that page's result back to the search page. After the date and cities are chosen, next() follows
 * the search tap to the list page, and groups() waits for the stub's results to fill it. tearDown
 * destroys every page and drops the cached city data.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketConditionActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketListActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketConditionActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketListActivity;
import com.lanlador.framework.util.DateUtils;
import com.lanlador.framework.widget.calendar.CalendarPickerView;
import com.lanlador.stub.gateway.GatewayStub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Page 72 lists the city files: two airports of city.xml and a day on page 73 search page 53's
 * flights on page 54, two stations of triancity.xml search page 57's trains on page 58.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open(), so tearDown can destroy them all.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    private GatewayStub stub;

    @Before
    public void startGateway() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(54, AirticketListActivity.class.getName());
        pages.put(58, TrainticketListActivity.class.getName());
        pages.put(72, CityListActivity.class.getName());
        pages.put(73, CalendarActivity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/", "http://www.payserver.example:7021/clientweb/",
                "", "YOUR_APP_ID", "YOUR_APP_KEY", "com.brirolio.zhifu", pages, new int[] {0, 8, 30});
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> page : opened) {
            page.destroy(); // UiEnv keeps open pages in a static list
        }
        // The next test then reads the city files again instead of reusing this test's cache.
        AppEnv.getInstance().pendingItems = null; // the cities read from the files
        AppEnv.getInstance().history = null;
        stub.stop();
        System.clearProperty("pay.server");
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks. The final
     * assertTrue fails the test if the condition is still false after about 5 seconds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Opens a page as the app does: the one the last tap started, or a search page. */
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // Also guards next(): the intent the app last started must target the page the test
        // expects.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Class<T> page) {
        // If no page was started, the intent is null and open() fails when it reads the component.
        return open(page, shadowOf(app).getNextStartedActivity());
    }

    /** The page's search button is enabled once its city file has been read to its end. */
    private <T extends Activity> T openSearch(Class<T> page) throws Exception {
        final T search = open(page, new Intent(app, page));
        // Waits on lin_shousuo, the search button, since it only becomes clickable once the city
        // file is read.
        waitFor(() -> search.findViewById(R.id.lin_shousuo).isClickable());
        return search;
    }

    /** The list's flights or trains once the stand-in's answer is shown. */
    private static List<Object> groups(Activity list) throws Exception {
        final ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.list_tickets)).getExpandableListAdapter();
        // Waits until the adapter has at least one group, then copies every group in order.
        waitFor(() -> adapter.getGroupCount() > 0);
        List<Object> groups = new ArrayList<Object>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.add(adapter.getGroup(i));
        }
        return groups;
    }

    /** Taps a city's row, then the city on page 72, and hands page 72's result back. */
    private void pick(Activity from, int row, String name) {
        from.findViewById(row).performClick();
        CityListActivity cities = next(CityListActivity.class);
        // Scans the city list for the first item whose city equals name and clicks it with
        // position and id both set to i. If no item matches, nothing is clicked and the
        // isFinishing check fails.
        for (int i = 0; i < cities.sectionAdapter.getCount(); i++) {
            if (cities.sectionAdapter.getItemAt(i).getCity().equals(name)) {
                cities.cityListView.performItemClick(null, i, i);
                break;
            }
        }
        assertTrue(cities.isFinishing());
        // Delivers the city page's result code and intent to the search page as an activity
        // result, the way the system would on return.
        shadowOf(from).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    @Test
    public void flightSearchFromPage53ListsTheStandInsFlights() throws Exception {
        Activity search = openSearch(AirticketConditionActivity.class);
        pick(search, R.id.rel_go, "北京(首都)");
        pick(search, R.id.rel_arriv, "广州");

        search.findViewById(R.id.rel_click_date).performClick();
        CalendarActivity calendar = next(CalendarActivity.class);
        CalendarPickerView picker = (CalendarPickerView) calendar.findViewById(R.id.calendar_view);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Uses month view 1 when tomorrow is the first of a month, since tomorrow then falls in
        // the next month; otherwise it uses view 0.
        ViewGroup month = (ViewGroup) picker.getAdapter().getView(tomorrow.get(Calendar.DATE) == 1 ? 1 : 0, null, picker);
        // Treats children from index 2 onward as week rows of seven day cells. Every cell whose
        // text equals tomorrow's day number is clicked.
        for (int week = 2; week < month.getChildCount(); week++) {
            for (int day = 0; day < 7; day++) {
                TextView cell = (TextView) ((ViewGroup) month.getChildAt(week)).getChildAt(day);
                if (cell.getText().toString().equals(String.valueOf(tomorrow.get(Calendar.DATE)))) {
                    cell.performClick();
                }
            }
        }
        // Hands the chosen date back to the search page, as pick() does for cities.
        shadowOf(search).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

        search.findViewById(R.id.lin_shousuo).performClick();
        AirticketListActivity list = next(AirticketListActivity.class);
        List<Object> flights = groups(list);
        assertEquals("北京(首都)-广州", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The list shows the date in DateUtils.formatDate format, which must match tomorrow as
        // picked on the calendar.
        assertEquals(DateUtils.formatDate(tomorrow.getTime()), ((TextView) list.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(1, flights.size());
        assertEquals("CZ3108", ((FlightInfo) flights.get(0)).getFlightNo());
    }

    @Test
    public void trainSearchFromPage57ListsTheStandInsTrains() throws Exception {
        Activity search = openSearch(TrainticketConditionActivity.class);
        pick(search, R.id.rel_go, "北京南");
        pick(search, R.id.rel_arriv, "上海");

        search.findViewById(R.id.lin_shousuo).performClick();
        TrainticketListActivity list = next(TrainticketListActivity.class);
        // Collected into a TreeSet so the check ignores the order in which the stub returns the
        // trains.
        TreeSet<String> codes = new TreeSet<String>();
        for (Object train : groups(list)) {
            codes.add(((TrainInfo) train).getTrainCode());
        }
        assertEquals("北京南-上海", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[D311, G101, G105, T109]", codes.toString());
    }
}
