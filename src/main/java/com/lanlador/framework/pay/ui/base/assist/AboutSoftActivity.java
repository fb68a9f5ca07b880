/*
 * Shows the About screen with the version name, the platform value and a new-version marker, plus
 * rows that check for updates or open the dialer for two support numbers. Every clickable view
 * routes to one onClick and is told apart by id. A version check runs CheckVersionTask, which
 * stores a successful reply in versionInfo. UpdateHandler, installed as the activity's handler,
 * then drives progressDialog and reads versionInfo while a new package downloads.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.ui.ExActivity;

public class AboutSoftActivity extends ExActivity implements View.OnClickListener {


	private ImageView backButton;
	private TextView titleView;
	private TextView versionView;
	private RelativeLayout versionLayout;
	private RelativeLayout tel1Layout;
	private RelativeLayout tel2Layout;
	private ImageView newVersionIcon;
	private Context context;
	/**
	 * Set by CheckVersionTask on a successful reply; UpdateHandler reads its download URL and
	 * enforce flag from here.
	 */
	AppUpdate versionInfo;
	/**
	 * Created and configured in onCreate; UpdateHandler sets its maximum, shows it, advances it
	 * and dismisses it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Filled on first use by CheckVersionTask from AppEnv's cacheStore and reused by later checks.
	 */
	PayGateway apiClient;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.rel_version) {
			// Any status other than 0, including -1, runs the online check, while 0 shows the
			// already-latest message without a request. For example, status -1 hides the
			// new-version icon in onCreate yet still triggers a check here.
			if (AppEnv.getInstance().status != 0) {			

				new CheckVersionTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);

			} else {
				UiEnv.getInstance().showMessage(this, "当前已是最新版本", new Object[] { "" });

			}
		} else if (v.getId() == R.id.rel_tel1) {
			// Dashes are stripped before the tel: URI is built, so a configured "400-123-4567"
			// reaches the dialer as "4001234567"; ACTION_DIAL fills in the number without placing
			// the call.
			String tel = getResources().getString(R.string.demand_tel1).replaceAll("-", "");

			Intent topReintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			topReintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(topReintent);
		} else if (v.getId() == R.id.rel_tel2) {

			String tel = getResources().getString(R.string.demand_tel2).replaceAll("-", "");

			// the dialed number keeps every digit of the configured string
			String account1 = tel;
			Intent topReintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + account1));
			topReintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(topReintent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_soft_com_lanlador_framework_pay);
		context = this;

		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.about_com_lanlador_framework_pay));
		versionView = (TextView) findViewById(R.id.tv_version);
		newVersionIcon = (ImageView) findViewById(R.id.img_newversion);
		versionLayout = (RelativeLayout) findViewById(R.id.rel_version);
		tel1Layout = (RelativeLayout) findViewById(R.id.rel_tel1);
		tel2Layout = (RelativeLayout) findViewById(R.id.rel_tel2);
		versionLayout.setOnClickListener(this);
		tel1Layout.setOnClickListener(this);
		tel2Layout.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);

		progressDialog.setTitle("下载");

		progressDialog.setIcon(android.R.drawable.ic_dialog_info);

		progressDialog.setMessage("正在下载");

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setCancelable(false);
		
		TextView tvFlasform=(TextView)findViewById(R.id.tv_flatform); tvFlasform.setText(String.valueOf(AppEnv.getInstance().platform));

		// The icon appears only for statuses other than 0 and -1; for example, status 1 shows it
		// and status -1 hides it.
		if (AppEnv.getInstance().status != 0 && AppEnv.getInstance().status != -1) {
			newVersionIcon.setVisibility(View.VISIBLE);

		} else {
			newVersionIcon.setVisibility(View.GONE);

		}
		versionView.setText("版本 :" + FlightUtils.getVersionName(this));

		// Installing UpdateHandler as the handler lets download messages update progressDialog; it
		// is set last, after the dialog exists.
		handler = new UpdateHandler(this);
	}

	


}
