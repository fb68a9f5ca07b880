/*
 * Shows the verification-code step of device binding. It reads "phone", "pos_id" and "fromAct"
 * from the extras, shows the phone, and wires submit, close and get-code clicks to listeners that
 * receive this activity. A 62-second VerifyCodeCountDownTimer starts as soon as the page is
 * created, so the first countdown runs before any get-code click. Fields such as posId, phone,
 * fromAct and countDownTimer are package-visible so those listeners can reach them.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class DeviceActiveVerifyActivity extends ExActivity {
	private ImageView backButton;
	private TextView submitButton;
	String posId;
	EditText codeInput;
	TextView getCodeButton;
	private TextView phoneView;
	PayGateway pendingRequest;
	VerifyCodeCountDownTimer countDownTimer;
	String phone;
	/**
	 * Stays -1 when the extra is absent.
	 */
	int fromAct = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_active_verify_com_lanlador_framework_pay);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("phone");
			posId = bundle.getString("pos_id");
			if (bundle.containsKey("fromAct")) {
				fromAct = bundle.getInt("fromAct");
			}
		}
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("设备绑定");

		backButton = (ImageView) findViewById(R.id.img_back);
		codeInput = (EditText) findViewById(R.id.edCode);

		getCodeButton = (TextView) findViewById(R.id.tvGet);
		// The get-code button starts with the Integer tag 0, a state value stored on the view
		// rather than in a field.
		getCodeButton.setTag(Integer.valueOf(0));
		phoneView = (TextView) findViewById(R.id.tvPhone);
		phoneView.setText(phone);

		submitButton = (TextView) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new VerifyCodeSubmitListener(this));
		backButton.setOnClickListener(new VerifyCloseListener(this));
		getCodeButton.setOnClickListener(new VerifyCodeRequestListener(this));
		// 62000L milliseconds is 62 seconds.
		countDownTimer = new VerifyCodeCountDownTimer(this, 62000L);
		countDownTimer.start();

	}

	@Override
	protected void onDestroy() {
		// The superclass is destroyed first, and the timer is cancelled only if it was created.
		super.onDestroy();
		// The countdown keeps running while the page is paused and is cancelled when it is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
