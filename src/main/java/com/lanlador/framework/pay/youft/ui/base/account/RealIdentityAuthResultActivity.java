/*
 * Result screen for either real-identity or merchant authentication, chosen by the FLAG_AUTH_TYPE
 * extra and defaulting to real identity. onCreate reads the matching status from the session and
 * fills the result and detail texts. Status 4 counts as passed: it shows a smiling icon and a
 * confirm button that only closes. Any other status shows the crying icon, relabels the main
 * button for re-upload and reveals a second button. The main button then opens page 13 for real
 * identity or 79 for merchant, and the second button finishes that page if it is open.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExActivity;

public class RealIdentityAuthResultActivity extends ExActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	private ImageView resultIcon;
	private TextView successText;
	private TextView detailText;
	private TextView telText;
	private LinearLayout withdrawLayout;
	private LinearLayout submitLayout;
	private TextView submitText;
	private TextView submitButton2;
	private AuthType authType = AuthType.TYPE_REAL_IDENTITY;
	private String resultMessage;
	private String detailMessage;
	/**
	 * 4 means passed; for real identity the value comes from the session state, and for merchant
	 * from the merchant status.
	 */
	private int authStatus;

	@Override
	public void onClick(View view) {
		Activity page = null;
		if (view.getId() == R.id.img_back) {
			finish();
		} else if (view.getId() == R.id.lin_submit) {
			// After a pass there is nothing to redo, so the button only closes; otherwise it opens
			// the upload page for the current type before closing.
			if (authStatus == 4) {
				finish();
			} else if (this.authType == AuthType.TYPE_REAL_IDENTITY) {
				UiEnv.getInstance().openPage(13, null);
			} else if (this.authType == AuthType.TYPE_MERCHANT) {
				UiEnv.getInstance().openPage(79, null);
			}
			finish();
		} else if (view.getId() == R.id.tv_tel) {
			String contact = this.telText.getText().toString();
			Uri uri = Uri
					.parse("tel:" + contact);
			Intent intent = new Intent("android.intent.action.DIAL", uri);
			// 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK, used when starting the dialer.
			intent.setFlags(268435456);
			startActivity(intent);
		} else if (view.getId() == R.id.btnSubmit2) {
			if (this.authType == AuthType.TYPE_REAL_IDENTITY) {
				// Finishes the page with the same number the re-upload button opens, if UiEnv
				// finds one, and then this screen.
				page = UiEnv.getInstance().findActivity(13);
			} else if (this.authType == AuthType.TYPE_MERCHANT) {
				page = UiEnv.getInstance().findActivity(79);
			}
			if (page != null) {
				page.finish();
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.proc_result_com_lanlador_framework_pay);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("FLAG_AUTH_TYPE")) {
			this.authType = (AuthType) bundle.getSerializable("FLAG_AUTH_TYPE");
		} else {
			this.authType = AuthType.TYPE_REAL_IDENTITY;
		}
		if (this.authType == AuthType.TYPE_REAL_IDENTITY) {
			authStatus = AppEnv.getInstance().session.getState();
			resultMessage = AppEnv.getInstance().session
					.getStateMsg();
			// A rejected real identity shows the session memo as detail; statuses other than 3 and
			// 4 leave detailMessage null.
			if (authStatus == 3) {
				detailMessage = AppEnv.getInstance().session
						.getMemo();
			} else if (authStatus == 4) {
				detailMessage = "您现在可以使用信用卡还款、账户提现、个人收款等功能。";
			}
		} else if (authType == AuthType.TYPE_MERCHANT) {
			authStatus = AppEnv.getInstance().session
					.getMerchantStatus();
			// Merchant status 3 gets only a result text; detailMessage stays null.
			if (authStatus == 3) {
				resultMessage = "认证不通过";
			} else if (authStatus == 4) {
				resultMessage = "认证通过";
				detailMessage = "您现在可以使用 "
						+ getString(R.string.devtype_dfb) + " "
						+ getString(R.string.devtype_skb) + "。";
			}
		}
		this.backButton = (ImageView) this.findViewById(R.id.img_back);
		this.backButton.setOnClickListener(this);
		this.resultIcon = (ImageView) this.findViewById(R.id.ivIcon);
		this.titleText = (TextView) this.findViewById(R.id.tv_title);
		if (this.authType == AuthType.TYPE_REAL_IDENTITY) {
			titleText.setText("实名认证");
		} else if (authType == AuthType.TYPE_MERCHANT) {
			titleText.setText("商户认证");
		}
		this.telText = (TextView) this.findViewById(R.id.tv_tel);
		// Paint flag 8 is UNDERLINE_TEXT_FLAG, marking the number as tappable for dialing.
		this.telText.getPaint().setFlags(8);
		this.telText.setOnClickListener(this);
		this.successText = (TextView) this.findViewById(R.id.tv_successpay);
		this.successText.setText(resultMessage);
		this.detailText = (TextView) this.findViewById(R.id.tv_detail);
		this.detailText.setText(detailMessage);
		this.withdrawLayout = (LinearLayout) this.findViewById(R.id.lin_tixian);
		// Hidden; this screen has no withdraw action.
		this.withdrawLayout.setVisibility(View.GONE);
		this.submitLayout = (LinearLayout) this.findViewById(R.id.lin_submit);
		this.submitLayout.setOnClickListener(this);
		this.submitText = (TextView) this.findViewById(R.id.tvSubmit);
		this.submitButton2 = (TextView) this.findViewById(R.id.btnSubmit2);
		this.submitText.setText("确定");
		// Example: merchant status 3 gives "认证不通过", the crying icon, the re-upload label and a
		// visible second button.
		if (this.authStatus == 4) {
			this.resultIcon.setImageResource(R.drawable.image_smileface);
		} else {
			this.submitText.setText("重新上传");
			this.submitButton2.setVisibility(View.VISIBLE);
			this.submitButton2.setOnClickListener(this);
			this.resultIcon.setImageResource(R.drawable.image_cryface);
		}
	}
}
