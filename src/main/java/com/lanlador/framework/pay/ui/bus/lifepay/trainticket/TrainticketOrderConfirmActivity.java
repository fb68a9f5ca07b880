/*
 * Shows a placed train ticket order from intent extras and sends the order number and amount on to
 * one of two payment pages. The order number, contact, passenger list, total and fare are read
 * once in onCreate and only displayed. onClick passes orderNumber and money on unchanged.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.ArrayList;

/**
 * 火车票 订单确认页
 */
public class TrainticketOrderConfirmActivity extends ExActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private LinearLayout backLayout;
	private TextView detailText1;
	private TextView detailText2;
	private TextView detailText3;
	private TextView detailText4;
	private TextView orderNumberText;
	private TextView contactNameText;
	private TextView cityText;
	private TextView typeText1;
	private TextView typeText2;
	private TextView goDateText;
	private TextView goTimeText;
	private TextView passengerNamesText;
	private TextView unitPriceText;
	private TextView totalPriceText;
	private LinearLayout cardPayLayout;
	private LinearLayout accountPayLayout;

	/**
	 * Order number from the "ordernumber" extra; it is sent as "trade_no" to either payment page
	 * and is null when the extra is absent.
	 */
	private String orderNumber;
	/**
	 * Total amount, kept as the string received and passed on as "pric" without parsing.
	 */
	private String money;
	private TrainInfo schedule;
	private Passenger passenger;
	private ArrayList passengers;
	private String fare;

	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {// 返回

			finish();
		} else if (v.getId() == R.id.lin_shuakapay) {// 刷卡验证

			Bundle params = new Bundle();
			params.putString("trade_no", orderNumber);
			params.putString("pric", money);
			UiEnv.getInstance();
			UiEnv.openPage(35, params);

		} else if (v.getId() == R.id.lin_zhanghupay) {// 帐户支付

			Bundle params = new Bundle();
			params.putString("trade_no", orderNumber);
			params.putString("pric", money);
			UiEnv.getInstance();
			UiEnv.openPage(34, params);
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trainticket_order_confirm_com_lanlador_framework_pay);

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(
				R.string.orderdetail_com_lanlador_framework_pay));

		detailText1 = (TextView) findViewById(R.id.tv_detail_1);
		detailText2 = (TextView) findViewById(R.id.tv_detail_2);
		detailText3 = (TextView) findViewById(R.id.tv_detail_3);
		detailText4 = (TextView) findViewById(R.id.tv_detail_4);
		detailText1.setText("始末城市:");
		// The four detail rows get fixed labels for the cities, train number, times and
		// passengers.
		detailText2.setText("车次:");
		detailText3.setText("始末时间:");
		detailText4.setText("乘客:");
		orderNumberText = (TextView) findViewById(R.id.tv_dindanhao_value);
		contactNameText = (TextView) findViewById(R.id.tv_lianxiname);
		cityText = (TextView) findViewById(R.id.tv_go_city);
		typeText1 = (TextView) findViewById(R.id.tv_go_type_1);
		typeText2 = (TextView) findViewById(R.id.tv_go_type_2);
		goDateText = (TextView) findViewById(R.id.tv_go_date);
		goTimeText = (TextView) findViewById(R.id.tv_go_time);
		passengerNamesText = (TextView) findViewById(R.id.tv_go_dengjiren);
		unitPriceText = (TextView) findViewById(R.id.tv_go_danjia);
		backLayout = (LinearLayout) findViewById(R.id.lin_back);
		backLayout.setVisibility(View.GONE);
		totalPriceText = (TextView) findViewById(R.id.tv_totalprices);
		cardPayLayout = (LinearLayout) findViewById(R.id.lin_shuakapay);
		accountPayLayout = (LinearLayout) findViewById(R.id.lin_zhanghupay);
		cardPayLayout.setOnClickListener(this);
		accountPayLayout.setOnClickListener(this);

		Intent intent = getIntent();

		// schedule has no null check, unlike the order number and contact, so the "schedules"
		// extra must be present.
		schedule = (TrainInfo) intent.getSerializableExtra("schedules");
		orderNumber = intent.getStringExtra("ordernumber");// 订单号
		passenger = (Passenger) intent.getSerializableExtra("airperson");// 联系人
		passengers = (ArrayList) intent.getSerializableExtra("dengjirenlist");// 登机人
		money = intent.getStringExtra("money");// 总金额
		fare = intent.getStringExtra("fare");

		// A missing order number or contact leaves the layout's default text in place.
		if (orderNumber != null) {
			orderNumberText.setText(orderNumber);
		}

		if (passenger != null) {
			contactNameText.setText(passenger.getName());
		}

		cityText.setText(new StringBuilder(String.valueOf(schedule
				.getDeparture())).append("-").append(schedule.getArrival())
				.toString());
		totalPriceText.setText(money);

		// The departure and arrival strings are shown whole here, while the order page splits them
		// at the space.
		goDateText.setText(schedule.getDepartureTime());
		goTimeText.setText(schedule.getArrivalTime());
		typeText1.setText(schedule.getTrainCode());

		if (passengers != null) {
			String pname = "";
			// Appends each name followed by a slash, then cuts at the last slash: names A and B
			// give "A/B/" and then "A/B".
			for (int i = 0; i < passengers.size(); i++) {
				pname = new StringBuilder(String.valueOf(pname)).append(
						((Passenger) passengers.get(i)).getName()).append("/")
						.toString();
			}
			String cc = pname.substring(0, pname.lastIndexOf("/"));

			passengerNamesText.setText(cc);
		}

		// Only the unit fare is shown here; the fee of 5 matches the amount the order page adds
		// per passenger to the total.
		unitPriceText.setText("票价:￥ " + fare + "; 手续费:￥ 5");
	}

}
