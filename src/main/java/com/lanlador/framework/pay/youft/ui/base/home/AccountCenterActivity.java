/*
 * Account-center screen that turns each menu-row tap into a page request through UiEnv, checking
 * the session first for many rows. A null or empty POS id sends the user to page 4, and rows that
 * need login send a missing token to page 1. The identity, merchant and update rows run background
 * tasks (AuthTask, CheckUpdateTask), which read and write this activity's package-private fields
 * cardNo, versionInfo and accountApi. Download progress reaches progressDialog through the
 * AccountCenterHandler built at the end of onCreate. The reader-type label is set in onCreate and
 * again when the device picker returns with request code 0x112.
 */
package com.lanlador.framework.pay.youft.ui.base.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.ui.ExActivity;

public class AccountCenterActivity extends ExActivity implements View.OnClickListener, View.OnTouchListener {

	private ImageView backButton;

	private LinearLayout accInfoButton;

	private LinearLayout realIdenButton;
	
	private LinearLayout merchantIdenButton;

	private LinearLayout cardMngButton;

	private LinearLayout orderQueryButton;

	private LinearLayout accRechargeButton;

	private LinearLayout accWithdrawButton;

	private LinearLayout cashFlowButton;

	private LinearLayout changeLoginPwdButton;

	private LinearLayout changePayPwdButton;

	private LinearLayout serviceTelButton;

	private LinearLayout beginGuideButton;

	private LinearLayout serviceCenterButton;

	private RelativeLayout checkUpdateButton;

	private LinearLayout selectDeviceButton;

	private LinearLayout aboutSoftButton;

	private LinearLayout logoutButton;

	/**
	 * Hidden when AppEnv status is 0 or -1 and shown for any other status; set only in onCreate.
	 */
	private ImageView newVersionIcon;

	/**
	 * Shows the reader name for PayConfig.readerType 14, 12, 25 or 32; other types keep the
	 * layout's own text.
	 */
	private TextView deviceTypeText;

	/**
	 * Last successful update-check answer, stored by CheckUpdateTask.onResult.
	 * AccountCenterHandler reads its download URL and enforce flag, so the download messages
	 * assume a check has succeeded first.
	 */
	AppUpdate versionInfo;

	/**
	 * Card number of the bound card. It is seeded in onCreate from the session card and replaced
	 * by AuthTask after a code-0 load. The withdraw row treats null or empty as no card.
	 */
	String cardNo;

	/**
	 * Horizontal, non-cancelable download dialog built in onCreate and shown, advanced and
	 * dismissed only by AccountCenterHandler.
	 */
	ProgressDialog progressDialog;

	/**
	 * Gateway taken lazily from AppEnv's cacheStore by whichever task runs first; after that, both
	 * AuthTask and CheckUpdateTask reuse it.
	 */
	PayGateway accountApi;

	/**
	 * Handles the result of the device picker started with request code 0x112. The label is
	 * refreshed from PayConfig.readerType whatever the result code is; a count other than 14, 12, 25 or
	 * 32 leaves the old text in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x112)
		{
			if (PayConfig.readerType == 14)
			{
				deviceTypeText.setText(getResources().getString(R.string.devtype_icswiper1));
			}
			else if (PayConfig.readerType == 12)
			{
				deviceTypeText.setText(getResources().getString(R.string.devtype_swiper2));
			}
			else if (PayConfig.readerType == 25)
			{
				deviceTypeText.setText(getResources().getString(R.string.devtype_dfb1));
			}
			else if (PayConfig.readerType == 32)
			{
				deviceTypeText.setText(getResources().getString(R.string.devtype_skb1));
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id. Each branch reads AppEnv's session at tap time, so a
	 * login finished on another page counts on the next tap without rebuilding this screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			this.finish();
		} else if (v.getId() == R.id.btnAccInfo) {
			// In every row that checks both, the POS id check comes before the token check, so a
			// session with a token but no POS id still goes to page 4.
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(12,
						null);
			}
		} else if (v.getId() == R.id.btnRealIden) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(1, null);
			} else {
				// The activity is passed twice: once as the owner whose cardNo and accountApi the
				// task updates, and once as the Activity handed to the LoadingTask base with the
				// loading and failure message ids.
				new AuthTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay, AuthType.TYPE_REAL_IDENTITY).execute();
			}
		} else if (v.getId() == R.id.btnMerchantIden) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(1, null);
			} else {
				new AuthTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay, AuthType.TYPE_MERCHANT).execute();
			}
		} else if (v.getId() == R.id.btnCardMng) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(1, null);
			} else {
				// A non-null card with a non-empty number opens page 15; a missing card, a null
				// number or an empty number opens page 11.
				if (AppEnv.getInstance().session.getCard() != null && AppEnv.getInstance().session.getCard().getCardNumber() != null
						&& AppEnv.getInstance().session.getCard().getCardNumber().length() > 0) {
					UiEnv.getInstance().openPage(15, null);
				} else {
					UiEnv.getInstance().openPage(11,
							null);
				}
			}
		} else if (v.getId() == R.id.btnCardIdentity) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(1, null);
			} else {
				// Page 80 is opened with go_identity set to false.
				Bundle bd = new Bundle();
				bd.putBoolean("go_identity", false);
				UiEnv.getInstance().openPage(80, bd);
			}

		} else if (v.getId() == R.id.btnOrderQuery) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				// This variable holds a page id, not an Intent. When logged in it is 17, with
				// goAct 18 and a title in the bundle; otherwise it is 1 and the bundle stays null.
				int intent;
				Bundle bundle = null;
				if ((AppEnv.getInstance().session.getToken() != null && AppEnv
						.getInstance().session.getToken().length() != 0)) {
					bundle = new Bundle();
					bundle.putInt("goAct", 18);
					bundle.putString("title", "订单查询");
					intent = 17;
				} else {
					intent = 1;
				}
				UiEnv.getInstance().openPage(intent, bundle);
			}
		} else if (v.getId() == R.id.btnAccRecharge) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				// Opened for result with code 0x333, but onActivityResult reacts only to 0x112, so
				// this result changes nothing on this screen.
				UiEnv.getInstance().openPageForResult(22,
						null, 0x333);
			}
		} else if (v.getId() == R.id.btnAccWithdraw) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				// Withdrawal routes on session state. States 1, 2 and 3 open page 13; state 4
				// opens page 23 when cardNo is set, or page 11 when it is not; any other state
				// does nothing. This branch uses the cardNo field, not the session card.
				if (AppEnv.getInstance().session.getState() == 3) {
					UiEnv.getInstance().openPage(13,
							null);
				} else if (AppEnv.getInstance().session.getState() == 4) {
					if (cardNo == null || cardNo.equals("")) {
						UiEnv.getInstance().openPage(11,
								null);
					} else {
						UiEnv.getInstance().openPage(23,
								null);
					}

				} else if (AppEnv.getInstance().session.getState() == 2) {
					UiEnv.getInstance().openPage(13,
							null);
				} else if (AppEnv.getInstance().session.getState() == 1) {
					UiEnv.getInstance().openPage(13,
							null);
				}
			}
		} else if (v.getId() == R.id.btnCashFlowQuery) {
			// The branch picks a page id into action and ends with one openPage call. bd stays
			// null unless the user is logged in, in which case goAct 19 and the title go to page
			// 17.
			String titleStr = "";
			int action;
			Bundle bd = null;
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				action = 4;
			} else {
				if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
					action = 1;
				} else {
					bd = new Bundle();
					bd.putInt("goAct", 19);
					titleStr = "账户帐务明细";
					bd.putString("title", titleStr);
					action = 17;
				}
			}

			UiEnv.getInstance().openPage(action, bd);
		} else if (v.getId() == R.id.btnChangeLoginPwd) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(25, null);
			}
		} else if (v.getId() == R.id.btnChangePayPwd) {
			if (AppEnv.getInstance().session.getPosId() == null || AppEnv.getInstance().session.getPosId().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(26, null);
			}
		} else if (v.getId() == R.id.btnServiceTel) {
			UiEnv.getInstance().openPage(32, null);
		} else if (v.getId() == R.id.btnBeginGuide) {
			// The guide and service-center rows both open page 68. They differ only in the title
			// and in which PageUrl supplies the URL.
			Bundle bundle = new Bundle();
			bundle.putString("title", "新手指南");
			bundle.putString("url", PageUrl.URL_BEGINGUIDE
					.getPageUrl());
			UiEnv.getInstance().openPage(68, bundle);
		} else if (v.getId() == R.id.btnServiceCenter) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "服务中心");
			bundle.putString("url",
					PageUrl.URL_SERVICECENTER.getPageUrl());
			UiEnv.getInstance().openPage(68, bundle);
		} else if (v.getId() == R.id.btnCheckUpdate) {
			// Status 0 shows the up-to-date message with no network call. Any other value, -1
			// included, runs CheckUpdateTask, even though onCreate hides the new-version icon for
			// -1.
			if(AppEnv.getInstance().status != 0){
				new CheckUpdateTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute();
			}else{
				UiEnv.getInstance().showMessage(
						this,"当前已是最新版本", new Object[]{""});
			}
		} else if (v.getId() == R.id.btnSelectDevice) {
			Bundle bundle = new Bundle();
			// 标志跳转到当前哪个页面，从哪个页面走过来
			bundle.putInt("fromAct", 30);
			// Passes the app channel as the picker's type. The picker's answer comes back through
			// onActivityResult under request code 0x112, which refreshes the label.
			bundle.putInt("type", AppEnv.getInstance().channel);
			UiEnv.getInstance().openPageForResult(29, bundle, 0x112);
		} else if (v.getId() == R.id.btnAboutSoft) {
			UiEnv.getInstance().openPage(33, null);
		} else if (v.getId() == R.id.btnLoginout) {
			// Only a non-empty token opens the logout dialog; a null or empty token shows a
			// not-logged-in message instead.
			if(AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0){
				UiEnv.getInstance().showMessage(this,"您还未登录");
			}else{
				FlightUtils.showLogoutDialog();
			}
		}
	}

	/**
	 * Gives press feedback by swapping the row background on down and restoring it on up or
	 * cancel. Returning false lets the event go on to the view's own handling; returning true
	 * would stop onClick from firing for these rows.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 改变颜色
			v.setBackgroundResource(R.color.c_e8e8e8);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.color.c_ffffff);
		}
		return false;
	}

	/**
	 * Binds the layout, builds the download dialog and wires the listeners, then seeds cardNo, the
	 * reader label and the new-version icon from AppEnv and PayConfig.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_center_com_lanlador_framework_pay_youft);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("个人中心");
		backButton = (ImageView) findViewById(R.id.img_back);

		// The dialog is only built here, not shown; the handler sets a max of 100 and a progress
		// of 0 before showing it for a download.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("下载");
		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setMessage("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		accInfoButton = (LinearLayout) findViewById(R.id.btnAccInfo);
		realIdenButton = (LinearLayout) findViewById(R.id.btnRealIden);
		merchantIdenButton = (LinearLayout) findViewById(R.id.btnMerchantIden);
		cardMngButton = (LinearLayout) findViewById(R.id.btnCardMng);
		orderQueryButton = (LinearLayout) findViewById(R.id.btnOrderQuery);
		accRechargeButton = (LinearLayout) findViewById(R.id.btnAccRecharge);
		accWithdrawButton = (LinearLayout) findViewById(R.id.btnAccWithdraw);
		cashFlowButton = (LinearLayout) findViewById(R.id.btnCashFlowQuery);
		changeLoginPwdButton = (LinearLayout) findViewById(R.id.btnChangeLoginPwd);
		changePayPwdButton = (LinearLayout) findViewById(R.id.btnChangePayPwd);
		serviceTelButton = (LinearLayout) findViewById(R.id.btnServiceTel);
		beginGuideButton = (LinearLayout) findViewById(R.id.btnBeginGuide);
		serviceCenterButton = (LinearLayout) findViewById(R.id.btnServiceCenter);
		checkUpdateButton = (RelativeLayout) findViewById(R.id.btnCheckUpdate);
		selectDeviceButton = (LinearLayout) findViewById(R.id.btnSelectDevice);
		aboutSoftButton = (LinearLayout) findViewById(R.id.btnAboutSoft);
		logoutButton = (LinearLayout) findViewById(R.id.btnLoginout);
		newVersionIcon = (ImageView) findViewById(R.id.img_newversion);
		deviceTypeText = (TextView) findViewById(R.id.tv_devicetype);
		// Every row gets the click listener; touch highlighting, set below, goes only to the rows
		// from accInfo through aboutSoft, so the back button and the logout row take clicks only.
		backButton.setOnClickListener(this);
		accInfoButton.setOnClickListener(this);
		realIdenButton.setOnClickListener(this);
		merchantIdenButton.setOnClickListener(this);
		cardMngButton.setOnClickListener(this);
		orderQueryButton.setOnClickListener(this);
		accRechargeButton.setOnClickListener(this);
		accWithdrawButton.setOnClickListener(this);
		cashFlowButton.setOnClickListener(this);
		changeLoginPwdButton.setOnClickListener(this);
		changePayPwdButton.setOnClickListener(this);
		serviceTelButton.setOnClickListener(this);
		beginGuideButton.setOnClickListener(this);
		serviceCenterButton.setOnClickListener(this);
		checkUpdateButton.setOnClickListener(this);
		selectDeviceButton.setOnClickListener(this);
		aboutSoftButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		accInfoButton.setOnTouchListener(this);
		realIdenButton.setOnTouchListener(this);
		merchantIdenButton.setOnTouchListener(this);
		cardMngButton.setOnTouchListener(this);
		orderQueryButton.setOnTouchListener(this);
		accRechargeButton.setOnTouchListener(this);
		accWithdrawButton.setOnTouchListener(this);
		cashFlowButton.setOnTouchListener(this);
		changeLoginPwdButton.setOnTouchListener(this);
		changePayPwdButton.setOnTouchListener(this);
		serviceTelButton.setOnTouchListener(this);
		beginGuideButton.setOnTouchListener(this);
		serviceCenterButton.setOnTouchListener(this);
		checkUpdateButton.setOnTouchListener(this);
		selectDeviceButton.setOnTouchListener(this);
		aboutSoftButton.setOnTouchListener(this);

		// Session and card are checked for null before the number is read; if either is null,
		// cardNo stays null, which the withdraw row treats as no card.
		if (AppEnv.getInstance().session != null) {
			if (AppEnv.getInstance().session.getCard() != null) {
				cardNo = AppEnv.getInstance().session.getCard().getCardNumber();
			}
		}
		// Same reader-type mapping as in onActivityResult. For example, a readerType of 25 shows
		// devtype_dfb1, and a readerType of 7 leaves the layout's default text.
		if (PayConfig.readerType == 14)
		{
			deviceTypeText.setText(getResources().getString(R.string.devtype_icswiper1));
		}
		else if (PayConfig.readerType == 12)
		{
			deviceTypeText.setText(getResources().getString(R.string.devtype_swiper2));
		}
		else if (PayConfig.readerType == 25)
		{
			deviceTypeText.setText(getResources().getString(R.string.devtype_dfb1));
		}
		else if (PayConfig.readerType == 32)
		{
			deviceTypeText.setText(getResources().getString(R.string.devtype_skb1));
		}
		if(AppEnv.getInstance().status == 0 || AppEnv.getInstance().status == -1){
			newVersionIcon.setVisibility(View.GONE);
		}else{
			newVersionIcon.setVisibility(View.VISIBLE);
		}
		// Created after progressDialog exists, because the handler's cases show, update and
		// dismiss that dialog.
		handler = new AccountCenterHandler(this);
	}
}
