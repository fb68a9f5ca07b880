/*
 * Lists two support phone numbers from string resources and opens the dialer with the chosen one.
 * The text views show each number as configured, dashes included. onClick rereads the resource and
 * strips the dashes before building a tel: URI, and ACTION_DIAL fills the dialer without placing
 * the call.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

public class ServiceTelActivity extends ExActivity  implements View.OnClickListener{

	private ImageView backButton;
	private TextView titleView;
	private TextView tel1View;
	private TextView tel2View;
	private LinearLayout tel1Layout;
	private LinearLayout tel2Layout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.service_tel_com_lanlador_framework_pay);

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("客服电话");
		tel1View = (TextView) findViewById(R.id.tv_tel_1);
		tel2View = (TextView) findViewById(R.id.tv_tel_2);
		// Shown unchanged; onClick does not read these views but fetches the same resources again.
		tel1View.setText(getResources().getString(R.string.demand_tel1));
		tel2View.setText(getResources().getString(R.string.demand_tel2));
		tel1Layout = (LinearLayout) findViewById(R.id.lin_tel_1);
		tel2Layout = (LinearLayout) findViewById(R.id.lin_tel_2);
		tel1Layout.setOnClickListener(this);
		tel2Layout.setOnClickListener(this);
		

	}

	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.img_back) {

			finish();
		}else if (v.getId() == R.id.lin_tel_1) {
    		String tel=getResources().getString(R.string.demand_tel1).replaceAll("-", "");
			// Only dashes are removed, so spaces or other separators in the resource reach the
			// tel: URI as they are.
			Intent topReintent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + tel));
			topReintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(topReintent);
		}else if (v.getId() == R.id.lin_tel_2) {
    		String tel=getResources().getString(R.string.demand_tel2).replaceAll("-", "");
			// the dialed number keeps every digit of the configured string
    		String account1=tel;
			// E.g. "400-1234-5678" becomes "40012345678" and dials "40012345678".
			Intent topReintent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + account1));
			topReintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(topReintent);
		}
	}
	

}
