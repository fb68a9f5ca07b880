/*
 * Shows the phone number and amount of the order received in the "money" extra and offers two
 * payment buttons. Each button starts a RechargeOrderTask with pay type 0 (card) or 1 (account).
 * That task reads rechargeOrder, fills orderService if unset and shows or dismisses the static
 * progressDialog. onDestroy dismisses that dialog so it does not outlive the screen.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.model.PhoneRechargeInfo;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class PhoneRechargeOrderActivity extends ExActivity implements View.OnClickListener {

	/**
	 * Static, so every instance and its tasks share one reference; onDestroy dismisses it and sets
	 * it to null.
	 */
	static ProgressDialog progressDialog;
	PhoneRechargeInfo rechargeOrder;
	/**
	 * Left null here; RechargeOrderTask fills it on first use.
	 */
	PayGateway orderService;
	private TextView titleView;
	private ImageView backButton;
	private TextView phoneView;
	private TextView amountView;
	private LinearLayout cardPayButton;
	private LinearLayout balancePayButton;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_back) {
			this.finish();
		} else if (view.getId() == R.id.lin_shuakapay) {//刷卡支付
			RechargeOrderTask task = new RechargeOrderTask(this, 0);
			task.execute(new Void[0]);
		} else if (view.getId() == R.id.lin_zhanghupay) {//账户支付
			RechargeOrderTask task = new RechargeOrderTask(this, 1);
			task.execute(new Void[0]);
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.phone_recharge_order_com_lanlador_framework_pay);
		rechargeOrder = (PhoneRechargeInfo) getIntent().getSerializableExtra("money");
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.chargercall_com_lanlador_framework_pay));
		phoneView = (TextView) findViewById(R.id.tv_tel);
		amountView = (TextView) findViewById(R.id.tv_amount);
		cardPayButton = (LinearLayout) findViewById(R.id.lin_shuakapay);
		balancePayButton = (LinearLayout) findViewById(R.id.lin_zhanghupay);
		cardPayButton.setOnClickListener(this);
		balancePayButton.setOnClickListener(this);

		// Without the extra, both text views keep their layout text.
		if (rechargeOrder != null) {
			if (rechargeOrder.getTelNumber() != null) {
				phoneView.setText(rechargeOrder.getTelNumber());
			}
			// Prefixes the fullwidth yuan sign, so an amount of 50 shows as ￥50.
			amountView.setText("\uffe5" + rechargeOrder.getAmount());
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}
}
