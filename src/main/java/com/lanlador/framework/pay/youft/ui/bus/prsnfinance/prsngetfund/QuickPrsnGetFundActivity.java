/*
 * Drives a collection form: it loads account details on start, computes a fee for the entered
 * amount and chosen trade type, and creates an order once every check passes. Helper listeners and
 * tasks read and write the activity's views, payTypeIndex, payReasonIndex, feeResult and handler
 * directly. Any amount edit clears feeResult and schedules refreshTask, and submit is refused
 * without a fee, so a changed amount needs a new fee before an order can be made.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.ui.ExActivity;

public class QuickPrsnGetFundActivity extends ExActivity implements View.OnClickListener {
	private ImageView							backImage;
	private TextView							titleView;
	private TextView							buyButton;
	TextView									cardNoView;
	TextView									branchView;
	TextView									nameView;
	TextView									collectionTypeView;
	EditText									amountInput;
	TextView									feeView;
	private LinearLayout						submitLayout;
	TextView									payReasonView;
	private TextView							submitButton;
	private CheckBox							agreeCheckBox;
	PayGateway									dataLoader;
	private TextView							calculateButton;
	private TextView							agreeView;

	Dialog										rememberDialog;

	/**
	 * Labels for the trade-type picker; payTypeIndex indexes this array and starts at its first
	 * entry.
	 */
	final String[]								payTypes		= { "民生", "批发", "零售" };
	int											payTypeIndex	= 0;
	/**
	 * A value of -1 means no payment reason has been picked; the reason dialog's listeners set it
	 * and test it.
	 */
	int											payReasonIndex	= -1;

	/**
	 * Created once at field initialisation, so AmountTextWatcher can remove and repost the same
	 * instance on the handler.
	 */
	Runnable									refreshTask		= new FeeQueryRunnable(this);
	/**
	 * Submit is refused while this is null, and every amount edit resets it to null.
	 */
	AmountResult								feeResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the account data when a child page returns this request and result code pair.
		if (requestCode == 2336 && resultCode == 2320) {
			new AccountQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.cbSaveUser) {
			if (agreeCheckBox.isChecked()) {
				// The submit button's background follows the agreement box; the box itself is
				// checked again on submit.
				submitButton.setBackgroundResource(R.drawable.btn_submit_stateful);
			} else {
				submitButton.setBackgroundResource(R.drawable.btn_submit2);
			}
		} else if (v.getId() == R.id.lin_sub) {
			// The list starts with no row checked, but payReasonIndex keeps any earlier pick, so
			// confirming without a new tap reuses that pick.
			new AlertDialog.Builder(this).setTitle("选择支付事由").setInverseBackgroundForced(false).setSingleChoiceItems(PayConfig.categoryNames, -1, new PayReasonChoiceListener(this))
					.setPositiveButton("确定", new PayReasonConfirmListener(this)).setNegativeButton("取消", new DismissClickListener(this)).show();

		} else if (v.getId() == R.id.tv_agree) {
			Bundle b = new Bundle();
			b.putString("title", "实时收款协议");
			// Page 68 receives the agreement title and its rule URL in the bundle.
			b.putString("url", AgreementUrl.URL_SHISHISHOUKUAN.getRuleUrl());
			UiEnv.getInstance();
			UiEnv.openPage(68, b);
		} else if (v.getId() == R.id.tv_collectiontype) {
			// A setItems list closes on the first tap, so PayTypeChoiceListener fires once per
			// choice.
			new AlertDialog.Builder(this).setTitle("请选择交易类型").setItems(payTypes, new PayTypeChoiceListener(this)).show();
		} else if (v.getId() == R.id.btnCalculate) {
			// Non-numeric or non-positive text such as "0" or "abc" gets a prompt instead of a fee
			// query.
			if (amountInput.getText().toString() == null || amountInput.getText().toString().length() <= 0 || !isAmountPositive(amountInput.getText().toString())) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请输入收款金额!!!");
			} else {
				new FeeQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
			}

		} else if (v.getId() == R.id.btnSubmit) {

			// Checks run in a fixed order and stop at the first failure: agreement ticked,
			// positive amount, fee computed, reason chosen; only then is the order created.
			if (agreeCheckBox.isChecked()) {
				if (amountInput.getText().toString() == null || amountInput.getText().toString().length() <= 0 || !isAmountPositive(amountInput.getText().toString())) {
					UiEnv.getInstance();
					UiEnv.showMessage(this, "请输入收款金额");
				} else {
					if (feeResult != null) {

						// The reason must be picked and also displayed: the view text must not be
						// empty or the placeholder.
						if (payReasonIndex == -1 || payReasonView.getText().toString().equals("请选择") || payReasonView.getText().toString().equals("")) {
							UiEnv.getInstance();
							UiEnv.showMessage(this, "请选择支付事由");
						} else {
							new OrderCreateTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
						}
					} else {
						UiEnv.getInstance();
						UiEnv.showMessage(this, "请计算手续费");
					}
				}
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请阅读服务协议并勾选");
			}
		} else if (v.getId() == R.id.tv_buy) {
			UiEnv.getInstance();
			UiEnv.openPage(84, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.quick_prsn_get_fund_com_lanlador_framework_pay_youft);
		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		buyButton = (TextView) findViewById(R.id.tv_buy);
		buyButton.setText("卡验证");
		buyButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("实时收款");
		cardNoView = (TextView) findViewById(R.id.tv_cardNo);
		branchView = (TextView) findViewById(R.id.tv_branch);
		nameView = (TextView) findViewById(R.id.tv_name);
		amountInput = (EditText) findViewById(R.id.ed_paymoney);
		feeView = (TextView) findViewById(R.id.tv_shouxu);
		submitLayout = (LinearLayout) findViewById(R.id.lin_sub);
		submitLayout.setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);
		agreeCheckBox.setOnClickListener(this);
		calculateButton = (TextView) findViewById(R.id.btnCalculate);
		calculateButton.setOnClickListener(this);
		agreeView = (TextView) findViewById(R.id.tv_agree);
		agreeView.setOnClickListener(this);
		collectionTypeView = (TextView) findViewById(R.id.tv_collectiontype);
		collectionTypeView.setOnClickListener(this);

		amountInput.addTextChangedListener(new AmountTextWatcher(this));

		payReasonView = (TextView) findViewById(R.id.tv_sub);
		// The reminder dialog is built and shown on every create; both of its buttons hide it.
		final View v = LayoutInflater.from(this).inflate(R.layout.tip_remember_vaildcard_com_lanlador_framework_pay, null);
		v.findViewById(R.id.btn_remember).setOnClickListener(new RememberClickListener(this));
		v.findViewById(R.id.btn_not_remember).setOnClickListener(new NotRememberClickListener(this));
		rememberDialog = new Dialog(this, R.style.Transparent_com_lanlador_framework);
		rememberDialog.setContentView(v);
		rememberDialog.setCancelable(true);
		rememberDialog.show();
		handler = new ActivityMessageHandler(this);
		// Account details load on every create; onActivityResult can start the same query again.
		new AccountQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
		// The bank list is fetched only when the shared AppEnv cache has none yet.
		if (AppEnv.getInstance().cacheItems == null) {
			new BankListLoadTask(this, (byte) 0).execute();// 下载银行卡列表
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog as the activity is destroyed stops its window from outliving the
		// activity.
		if (rememberDialog != null)
			rememberDialog.dismiss();
	}

	/**
	 * Parses with Double.valueOf: "12.5" gives true, "0" or "-1" give false, and unparseable text
	 * is caught and treated as false.
	 */
	private boolean isAmountPositive(String text) {
		try {
			return Double.valueOf(text) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
