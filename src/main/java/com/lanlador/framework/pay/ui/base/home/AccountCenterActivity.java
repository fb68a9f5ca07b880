/*
 * Shows the account center screen as a list of tappable rows. onCreate binds every row to this
 * activity for clicks, and most rows also for a pressed-row highlight. onClick sends each tap to a
 * numbered page through UiEnv, choosing the page from the shared AppEnv session. For account rows,
 * a missing POS id leads to page 4 and a missing token to page 1, and the session state or a bound
 * card then picks among further pages. The device-type label is filled from PayConfig.readerType
 * in onCreate, and again when the device selection page, opened for result with code 0x112,
 * returns. The update row and the new-version badge both read AppEnv status.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.ui.ExActivity;

public class AccountCenterActivity extends ExActivity implements
		View.OnClickListener, View.OnTouchListener {

	private ImageView imgBack;
	// 个人信息按钮
	private LinearLayout accInfoButton;
	// 实名认证按钮
	private LinearLayout realIdenButton;
	// 银行卡管理按钮
	private LinearLayout cardMngButton;
	// 持卡人身份认证按钮
	private LinearLayout cardIdentityButton;
	// 订单查询按钮
	private LinearLayout orderQueryButton;
	// 账户充值按钮
	private LinearLayout accRechargeButton;
	// 账户提现按钮
	private LinearLayout accWithdrawButton;
	// 账户流水查询按钮
	private LinearLayout cashFlowQueryButton;
	// 修改登录密码按钮
	private LinearLayout changeLoginPwdButton;
	// 修改支付密码按钮
	private LinearLayout changePayPwdButton;
	// 客服电话按钮
	private LinearLayout serviceTelButton;
	// 新手指南按钮
	private LinearLayout beginGuideButton;
	// 服务中心按钮
	private LinearLayout serviceCenterButton;
	// 检查更新按钮
	private RelativeLayout checkUpdateButton;
	// 选择设备类型按钮
	private LinearLayout selectDeviceButton;
	// 关于此软件按钮
	private LinearLayout aboutSoftButton;
	// 退出登录按钮
	private LinearLayout loginoutButton;
	// 有新版本提示图片
	private ImageView newVersionImage;
	// 设备类型提示文本
	private TextView deviceTypeText;

	/**
	 * Built in onCreate as a horizontal, non-cancelable download progress dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Card number taken from the session; onCreate sets it, and the withdraw branch of onClick
	 * overwrites it before testing it.
	 */
	private String cardNo;
	AppUpdate userInfo;
	PayGateway cardInfo;

	/**
	 * Only request code 0x112, which matches the device selection page opened from
	 * btnSelectDevice, refreshes the label. The result code and data are not read, so the label
	 * follows whatever PayConfig.readerType holds on return. A readerType other than 14, 12, 22 or
	 * 32 leaves the previous text in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x112) {
			if (PayConfig.readerType == 14) {
				deviceTypeText.setText(getResources().getString(
						R.string.devtype_icswiper1));
			} else if (PayConfig.readerType == 12) {
				deviceTypeText.setText(getResources().getString(
						R.string.devtype_swiper2));
			} else if (PayConfig.readerType == 22) {
				deviceTypeText.setText(getResources().getString(
						R.string.devtype_dfb1));
			} else if (PayConfig.readerType == 32) {
				deviceTypeText.setText(getResources().getString(
						R.string.devtype_skb1));
			}

		}
	}

	// pages are opened by their numeric page id
	@Override
	public void onClick(View v) {

		// The back arrow closes this screen with no result set.
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.btnAccInfo) {

			// A non-empty POS id opens page 12. A null or empty one falls back to page 4, the same
			// fallback every account row below uses.
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				UiEnv.getInstance().openPage(12, null);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnRealIden) {

			// Three gates apply in order: POS id, then token (without one, page 1 opens), then
			// session state. States 1 and 2 open page 13 and any other state opens page 14.
			// Example: with POS id and token set and state 3, the result is page 14.
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				if (AppEnv.getInstance().session.getToken() != null
						&& AppEnv.getInstance().session.getToken().length() != 0) {
					if (AppEnv.getInstance().session.getState() == 1
							|| AppEnv.getInstance().session.getState() == 2) {
						UiEnv.getInstance().openPage(13, null);
					} else {
						UiEnv.getInstance()
								.openPage(14, null);
					}
				} else {
					UiEnv.getInstance().openPage(1, null);
				}
			} else {
				UiEnv.getInstance().openPage(4, null);
			}

		} else if (v.getId() == R.id.btnCardMng) {

			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				if (AppEnv.getInstance().session.getToken() != null
						&& AppEnv.getInstance().session.getToken().length() != 0) {
					// A card counts as bound only when the card object and its number both exist
					// and the number is non-empty; then page 15 opens, otherwise page 11.
					if (AppEnv.getInstance().session.getCard() != null
							&& AppEnv.getInstance().session.getCard()
									.getCardNumber() != null
							&& AppEnv.getInstance().session.getCard()
									.getCardNumber().length() > 0) {
						UiEnv.getInstance().openPage(15,
								null);
					} else {
						UiEnv.getInstance().openPage(11, null);
					}
				} else {
					UiEnv.getInstance().openPage(1, null);
				}
			} else {
				UiEnv.getInstance().openPage(4, null);
			}

		} else if (v.getId() == R.id.btnCardIdentity) {

			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				if (AppEnv.getInstance().session.getToken() != null
						&& AppEnv.getInstance().session.getToken().length() != 0) {
					// The go_identity flag is set to false in the bundle handed to page 80.
					Bundle bundle = new Bundle();
					bundle.putBoolean("go_identity",false);
					UiEnv.getInstance().openPage(80, bundle);
				} else {
					UiEnv.getInstance().openPage(1, null);
				}
			} else {
				UiEnv.getInstance().openPage(4, null);
			}

		} else if (v.getId() == R.id.btnOrderQuery) {
			// Order query and cash flow query both open page 17. They differ only by the goAct
			// value (18 or 19) and the title in the bundle; without a token the bundle is null and
			// page 1 opens instead.
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				int nextID;
				Bundle bundle;
				if (AppEnv.getInstance().session.getToken() != null
						&& AppEnv.getInstance().session.getToken().length() != 0) {
					nextID = 17;
					bundle = new Bundle();
					bundle.putInt("goAct", 18);
					bundle.putString("title", "订单查询");
				} else {
					nextID = 1;
					bundle = null;
				}
				UiEnv.getInstance().openPage(nextID, bundle);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnAccRecharge) {
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				// Opened for result with request code 0x333. onActivityResult reacts only to
				// 0x112, so the result of this page leaves this screen unchanged.
				UiEnv.getInstance().openPageForResult(
						22, null,
						0x333);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnAccWithdraw) {
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				// Withdraw tests the session state, not the token. States 1, 2 and 3 all open page
				// 13, and only state 4 goes on to check for a bound card.
				if (AppEnv.getInstance().session.getState() == 3) {
					UiEnv.getInstance().openPage(
							13, null);
				} else if (AppEnv.getInstance().session.getState() == 4) {
					// 已绑卡才能提现，否则先绑卡
					cardNo = AppEnv.getInstance().session.getCard() != null ? AppEnv
							.getInstance().session.getCard().getCardNumber() : null;
					// An empty card number counts as unbound, just like null. For example, state 4
					// with a card whose number is empty opens page 11, the same page the card
					// management row uses for an unbound card.
					if (cardNo != null && !cardNo.equalsIgnoreCase("")) {
						UiEnv.getInstance().openPage(
								23, null);
					} else {
						UiEnv.getInstance().openPage(11, null);
					}
				} else if (AppEnv.getInstance().session.getState() == 2) {
					UiEnv.getInstance().openPage(
							13, null);
				} else if (AppEnv.getInstance().session.getState() == 1) {
					UiEnv.getInstance().openPage(
							13, null);
				}
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnCashFlowQuery) {
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				int nextID;
				Bundle bundle;
				if (AppEnv.getInstance().session.getToken() != null
						&& AppEnv.getInstance().session.getToken().length() != 0) {
					nextID = 17;
					bundle = new Bundle();
					bundle.putInt("goAct", 19);
					bundle.putString("title", "账户帐务明细");
				} else {
					nextID = 1;
					bundle = null;
				}
				UiEnv.getInstance().openPage(nextID, bundle);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnChangeLoginPwd) {
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				UiEnv.getInstance().openPage(25,
						null);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnChangePayPwd) {
			if (AppEnv.getInstance().session.getPosId() != null
					&& AppEnv.getInstance().session.getPosId().length() != 0) {
				UiEnv.getInstance().openPage(26,
						null);
			} else {
				UiEnv.getInstance().openPage(4, null);
			}
		} else if (v.getId() == R.id.btnServiceTel) {
			// The service phone, help, device and about rows need no POS id or token.
			UiEnv.getInstance().openPage(32, null);

		} else if (v.getId() == R.id.btnBeginGuide) {

			// Both help rows reuse page 68 and differ only in the title and the PageUrl entry they
			// pass.
			Bundle bundle = new Bundle();
			bundle.putString("title", "新手指南");
			bundle.putString("url", PageUrl.URL_BEGINGUIDE.getPageUrl());
			UiEnv.getInstance().openPage(68,
					bundle);

		} else if (v.getId() == R.id.btnServiceCenter) {

			Bundle bundle = new Bundle();
			bundle.putString("title", "服务中心");
			bundle.putString("url", PageUrl.URL_SERVICECENTER.getPageUrl());
			UiEnv.getInstance().openPage(68,
					bundle);

		} else if (v.getId() == R.id.btnCheckUpdate) {
			// Any status other than 0 starts AccountInfoTask with the loading and failure string
			// resources, and status 0 shows a message that the app is already on the latest
			// version. Status -1 also takes the task branch here, while onCreate treats -1 like 0
			// when deciding the badge.
			if (AppEnv.getInstance().status != 0) {
				new AccountInfoTask(this, this, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute();
			} else {
				UiEnv.getInstance().showMessage(this, "当前已是最新版本",
						new Object[] { "" });
			}
		} else if (v.getId() == R.id.btnSelectDevice) {
			// Passes fromAct 30 and the app channel as type to page 29, with request code 0x112 so
			// that onActivityResult refreshes the device label when that page returns.
			Bundle bundle = new Bundle();
			bundle.putInt("fromAct", 30);
			bundle.putInt("type", AppEnv.getInstance().channel);
			UiEnv.getInstance().openPageForResult(29,
					bundle, 0x112);
		} else if (v.getId() == R.id.btnAboutSoft) {
			UiEnv.getInstance().openPage(33, null);
		} else if (v.getId() == R.id.btnLoginout) {

			// Logout checks only for a token, not a POS id. With a token, FlightUtils shows the
			// logout dialog; without one, a not-logged-in message appears.
			if (AppEnv.getInstance().session.getToken() != null
					&& AppEnv.getInstance().session.getToken().length() != 0) {

				FlightUtils.showLogoutDialog();
			} else {
				UiEnv.getInstance().showMessage(this, "您还未登录");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.account_center_com_lanlador_framework_pay);
		final TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人中心");
		imgBack = (ImageView) findViewById(R.id.img_back);
		// Because setCancelable(false) is set, the back key cannot dismiss this dialog once it is
		// shown.
		progressDialog = new ProgressDialog(AccountCenterActivity.this);
		progressDialog.setTitle("下载");
		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setMessage("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		// Each cast must match the view type in the layout. btnCheckUpdate is a RelativeLayout and
		// the other rows are LinearLayouts; a mismatch throws ClassCastException at startup.
		accInfoButton = (LinearLayout) findViewById(R.id.btnAccInfo);
		realIdenButton = (LinearLayout) findViewById(R.id.btnRealIden);
		cardMngButton = (LinearLayout) findViewById(R.id.btnCardMng);
		cardIdentityButton = (LinearLayout) findViewById(R.id.btnCardIdentity);
		orderQueryButton = (LinearLayout) findViewById(R.id.btnOrderQuery);
		accRechargeButton = (LinearLayout) findViewById(R.id.btnAccRecharge);
		accWithdrawButton = (LinearLayout) findViewById(R.id.btnAccWithdraw);
		cashFlowQueryButton = (LinearLayout) findViewById(R.id.btnCashFlowQuery);
		changeLoginPwdButton = (LinearLayout) findViewById(R.id.btnChangeLoginPwd);
		changePayPwdButton = (LinearLayout) findViewById(R.id.btnChangePayPwd);
		serviceTelButton = (LinearLayout) findViewById(R.id.btnServiceTel);
		beginGuideButton = (LinearLayout) findViewById(R.id.btnBeginGuide);
		serviceCenterButton = (LinearLayout) findViewById(R.id.btnServiceCenter);
		checkUpdateButton = (RelativeLayout) findViewById(R.id.btnCheckUpdate);
		selectDeviceButton = (LinearLayout) findViewById(R.id.btnSelectDevice);
		aboutSoftButton = (LinearLayout) findViewById(R.id.btnAboutSoft);
		loginoutButton = (LinearLayout) findViewById(R.id.btnLoginout);
		newVersionImage = (ImageView) findViewById(R.id.img_newversion);
		deviceTypeText = (TextView) findViewById(R.id.tv_devicetype);

		// All eighteen views, the back arrow included, route clicks to onClick, which tells them
		// apart by view id.
		imgBack.setOnClickListener(this);
		accInfoButton.setOnClickListener(this);
		realIdenButton.setOnClickListener(this);
		cardMngButton.setOnClickListener(this);
		cardIdentityButton.setOnClickListener(this);
		orderQueryButton.setOnClickListener(this);
		accRechargeButton.setOnClickListener(this);
		accWithdrawButton.setOnClickListener(this);
		cashFlowQueryButton.setOnClickListener(this);
		changeLoginPwdButton.setOnClickListener(this);
		changePayPwdButton.setOnClickListener(this);
		serviceTelButton.setOnClickListener(this);
		beginGuideButton.setOnClickListener(this);
		serviceCenterButton.setOnClickListener(this);
		checkUpdateButton.setOnClickListener(this);
		selectDeviceButton.setOnClickListener(this);
		aboutSoftButton.setOnClickListener(this);
		loginoutButton.setOnClickListener(this);
		// Touch highlighting is registered on sixteen rows, from the account info row through the
		// about row.
		accInfoButton.setOnTouchListener(this);
		realIdenButton.setOnTouchListener(this);
		cardMngButton.setOnTouchListener(this);
		cardIdentityButton.setOnTouchListener(this);
		orderQueryButton.setOnTouchListener(this);
		accRechargeButton.setOnTouchListener(this);
		accWithdrawButton.setOnTouchListener(this);
		cashFlowQueryButton.setOnTouchListener(this);
		changeLoginPwdButton.setOnTouchListener(this);
		changePayPwdButton.setOnTouchListener(this);
		serviceTelButton.setOnTouchListener(this);
		beginGuideButton.setOnTouchListener(this);
		serviceCenterButton.setOnTouchListener(this);
		checkUpdateButton.setOnTouchListener(this);
		selectDeviceButton.setOnTouchListener(this);
		aboutSoftButton.setOnTouchListener(this);

		// cardNo stays null when there is no session or card. The withdraw branch reads it again
		// from the session when tapped.
		if (AppEnv.getInstance().session != null
				&& AppEnv.getInstance().session.getCard() != null) {
			// No null check is made on the card number itself, so cardNo can still end up null
			// here.
			cardNo = AppEnv.getInstance().session.getCard().getCardNumber();
		}

		// This is the same readerType-to-string mapping as in onActivityResult; both chains must
		// change together when a reader type is added.
		if (PayConfig.readerType == 14) {
			deviceTypeText.setText(getResources().getString(
					R.string.devtype_icswiper1));
		} else if (PayConfig.readerType == 12) {
			deviceTypeText.setText(getResources().getString(
					R.string.devtype_swiper2));
		} else if (PayConfig.readerType == 22) {
			deviceTypeText.setText(getResources().getString(
					R.string.devtype_dfb1));
		} else if (PayConfig.readerType == 32) {
			deviceTypeText.setText(getResources().getString(
					R.string.devtype_skb1));
		}

		// A status of 0 or -1 hides the new-version badge, and any other value shows it.
		if (AppEnv.getInstance().status == 0
				|| AppEnv.getInstance().status == -1) {
			newVersionImage.setVisibility(View.GONE);
		} else {
			newVersionImage.setVisibility(View.VISIBLE);
		}

		// The handler is created only after every view is bound, and it receives this activity.
		handler = new AccountCenterHandler(this);

	}

	/**
	 * Paints the row grey on press and white on release or cancel. Returning false leaves the
	 * event unconsumed, so the view still handles the touch and onClick still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.color.c_e8e8e8);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.color.c_ffffff);
		}
		return false;
	}

}
