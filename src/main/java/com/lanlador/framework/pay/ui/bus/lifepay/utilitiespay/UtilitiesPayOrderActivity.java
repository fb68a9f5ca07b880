/*
 * Shows the bills returned by the query, sums their amounts and lets the user pay with one of two
 * buttons. onCreate reads the billinfo, uniqu_key, biz_type, phone and charge_inst extras, fills
 * the labels from the first bill, builds the date list and the total, then starts BalanceQueryTask
 * to fill the fee label. Each pay button starts UtilitiesPayOrderTask, in mode 0 or 1, only when
 * the total lies between 10 and 1000 inclusive. The back key also closes the activity that
 * UiEnv.findActivity returns for 65.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.BillInfo;
import com.lanlador.framework.pay.model.BillItem;
import com.lanlador.framework.pay.ui.ExActivity;

public class UtilitiesPayOrderActivity extends ExActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private TextView cityNameText;
	private TextView titleText;
	private LinearLayout cashPayButton;
	private LinearLayout accountPayButton;
	private TextView payUnitText;
	private TextView ownerText;
	private TextView numberText;
	private TextView moneyText;
	TextView feeText;
	BillInfo billInfo;
	/**
	 * billNumbers collects bill dates, not numbers, as comma-joined text.
	 */
	String billNumbers = "";
	String bizType = "electric";
	PayGateway payApi;
	private TextView datetimeText;
	/**
	 * totalAmount is the sum of every bill's amount, built in onCreate and read by the pay checks
	 * and BalanceQueryTask.
	 */
	double totalAmount;
	String uniqueKey = "";
	String phone;
	String chargeInst;

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.img_back) {
			finish();
		} else if (paramView.getId() == R.id.lin_shuakapay) {
			// Double.valueOf only boxes the double; the check is 10 <= totalAmount <= 1000, so
			// 9.99 is refused and 1000.0 is accepted.
			if ((Double.valueOf(totalAmount).doubleValue() >= 10)
					&& (Double.valueOf(totalAmount).doubleValue() <= 1000)) {
				// The last constructor argument selects the payment mode: 0 for this button, 1 for
				// lin_zhanghupay.
				new UtilitiesPayOrderTask(this, this,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay, 0)
						.execute(new Void[0]);
			} else 	{
				UiEnv.getInstance().showMessage(this, "欠费金额低于10元或者高于1000元不予缴费");
			}
		} else if (paramView.getId() == R.id.lin_zhanghupay) {
			if ((Double.valueOf(totalAmount).doubleValue() >= 10)
					&& (Double.valueOf(totalAmount).doubleValue() <= 1000)) {
				new UtilitiesPayOrderTask(this, this,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay, 1)
						.execute(new Void[0]);
			} else 	{
				UiEnv.getInstance().showMessage(this, "欠费金额低于10元或者高于1000元不予缴费");
			}
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.utilities_pay_order_com_lanlador_framework_pay);
		backButton = ((ImageView) findViewById(R.id.img_back));
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(
				R.string.jiaofeixiangqing_com_lanlador_framework_pay));
		cityNameText = ((TextView) findViewById(R.id.tv_cityname));
		payUnitText = ((TextView) findViewById(R.id.tv_shoufeidanwei));
		ownerText = ((TextView) findViewById(R.id.tv_owner));
		numberText = ((TextView) findViewById(R.id.tv_number));
		moneyText = ((TextView) findViewById(R.id.tv_money));
		feeText = ((TextView) findViewById(R.id.tv_fee));
		datetimeText = ((TextView) findViewById(R.id.tv_datetime));
		cashPayButton = ((LinearLayout) findViewById(R.id.lin_shuakapay));
		cashPayButton.setOnClickListener(this);
		accountPayButton = ((LinearLayout) findViewById(R.id.lin_zhanghupay));
		accountPayButton.setOnClickListener(this);
		Intent localIntent = getIntent();
		billInfo = ((BillInfo) localIntent.getSerializableExtra("billinfo"));
		uniqueKey = localIntent.getStringExtra("uniqu_key");
		bizType = localIntent.getStringExtra("biz_type");
		phone = localIntent.getStringExtra("phone");
		chargeInst = localIntent.getStringExtra("charge_inst");
		// billInfo must be present with at least one bill, since the owner and number come from
		// bill 0; BillQueryTask opens page 66 only for a non-empty bill list.
		cityNameText.setText(billInfo.getCity());
		payUnitText.setText(billInfo.getChargeInstName());
		ownerText.setText(((BillItem) billInfo.getBill().get(0))
				.getBillUserName());
		numberText.setText(((BillItem) billInfo.getBill().get(0)).getBillKey());
		// The first pass appends each non-null bill date followed by a comma, then cuts at the
		// last comma: dates A and B build "A,B," and the cut leaves "A,B". If no bill has a date,
		// the label keeps its layout text.
		for (int i = 0;; i++) {
			if (i >= billInfo.getBill().size()) {
				if (!billNumbers.equals("")) {
					billNumbers = billNumbers.substring(0, billNumbers
							.lastIndexOf(","));
					datetimeText.setText(billNumbers);
				}
				// The second pass adds each bill's amount parsed with Double.valueOf, and an
				// amount that is not a number throws NumberFormatException. For example, amounts
				// 12.5 and 30 give 42.5, shown as ￥42.5, before BalanceQueryTask starts.
				for (int j = 0;; j++) {
					if (j >= billInfo.getBill().size()) {
						moneyText.setText("￥" + totalAmount);
						new BalanceQueryTask(this, this,
								R.string.loading_com_lanlador_framework_pay,
								R.string.load_fail_com_lanlador_framework_pay)
								.execute(new Void[0]);
						return;
					}
					totalAmount += Double.valueOf(
							((BillItem) billInfo.getBill().get(j))
									.getAmount()).doubleValue();
				}
			} else {
				if (((BillItem) billInfo.getBill().get(i)).getBillDate() != null)
					billNumbers += ((BillItem) billInfo.getBill().get(i))
							.getBillDate() + ",";
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called here and super.onKeyDown still runs, so the default back handling
		// follows as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Activity activity = UiEnv.getInstance()
					.findActivity(65);
			if (activity != null) {
				activity.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
