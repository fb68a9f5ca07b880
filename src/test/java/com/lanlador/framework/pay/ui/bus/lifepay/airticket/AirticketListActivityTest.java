package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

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
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.stub.gateway.GatewayStub;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Page 54: a round trip picks the outbound cabin, then the return cabin, and opens page 55 with both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirticketListActivityTest {
    private GatewayStub stub;

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("pay.server");
    }

    private static CityInfo city(String name, String code) {
        CityInfo city = new CityInfo();
        city.setCity(name);
        city.setCode(code);
        return city;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void pickFirstCabin(AirticketListActivity page) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list_tickets);
        page.ticketAdapter.getChildView(0, 0, false, null, list).findViewById(R.id.rel_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundTripPicksBothLegsAndOpensTheOrderPage() throws Exception {
        stub = GatewayStub.start(0);
        System.setProperty("pay.server", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        HashMap<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(55, AirticketOrderActivity.class.getName());
        AppEnv.init(app, "", "http://www.payserver.example:5036/opengw/", "http://www.payserver.example:7021/clientweb/",
                "", "YOUR_APP_ID", "YOUR_APP_KEY", "com.brirolio.zhifu", pages, new int[] {0, 8, 30});

        Intent intent = new Intent().putExtra("airticketlist", 1).putExtra("go_city", city("北京", "PEK"))
                .putExtra("arrive_city", city("上海", "SHA")).putExtra("go_date", new Date())
                .putExtra("back_date", new Date(System.currentTimeMillis() + 86400000L));
        // Not made visible: the stand-in sends flight times without their date, which the group rows split on.
        final AirticketListActivity page = Robolectric.buildActivity(AirticketListActivity.class, intent).create().start().resume().get();

        waitFor(() -> page.doubleGoTickets != null);
        assertEquals(2, page.doubleGoTickets.size());
        assertEquals(1130f, page.doubleGoTickets.get(1).getSmallFare().getFare(), 0f); // MU5102's cheapest cabin
        pickFirstCabin(page);

        waitFor(() -> page.doubleBackTickets != null);
        assertEquals("返程:上海-北京", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("FM9104", page.doubleBackTickets.get(0).getFlightNo());
        pickFirstCabin(page);

        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(AirticketOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("type", 0));
        assertEquals("CA1501", ((FlightInfo) order.getSerializableExtra("double_go")).getFlightNo());
        assertEquals("Y", ((FlightInfo) order.getSerializableExtra("double_back")).getSelectCabinInfos().getCabinName());
    }
}
