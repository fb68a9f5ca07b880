/*
 * Lets the user type or swipe a card number and then starts validation. The swipe button opens
 * page 35 with type 3 under request code 274. onActivityResult copies the returned masked number
 * into the field. Submit runs CardValidationTask once the field holds at least 10 characters.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;

public class CardValidationActivity extends ExActivity implements OnClickListener {
	EditText cardNumberEdit;

	PayGateway cardNumberInfo;

	private LinearLayout swipeCardLayout;
	private LinearLayout submitLayout;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 274:
			// Only result code 273 is handled, and data must then be non-null. The masked PAN must
			// be longer than 10 characters: an 11-character value is copied, a 10-character one is
			// ignored.
			if (resultCode == 273) {
				EncryptedCardData scanResult = (EncryptedCardData) data.getSerializableExtra("cardinfo");
				if (scanResult != null) {
					if (scanResult.getMaskedPan() != null && scanResult.getMaskedPan().length() > 10) {
						cardNumberEdit.setText(scanResult.getMaskedPan());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.card_validation_com_lanlador_framework_pay);

		ImageView backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText("卡认证");

		cardNumberEdit = (EditText) findViewById(R.id.ed_cardofnumber_1);

		swipeCardLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
		swipeCardLayout.setOnClickListener(this);
		submitLayout = (LinearLayout) findViewById(R.id.lin_submit);
		submitLayout.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_submit) {
			// A 10-character entry passes; shorter input shows the prompt instead of starting the
			// task.
			if (cardNumberEdit.getText() != null && cardNumberEdit.getText().length() >= 10) {
				new CardValidationTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute();
			} else {
				UiEnv.getInstance().showMessage(this, "请输入卡号或刷卡取号",
						new Object[] { "" });
			}
		} else if (v.getId() == R.id.lin_btnshuakaquhao) {
			Bundle bundle = new Bundle();
			// This type and request code 274 match the case that onActivityResult handles.
			bundle.putInt("type", 3);
			UiEnv.getInstance().openPageForResult(35, bundle, 274);
		}
	}
}
