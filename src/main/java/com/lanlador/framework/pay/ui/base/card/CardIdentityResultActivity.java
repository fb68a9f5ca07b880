/*
 * Shows the result of card authentication, chosen by the intent's "type" extra, and routes the
 * user onward. onCreate sets the icon, status text and buttons for type 0 (not authenticated), 1
 * (under review), 2 (authenticated) or 3 (failed). onClick closes the screen, restarts
 * authentication for types 0 and 3, dials the shown number, or closes pages 81 and 80 together
 * with this screen.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExActivity;

public class CardIdentityResultActivity extends ExActivity implements OnClickListener {
	private int cardStatus;
	private TextView titleView;
	private TextView detailText, statusText;
	private TextView submitText;
	private LinearLayout submitLayout;
	private TextView submitButton2;
	private ImageView backButton, statusIcon;
	private LinearLayout pendingLayout;
	private String resultMessage;
	private String detailMessage;
	private TextView telView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_com_lanlador_framework_pay);

		// The intent must carry extras; if the "type" key is missing, the value defaults to 0, the
		// not-authenticated case.
		cardStatus = this.getIntent().getExtras().getInt("type", 0);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		statusIcon = (ImageView) findViewById(R.id.ivIcon);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("卡认证");

		telView = (TextView) findViewById(R.id.tv_tel);
		telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		telView.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.tv_successpay);
		// The switch below overwrites this text for types 0 to 3, so it only stays visible for
		// other values.
		statusText.setText(resultMessage);

		detailText = (TextView) findViewById(R.id.tv_detail);
		detailText.setText(detailMessage);

		pendingLayout = (LinearLayout) findViewById(R.id.lin_tixian);
		pendingLayout.setVisibility(View.GONE);

		submitLayout = (LinearLayout) findViewById(R.id.lin_submit);
		submitLayout.setOnClickListener(this);

		submitText = (TextView) findViewById(R.id.tvSubmit);
		submitButton2 = (TextView) findViewById(R.id.btnSubmit2);

		// The button defaults to confirm. Only types 0 and 3 relabel it and reveal btnSubmit2, and
		// only they attach its listener.
		submitText.setText("确定");
		switch (cardStatus) {
		case 0: // 未认证
			submitText.setText("去认证");
			submitButton2.setVisibility(View.VISIBLE);
			submitButton2.setOnClickListener(this);
			statusIcon.setImageResource(R.drawable.image_cryface);
			statusText.setText("交易卡未认证");
			break;
		case 1: // 正在审核中
			statusIcon.setImageResource(R.drawable.image_smileface);
			statusText.setText("交易卡正在审核中");
			break;
		case 2: // 已认证
			statusIcon.setImageResource(R.drawable.image_smileface);
			statusText.setText("交易卡已认证");
			break;
		case 3: // 认证失败
			submitText.setText("重新认证");
			submitButton2.setVisibility(View.VISIBLE);
			submitButton2.setOnClickListener(this);
			statusIcon.setImageResource(R.drawable.image_cryface);
			statusText.setText("交易卡认证不通过");
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_submit) {
			// Only the unauthenticated and failed states reopen page 80 with go_identity set;
			// every tap on this button then finishes this screen.
			if ((cardStatus == 0) || (cardStatus == 3)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("go_identity", true);
				UiEnv.getInstance().openPage(80, bundle);
			}
			finish();

		} else if (v.getId() == R.id.tv_tel) {
			String phone = telView.getText().toString();
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			// ACTION_DIAL only fills in the dialer with the number and does not place the call.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		} else if (v.getId() == R.id.btnSubmit2) {
			// Each page is null-checked because findActivity may not find it; closing both takes
			// the user out of the authentication flow.
			Activity cardIdentityPhotoActivity = UiEnv.getInstance().findActivity(81);
			if (cardIdentityPhotoActivity != null) {
				cardIdentityPhotoActivity.finish();
			}

			Activity cardIdentityListActivity = UiEnv.getInstance().findActivity(80);
			if (cardIdentityListActivity != null) {
				cardIdentityListActivity.finish();
			}
			finish();
		}
	}
}
