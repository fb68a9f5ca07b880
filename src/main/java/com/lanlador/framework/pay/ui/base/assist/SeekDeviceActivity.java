/*
 * Presents a back image and two rows. One row opens page 68 with an order title and
 * PageUrl.URL_SWIPERORDER; the other opens page 32 with no extras. All three views share this
 * activity as their click listener and are told apart by view id.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExActivity;

public class SeekDeviceActivity extends ExActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private LinearLayout buyLayout;
	private LinearLayout contactLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_device_com_lanlador_framework_pay);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("购买卡头");
		buyLayout = (LinearLayout) findViewById(R.id.lin_buy);
		contactLayout = (LinearLayout) findViewById(R.id.lin_lianxi);
		buyLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.img_back) {

			finish();
		} else if (v.getId() == R.id.lin_buy) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "卡头订购");
			// The "title" and "url" keys match the ones PublicWebActivity reads from its extras.
			bundle.putString("url", PageUrl.URL_SWIPERORDER.getPageUrl());
			UiEnv.getInstance().openPage(68, bundle);
		} else if (v.getId() == R.id.lin_lianxi) {
			UiEnv.getInstance().openPage(32, null);
		}
	}
	

}
