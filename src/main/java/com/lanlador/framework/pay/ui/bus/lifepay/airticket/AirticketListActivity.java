/*
 * Shows the flights for one leg of a trip. onCreate reads the cities, dates and mode from the
 * intent, picks the starting queryState, wires the views and adapter, and then starts an
 * AirticketListLoadTask. A return from the login page or a tap on the error view starts the same
 * load again. The package-private fields hold the state of the page, and the handler, load task
 * and group-click listener of this package read and set them. parseFlightInfos prepares the rows
 * by giving each flight its cheapest cabin.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.AirTicketBatchAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.CabinInfo;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flight list for the route and date chosen on page 53 ("airticketlist" 0 one-way, 1 round trip).
 * A tapped cabin goes to AirticketListHandler: a one-way choice opens page 55 at once; a round trip
 * loads the outbound list, then the return list, and opens page 55 with both legs.
 */
public class AirticketListActivity extends ExActivity implements View.OnClickListener {

	/**
	 * Static, so every instance of this page shares it; onDestroy dismisses it and clears the
	 * reference.
	 */
	static ProgressDialog progressDialog;

	Context context;

	/**
	 * Read from the "go_city" and "arrive_city" extras; updateHeader swaps their order for the
	 * return leg.
	 */
	CityInfo goCity, arriveCity;

	/**
	 * Read from the "go_date" and "back_date" extras; the date line shows goDate.
	 */
	Date goDate, backDate;

	TextView dateText;

	private TextView titleText;

	private ImageView backButton;

	private ExpandableListView ticketList;

	/**
	 * Both start hidden; a tap on errorView reloads the current leg.
	 */
	View emptyView, errorView;

	/**
	 * goTicket and backTicket are created only in round-trip mode and stay null for a one-way
	 * search.
	 */
	FlightInfo singleTicket, goTicket, backTicket;

	List<FlightInfo> singleTickets, doubleGoTickets, doubleBackTickets;

	AirTicketBatchAdapter ticketAdapter;

	PayGateway queryService;

	/**
	 * SINGLE or DOUBLE_GO after onCreate; updateHeader treats any other value as the return leg.
	 */
	AirTicketSelectListener queryState;

	/**
	 * Gives each flight its cheapest cabin as the fare shown in its row; flights without cabins
	 * are left out, as they have no fare to show.
	 */
	static ArrayList<FlightInfo> parseFlightInfos(ArrayList list) {
		// A null input gives an empty list rather than null. Every element must be a FlightInfo,
		// or the cast throws ClassCastException.
		ArrayList<FlightInfo> flights = new ArrayList<FlightInfo>();
		if (list == null) {
			return flights;
		}
		for (int i = 0; i < list.size(); i++) {
			FlightInfo flight = (FlightInfo) list.get(i);
			ArrayList cabins = flight.getCabinInfosList();
			if (cabins == null || cabins.size() == 0) {
				continue;
			}
			// Strict "<" keeps the earlier cabin on ties: fares 680, 450, 450 select the cabin at
			// index 1.
			CabinInfo lowest = (CabinInfo) cabins.get(0);
			for (int j = 1; j < cabins.size(); j++) {
				if (((CabinInfo) cabins.get(j)).getFare() < lowest.getFare()) {
					lowest = (CabinInfo) cabins.get(j);
				}
			}
			// Updates the FlightInfo object taken from the input list, so the caller's list sees
			// smallFare as well.
			flight.setSmallFare(lowest);
			flights.add(flight);
		}
		return flights;
	}

	/** The title names the route of the leg being chosen. */
	void updateHeader() {
		// For example, with go city A and arrive city B, the title reads "A-B", then "去程:A-B", and
		// on the return leg "返程:B-A".
		if (this.queryState == AirTicketSelectListener.SINGLE) {
			this.titleText.setText(this.goCity.getCity() + "-" + this.arriveCity.getCity());
		} else if (this.queryState == AirTicketSelectListener.DOUBLE_GO) {
			this.titleText.setText("去程:" + this.goCity.getCity() + "-" + this.arriveCity.getCity());
		} else {
			this.titleText.setText("返程:" + this.arriveCity.getCity() + "-" + this.goCity.getCity());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airticket_list_com_lanlador_framework_pay);
		this.context = this;
		// Assigned before the adapter and load task are built, so the handler exists when the
		// first load starts.
		this.handler = new AirticketListHandler(this);
		Intent intent = getIntent();
		this.goCity = (CityInfo) intent.getSerializableExtra("go_city");
		this.arriveCity = (CityInfo) intent.getSerializableExtra("arrive_city");
		this.goDate = (Date) intent.getSerializableExtra("go_date");
		this.backDate = (Date) intent.getSerializableExtra("back_date");
		// A missing extra reads as 0, so the page falls back to one-way mode.
		if (intent.getIntExtra("airticketlist", 0) == 0) {
			this.queryState = AirTicketSelectListener.SINGLE;
		} else {
			// Both legs start without a cabin, so the handler can tell which one is still open.
			this.queryState = AirTicketSelectListener.DOUBLE_GO;
			this.goTicket = new FlightInfo();
			this.backTicket = new FlightInfo();
		}

		this.backButton = (ImageView) findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.titleText = (TextView) findViewById(R.id.tv_title);
		this.dateText = (TextView) findViewById(R.id.tv_time);
		this.emptyView = findViewById(R.id.tv_null);
		this.errorView = findViewById(R.id.lin_getfail);
		this.errorView.setOnClickListener(this);
		this.emptyView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		this.ticketList = (ExpandableListView) findViewById(R.id.list_tickets);
		this.ticketAdapter = new AirTicketBatchAdapter(this);
		this.ticketAdapter.setListView(this.ticketList);
		// Passes queryState as it stands now, which is SINGLE or DOUBLE_GO.
		this.ticketAdapter.setCallback(this.queryState);
		this.ticketList.setAdapter(this.ticketAdapter);
		this.ticketList.setOnGroupClickListener(new AirticketListGroupClickListener(this));

		// The title is set before the first load, so it shows while the list is empty.
		updateHeader();
		this.dateText.setText(DateUtils.formatDate(this.goDate));
		// The first load of the list runs as an AsyncTask.
		new AirticketListLoadTask(this, (byte) 0).execute(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the login page: the same leg is loaded again.
		if (requestCode == 2336 && resultCode == 0x910) {
			new AirticketListLoadTask(this, (byte) 0).execute(new Void[0]);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_getfail) {
			new AirticketListLoadTask(this, (byte) 0).execute(new Void[0]);
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog that is still showing when its activity is destroyed would leak its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}
}
