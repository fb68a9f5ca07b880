/*
 * Builds the train ticket order form from the schedule and seat passed in the intent, collects one
 * contact and a passenger list through pages opened for result, and starts TicketOrderTask to
 * submit. Contact and passenger changes come back through onActivityResult, keyed by request codes
 * 291, 293, 292 and 546. Passenger removal arrives as message 547 on the TrainticketOrderHandler
 * created at the end of onCreate. The passengers list is shared by index with the adapter, the
 * item click listener and the handler, and each change to it is followed by adapter.setItems. The
 * total is the passenger count times (seat price + 5), recomputed wherever the count changes.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.PersonAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.model.TicketOrder;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;
import com.lanlador.framework.widget.BaseListview;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 火车票下单页
 */
public class TrainticketOrderActivity extends ExActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private LinearLayout backLayout;
	private LinearLayout goLayout;
	private TextView dateText;
	private TextView weekText;
	private TextView destinationText;
	private TextView goTimeText;
	private TextView arriveTimeText;
	private TextView goText;
	private TextView arriveText;
	private ImageView flightImage;
	private TextView airlineText;
	private TextView seatPriceText;
	private LinearLayout trainLayout;
	private LinearLayout airLayout;
	private TextView detailText;
	private LinearLayout ruleLayout;
	private LinearLayout ruleDetailLayout;
	private ImageView ruleImage;
	private TextView agreeText1;
	private TextView agreeText6;
	private LinearLayout rechargeLayout;
	private TextView contactText;
	private TextView ticketPriceText;
	private RelativeLayout passengerLayout;
	private BaseListview personList;
	private LinearLayout passengerButton;
	private RelativeLayout bottomBar;
	TextView totalPriceText;

	PayGateway priceHelper;
	PersonAdapter adapter;
	TrainInfo schedule;
	/**
	 * Holds the chosen seat; its price string is parsed with Double.valueOf each time the total is
	 * computed, so it must be numeric.
	 */
	TicketOrder seatInfo;
	/**
	 * The contact; it stays null until page 62 or 64 returns one, and submission is refused while
	 * it is null.
	 */
	Passenger passenger;
	/**
	 * Raw list of Passenger objects, addressed by position in the item click listener and the
	 * handler, so its order must match what the adapter shows.
	 */
	ArrayList passengers;
	/**
	 * Passenger count times (seat price + 5); for 2 passengers at price "100.5" it is 2 * 105.5 =
	 * 211.0, shown as "￥211.0".
	 */
	double totalPrice;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Requests 291 and 293 handle the contact the same way: with result 305 and an intent, the
		// returned "airperson" replaces passenger and its name is shown; any other result keeps
		// the old contact.
		if (requestCode == 291) { // 联系人新增
			if (resultCode == 305 && intent != null) {
				passenger = (Passenger) intent
						.getSerializableExtra("airperson");
				contactText.setText(passenger.getName());
			}

		} else if (requestCode == 293) { // 联系人编辑
			if (resultCode == 305 && intent != null) {
				passenger = (Passenger) intent
						.getSerializableExtra("airperson");
				contactText.setText(passenger.getName());
			}

		} else if (requestCode == 292) {

			// Result 275 replaces the whole list with "dengjirenlist", hides the passenger section
			// when the list is empty and recomputes the total from the new count.
			if (resultCode == 275) {
				passengers = (ArrayList) intent
						.getSerializableExtra("dengjirenlist");
				if (passengers.size() > 0) {
					passengerLayout.setVisibility(View.VISIBLE);
				} else {
					passengerLayout.setVisibility(View.GONE);
				}
				adapter.setItems(passengers);
				totalPrice = passengers.size()
						* (Double.valueOf(seatInfo.getPrice()) + 5);
				totalPriceText.setText("￥" + totalPrice);
			}
		} else if (requestCode == 546) {

			if (resultCode == 274) {
				Passenger p = (Passenger) intent
						.getSerializableExtra("airperson");
				// Finds the passenger whose id equals the edited one, copies email, identity, id
				// type, name and passenger type onto it and marks it selected; the total is not
				// recomputed because the count is unchanged.
				for (int i = 0; i < passengers.size(); i++) {
					if (p.getId() == ((Passenger) passengers.get(i)).getId()) {
						((Passenger) passengers.get(i))
								.setEmail(p.getEmail());
						((Passenger) passengers.get(i)).setIdentity(p
								.getIdentity());
						((Passenger) passengers.get(i)).setIdType(p
								.getIdType());
						((Passenger) passengers.get(i)).setName(p.getName());
						((Passenger) passengers.get(i)).setPassengerType(p
								.getPassengerType());
						((Passenger) passengers.get(i)).setSelect(true);
					}
				}
				adapter.setItems(passengers);
			}

			return;
		}

	}

	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_rule) {// 查看退改签规则
			if (ruleDetailLayout.getVisibility() == View.GONE) {
				ruleDetailLayout.setVisibility(View.VISIBLE);
				ruleImage.setImageResource(R.drawable.icon_collect1);
			} else {
				ruleDetailLayout.setVisibility(View.GONE);
				ruleImage.setImageResource(R.drawable.icon_open1);
			}
		} else if (v.getId() == R.id.lin_recharge_2) {// 添加联系人

			Bundle params = new Bundle();
			params.putInt("persontype", 1);
			UiEnv.getInstance();
			UiEnv.openPageForResult(62, params, 291);

		} else if (v.getId() == R.id.tv_lianxiren) {// 联系人编辑或新增

			// With a contact already set, opens page 64 in edit mode with that contact under
			// request 293; otherwise it behaves like the add branch above.
			if (passenger != null) {
				Bundle params = new Bundle();
				params.putInt("type", 1);
				params.putSerializable("airperson", passenger);
				UiEnv.getInstance();
				UiEnv.openPageForResult(64, params, 293);
			} else {
				Bundle params = new Bundle();
				params.putInt("persontype", 1);
				UiEnv.getInstance();
				UiEnv.openPageForResult(62, params, 291);
			}

		} else if (v.getId() == R.id.lin_btn_dengjiren) {// 登机人选择

			// Both branches open page 62 with "trian" set to 1 under request 292; the current list
			// is sent only when it has entries.
			if (passengers != null && passengers.size() > 0) {
				Bundle params = new Bundle();
				params.putSerializable("dengjirenlist", passengers);
				params.putInt("trian", 1);
				UiEnv.getInstance();
				UiEnv.openPageForResult(62, params, 292);
			} else {
				Bundle params = new Bundle();
				params.putInt("trian", 1);
				UiEnv.getInstance();
				UiEnv.openPageForResult(62, params, 292);
			}

		} else if (v.getId() == R.id.bottom_1) {

			// Submission needs three checks in order: isWithinServiceHours must be true, a contact
			// must be set, and the list must hold at least one passenger. Only then does
			// TicketOrderTask run, with the loading and failure strings.
			if (FlightUtils.isWithinServiceHours()) {
				if (passenger == null || passengers == null
						|| passengers.size() <= 0) {
					UiEnv.getInstance();
					UiEnv.showMessage(this, "乘客和联系人必选",
							new Object[] { "" });
				} else {
					TicketOrderTask task = new TicketOrderTask(this, this,
							R.string.loading_com_lanlador_framework_pay,
							R.string.load_fail_com_lanlador_framework_pay);
					task.execute(new String[0]);
				}

			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请在8:00-22:00之间下订单",
						new Object[] { "" });
			}

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trainticket_order_com_lanlador_framework_pay);

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(
				R.string.trianorder_com_lanlador_framework_pay));

		backLayout = (LinearLayout) findViewById(R.id.lin_back);
		backLayout.setVisibility(View.GONE);

		goLayout = (LinearLayout) findViewById(R.id.lin_go);
		dateText = (TextView) goLayout.findViewById(R.id.tv_date);
		weekText = (TextView) goLayout.findViewById(R.id.tv_week);
		destinationText = (TextView) goLayout
				.findViewById(R.id.tv_destination);
		goTimeText = (TextView) findViewById(R.id.tv_go_time);
		arriveTimeText = (TextView) findViewById(R.id.tv_arrive_time);
		goText = (TextView) findViewById(R.id.tv_go);
		arriveText = (TextView) findViewById(R.id.tv_arrive);
		flightImage = (ImageView) findViewById(R.id.img_flight);
		airlineText = (TextView) findViewById(R.id.tv_airline);
		seatPriceText = (TextView) findViewById(R.id.tv_cangweiandzhekou);

		// This layout has both a train section and an air section; only the train one is made
		// visible here.
		trainLayout = (LinearLayout) findViewById(R.id.lin_trian);
		trainLayout.setVisibility(View.VISIBLE);
		airLayout = (LinearLayout) findViewById(R.id.lin_air);
		airLayout.setVisibility(View.GONE);
		detailText = (TextView) findViewById(R.id.tv_detail);

		ruleLayout = (LinearLayout) goLayout.findViewById(R.id.lin_rule);
		ruleLayout.setOnClickListener(this);

		ruleDetailLayout = (LinearLayout) findViewById(R.id.lin_trian_detail_rule);

		ruleImage = (ImageView) goLayout.findViewById(R.id.img_rule);

		rechargeLayout = (LinearLayout) findViewById(R.id.lin_recharge_2);
		rechargeLayout.setOnClickListener(this);
		contactText = (TextView) findViewById(R.id.tv_lianxiren);
		contactText.setOnClickListener(this);

		personList = (BaseListview) findViewById(R.id.lv_personlist);

		passengerButton = (LinearLayout) findViewById(R.id.lin_btn_dengjiren);
		passengerButton.setOnClickListener(this);

		ticketPriceText = (TextView) findViewById(R.id.tv_piaojia);

		passengerLayout = (RelativeLayout) findViewById(R.id.lin_denjiren);
		TextView chengke = (TextView) findViewById(R.id.tv_chengke);
		totalPriceText = (TextView) findViewById(R.id.tv_price);

		chengke.setText("乘客");
		TextView pName = (TextView) findViewById(R.id.tv_addchengke);
		pName.setText("添加乘客");

		bottomBar = (RelativeLayout) findViewById(R.id.bottom_1);
		bottomBar.setOnClickListener(this);

		agreeText1 = (TextView) goLayout.findViewById(R.id.tv_agreetran1);
		agreeText6 = (TextView) goLayout.findViewById(R.id.tv_agreetran6);
		// Both agreement lines get the demand_tel1 string appended to their text.
		agreeText1.setText(new StringBuilder(String.valueOf(getResources()
				.getString(R.string.agreetran1_com_lanlador_framework_pay)))
				.append(getResources()
						.getString(R.string.demand_tel1)).toString());
		agreeText6.setText(new StringBuilder(String.valueOf(getResources()
				.getString(R.string.agreetran6_com_lanlador_framework_pay)))
				.append(getResources()
						.getString(R.string.demand_tel1)).toString());

		flightImage.setImageResource(R.drawable.icon_train_detail);
		detailText.setText("收起取票,退票说明,预订须知");

		Intent intent = getIntent();

		// Both extras are read without null checks, so the caller must supply "schedules" and
		// "trianSeatInfo".
		schedule = (TrainInfo) intent.getSerializableExtra("schedules");
		seatInfo = (TicketOrder) intent.getSerializableExtra("trianSeatInfo");

		// The departure time is split at spaces: the first part is shown and parsed as the date,
		// and the second part is shown as the time, so the string needs a date and a time
		// separated by a space.
		String[] goParts = schedule.getDepartureTime().split(" ");
		dateText.setText(goParts[0]);
		// If parsing fails, date keeps the current time and the weekday label shows today's
		// weekday.
		Date date = new Date();
		try {
			date = DateUtils.parseDate(goParts[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		weekText.setText(DateUtils.getWeekDay(date));
		destinationText
				.setText(new StringBuilder(String.valueOf(schedule
						.getDeparture())).append("-")
						.append(schedule.getArrival()).toString());

		goTimeText.setText(goParts[1]);
		// Only the time part of the arrival string is shown.
		String[] arriveParts = schedule.getArrivalTime().split(" ");
		arriveTimeText.setText(arriveParts[1]);
		goText.setText(schedule.getDeparture());
		arriveText.setText(schedule.getArrival());
		airlineText.setText(schedule.getTrainCode());
		seatPriceText.setText(seatInfo.getName());
		ticketPriceText.setText("￥" + seatInfo.getPrice());

		// The list starts empty rather than null, so the handler and the item listener can use it
		// before page 62 returns.
		adapter = new PersonAdapter(this);
		personList.setAdapter(adapter);
		passengers = new ArrayList();
		personList
				.setOnItemClickListener(new TrainticketOrderItemClickListener(
						this));

		// 处理删除乘客的消息
		handler = new TrainticketOrderHandler(this);

	}

	/**
	 * Only delegates to the base class; nothing is released here.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

}
