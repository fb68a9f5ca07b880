/*
 * Lets the user pick a train type filter: the incoming "type" extra decides which row is
 * highlighted, and tapping a row returns 0, 1 or 2 under result code 273 and closes the page.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 火车票 按车次类型筛选
 */
public class TrainticketTypeFilterActivity extends ExActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private LinearLayout allTypeLayout;
	private LinearLayout highSpeedLayout;
	private LinearLayout ordinaryLayout;
	/**
	 * Type passed in as 0, 1 or 2; a missing extra reads as 0.
	 */
	private int filterType;

	public void onClick(View v) {

		if (v.getId() == R.id.img_back) {
			// Back finishes without setResult, so the caller gets the default RESULT_CANCELED and
			// no type.
			finish();
		} else if (v.getId() == R.id.lin_quanbu) { // 不限
			// Each choice puts its type in a new Intent under result code 273; only the type value
			// differs between the branches.
			Intent it = new Intent();
			it.putExtra("type", 0);
			setResult(273, it);
			finish();
		} else if (v.getId() == R.id.lin_gd) {// 高铁
			Intent it = new Intent();
			it.putExtra("type", 1);
			setResult(273, it);
			finish();
		} else if (v.getId() == R.id.lin_putong) {// 普通
			Intent it = new Intent();
			it.putExtra("type", 2);
			setResult(273, it);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trainticket_type_filter_com_lanlador_framework_pay);

		backImage = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		backImage.setOnClickListener(this);
		titleText.setText("按车次类型筛选");

		allTypeLayout = (LinearLayout) findViewById(R.id.lin_quanbu);
		highSpeedLayout = (LinearLayout) findViewById(R.id.lin_gd);
		ordinaryLayout = (LinearLayout) findViewById(R.id.lin_putong);
		allTypeLayout.setOnClickListener(this);
		highSpeedLayout.setOnClickListener(this);
		ordinaryLayout.setOnClickListener(this);

		Intent intent = getIntent();
		this.filterType = intent.getIntExtra("type", 0);

		// Any value other than 0, 1 or 2 leaves all three rows unhighlighted.
		if (filterType == 0) {
			allTypeLayout.setBackgroundResource(R.color.c_s);
		} else if (filterType == 1) {
			highSpeedLayout.setBackgroundResource(R.color.c_s);
		} else if (filterType == 2) {
			ordinaryLayout.setBackgroundResource(R.color.c_s);
		}

	}

}
