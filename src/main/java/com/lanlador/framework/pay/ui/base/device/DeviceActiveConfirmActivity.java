/*
 * Shows the confirmation step of device binding, displaying the "posid" extra and handing submit
 * and back clicks to LoadClickListener and ConfirmCloseClickListener, each of which receives this
 * activity. The back key instead closes page 4 if it is open, opens page 8 when none exists and
 * finishes this page.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class DeviceActiveConfirmActivity extends ExActivity {
	private ImageView backButton;
	/**
	 * posId stays null when there are no extras or the "posid" key is missing.
	 */
	String posId;
	private EditText phoneInput;
	private TextView submitButton;

	private TextView posIdView;
	PayGateway pendingRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_active_confirm_com_lanlador_framework_pay);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			posId = bundle.getString("posid");
		}

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("设备绑定");

		backButton = (ImageView) findViewById(R.id.img_back);
		phoneInput = (EditText) findViewById(R.id.edTel);
		posIdView = (TextView) findViewById(R.id.tvPosid);
		posIdView.setText(posId);
		submitButton = (TextView) findViewById(R.id.btnSubmit);
		backButton.setOnClickListener(new ConfirmCloseClickListener(this));

		submitButton.setOnClickListener(new LoadClickListener(this));

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The key is consumed, so only the cleanup below runs for back.
			result = true;
			UiEnv.getInstance();
			// Page 4 is finished only when UiEnv finds it open.
			Activity page4 = UiEnv.findActivity(Integer
					.valueOf(4));
			if (page4 != null) {
				page4.finish();
			}

			UiEnv.getInstance();
			// The check avoids opening a second page 8 when one already exists.
			if (UiEnv.findActivity(Integer.valueOf(8)) == null) {
				UiEnv.getInstance();
				UiEnv.openPage(8, null);
			}

			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
