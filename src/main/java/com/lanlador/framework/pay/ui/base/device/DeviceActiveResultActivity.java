/*
 * Ends the device binding flow. finishFlow closes pages 4, 5 and 6 where each is open, then opens
 * page 1 when fromAct is 1 or otherwise ensures page 8 exists, and finishes this page. The back
 * key calls finishFlow, and the method is package-visible, so DeviceActiveResultClickListener,
 * which receives this activity, can call it too.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExActivity;

public class DeviceActiveResultActivity extends ExActivity {
    /**
     * -1 when the extra is absent, which sends finishFlow down the page 8 branch.
     */
    private int fromAct = -1;

	final void finishFlow() {
		UiEnv.getInstance();
		Activity page4 = UiEnv.findActivity(Integer
				.valueOf(4));
		if (page4 != null) {
			page4.finish();
		}

		UiEnv.getInstance();
		Activity page5 = UiEnv.findActivity(Integer
				.valueOf(5));
		if (page5 != null) {
			page5.finish();
		}

		UiEnv.getInstance();
		Activity page6 = UiEnv.findActivity(Integer
				.valueOf(6));
		if (page6 != null) {
			page6.finish();
		}
		// For example, fromAct 1 opens page 1 unconditionally, while 0 or -1 open page 8 only if
		// UiEnv does not already hold one.
		if (fromAct == 1) {
			UiEnv.getInstance();
			UiEnv.openPage(1, null);
		} else {
			UiEnv.getInstance();
			if (UiEnv.findActivity(Integer.valueOf(8)) == null) {
				UiEnv.getInstance();
				UiEnv.openPage(8, null);
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_active_result_com_lanlador_framework_pay);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("fromAct")) {
			fromAct = bundle.getInt("fromAct");
		}
		TextView submitButton = (TextView) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new DeviceActiveResultClickListener(this));

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The key is consumed, so the default back handling does not also finish the page.
			result = true;
			finishFlow();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
