/*
 * Shows the signed receipt image for one trade: onCreate reads trade_no from the intent and hands
 * it to SignImageLoadTask with the loading and failure strings, or shows an invalid order number
 * message and finishes when the key is absent.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExActivity;

public class SignShowActivity extends ExActivity {

	private ImageView backButton;

	/**
	 * 显示签购单
	 */
	ImageView signImage;

	/**
	 * Built when the activity object is constructed, from AppEnv's webHost followed by the
	 * client_signimg/ path.
	 */
	final String signImageDir = AppEnv.getInstance().webHost + "client_signimg/";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.sign_show_com_lanlador_framework_pay);

		// 初始化标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("历史签购单");
		// 自定义控件
		signImage = (ImageView) findViewById(R.id.img_sign);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new SignShowFinishListener(this));
		Bundle myBundle = this.getIntent().getExtras();
		// getExtras is used without a null check, so the starting intent must carry extras; only
		// the presence of trade_no is checked, not its value.
		if (myBundle.containsKey("trade_no")) {
			String tradeNo = myBundle.getString("trade_no");
			new SignImageLoadTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new String[] { tradeNo });
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(this, "无效的订单号");
			// finish followed by return ends onCreate with no load started.
			finish();
			return;
		}
	}
}
