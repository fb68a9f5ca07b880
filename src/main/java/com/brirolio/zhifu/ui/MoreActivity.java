/*
 * Drives the "more" tab. Rows open titled web pages (page 68 with a URL), run an update check,
 * open page 33, or open the role selection for a result. The role label follows
 * PayConfig.readerType: it is set in onCreate and set again when the role selection returns with
 * request code 274. The update badge and the update row both read AppEnv status. onCreate also
 * sets the inherited handler and builds the bottom bar.
 */
package com.brirolio.zhifu.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.brirolio.zhifu.navigation.NavigationConfig;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.ui.ExBottomActivity;

public class MoreActivity extends ExBottomActivity implements View.OnClickListener {
	private ImageView backButton, updateBadge;
	private LinearLayout guideLayout, serviceCenterLayout, feedbackLayout, typeLayout, logoutLayout;
	private RelativeLayout updateLayout;
	private TextView roleText;
	AppUpdate downloadTask;
	PayGateway session;
	ProgressDialog downloadDialog;
	AlertDialog.Builder comingSoonDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 274 is 0x112, the request code the type row uses, so coming back from the role selection
		// refreshes the label. resultCode is not checked. A readerType outside the eight listed
		// values leaves the old text in place.
		if(requestCode == 274) {
			if(PayConfig.readerType == 16) {
				roleText.setText(getResources().getString(R.string.role_driver_name));
			} else if(PayConfig.readerType == 14) {
				roleText.setText(getResources().getString(R.string.role_money_name));
			} else if(PayConfig.readerType == 17) {
				roleText.setText(getResources().getString(R.string.role_passenger_name));
			} else if(PayConfig.readerType == 11) {
				roleText.setText(getResources().getString(R.string.role_store_name));
			} else if(PayConfig.readerType == 12) {
				roleText.setText(getResources().getString(R.string.role_launcer_name));
			} else if(PayConfig.readerType == 22) {
				roleText.setText(getResources().getString(R.string.role_taxibusiness_name));
			} else if(PayConfig.readerType == 25) {
				roleText.setText(getResources().getString(R.string.role_college_name));
			} else if(PayConfig.readerType == 32) {
				roleText.setText(getResources().getString(R.string.role_expresscompany_name));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_center_button_back) {
			finish();
		} else if (v.getId() == R.id.guide_layout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "新手指南");
			// The guide, service-center and feedback rows all open page 68. Only the title and the
			// PageUrl entry differ.
			bundle.putString("url", PageUrl.URL_BEGINGUIDE.getPageUrl());		
			UiEnv.getInstance();
			UiEnv.openPage(68, bundle);	
		} else if (v.getId() == R.id.service_center_layout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "服务中心");
			bundle.putString("url", PageUrl.URL_SERVICECENTER.getPageUrl());	
			UiEnv.getInstance();
			UiEnv.openPage(68, bundle);	
		} else if (v.getId() == R.id.feedback_layout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "意见反馈");
			bundle.putString("url", PageUrl.URL_QUESTFEEDBACK.getPageUrl());	
			UiEnv.getInstance();
			UiEnv.openPage(68, bundle);	
		} else if (v.getId() == R.id.update_layout) {
			// Status 0 counts as up to date and only shows a message. Any other status, -1
			// included, starts VersionCheckTask, even though onCreate hides the badge for -1.
			if(AppEnv.getInstance().status != 0) {
				new VersionCheckTask(this, this).execute();
			}
			else {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "当前已是最新版本");
			}
		} else if (v.getId() == 2131427357) {
			UiEnv.getInstance();
			UiEnv.openPage(33, null);
		} else if (v.getId() == R.id.type_layout) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromAct", 30);
			// Passes the current AppEnv channel as "type" and 30 as "fromAct". The role label is
			// refreshed in onActivityResult.
			bundle.putInt("type", AppEnv.getInstance().channel);
			UiEnv.getInstance();
			UiEnv.openPageForResult(29, bundle, 0x112);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		backButton = (ImageView) findViewById(R.id.account_center_button_back);
		backButton.setOnClickListener(this);
		// The back button is registered but hidden, so its finish branch only runs if the view is
		// made visible again.
		backButton.setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.main_title_text);
		titleText.setText(getResources().getString(R.string.bottombar_more));
		
		guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
		serviceCenterLayout = (LinearLayout) findViewById(R.id.service_center_layout);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		logoutLayout = (LinearLayout) findViewById(2131427357);
		updateBadge = (ImageView) findViewById(R.id.update_badge);
		roleText = (TextView) findViewById(R.id.type_text);
		
		guideLayout.setOnClickListener(this);
		serviceCenterLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		
		// Built once, as a horizontal progress dialog the user cannot cancel.
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setTitle("下载");
		downloadDialog.setIcon(android.R.drawable.ic_dialog_info);
		downloadDialog.setMessage("正在下载");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setCancelable(false);
		
		//更改类型相关
		if(PayConfig.readerType == 16) {
			roleText.setText(getResources().getString(R.string.role_driver_name));
		} else if(PayConfig.readerType == 14) {
			roleText.setText(getResources().getString(R.string.role_money_name));
		} else if(PayConfig.readerType == 17) {
			roleText.setText(getResources().getString(R.string.role_passenger_name));
		} else if(PayConfig.readerType == 11) {
			roleText.setText(getResources().getString(R.string.role_store_name));
		} else if(PayConfig.readerType == 12) {
			roleText.setText(getResources().getString(R.string.role_launcer_name));
		} else if(PayConfig.readerType == 22) {
			roleText.setText(getResources().getString(R.string.role_taxibusiness_name));
		} else if(PayConfig.readerType == 25) {
			roleText.setText(getResources().getString(R.string.role_college_name));
		} else if(PayConfig.readerType == 32) {
			roleText.setText(getResources().getString(R.string.role_expresscompany_name));
		}
		
		comingSoonDialog = new AlertDialog.Builder(this);
		comingSoonDialog.setTitle("此功能正在建设中...");
		comingSoonDialog.setIcon(R.drawable.app_logo);
		
		// The badge is hidden for status 0 and for -1, and shown for any other value.
		if(AppEnv.getInstance().status == 0 || AppEnv.getInstance().status == -1) {
			updateBadge.setVisibility(View.GONE);
		} else {
			updateBadge.setVisibility(View.VISIBLE);
		}
		// handler is not declared in this class, so this assigns the field inherited from
		// ExBottomActivity.
		handler = new MoreHandler(this);
		initBottomBar(NavigationConfig.bottomBarInitializer);
	}
}
