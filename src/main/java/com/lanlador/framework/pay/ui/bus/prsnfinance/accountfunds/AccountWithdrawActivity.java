/*
 * Withdrawal screen: loads the member's account details with AccountInfoTask, takes an amount, and
 * requires a fee from WithdrawFeeTask before submission. The fee is fetched either at once by the
 * calculate button or by feeCheckTask, which AmountTextWatcher reposts on handler one second after
 * each edit while clearing feeInfo. WithdrawSubmitClickListener then checks the amount against
 * memberInfo and feeInfo and starts WithdrawOrderTask. The listeners, watcher and runnable all
 * read and write this activity's package-private fields.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 
 * @Description:提现
 * 
 */
public class AccountWithdrawActivity extends ExActivity implements
		OnClickListener {

	private ImageView btnBack;
	TextView tvCard;
	TextView tvPhone;
	TextView tvPrice;
	CheckBox cbSaveUser;
	TextView btnSubmit;
	EditText edPrice;
	private TextView tv_agree;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2336 paired with result code 2320 reloads the account details; any
		// other result gets just the superclass call.
		if (requestCode == 2336 && resultCode == 2320) {
			AccountInfoTask task = new AccountInfoTask(this, this,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
			task.execute();
		}
	}

	TextView tv_shouxufei;
	private TextView btnCalculate;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCalculate) {
			// Cancels a pending delayed fee check so the explicit calculation does not also start
			// a second WithdrawFeeTask.
			handler.removeCallbacks(feeCheckTask);
			if (edPrice.getText().toString() != null
					&& edPrice.getText().toString().length() > 0
					&& isPositiveAmount(edPrice.getText().toString())) {
				WithdrawFeeTask task = new WithdrawFeeTask(this, this,
						R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
				task.execute();
			} else {
				UiEnv.getInstance().showMessage(this, "请输入提现金额!!!");
			}
		}

	}

	/**
	 * True only for text parsing to a number above zero; "0", "-5" and "." all give false, the
	 * last through the caught NumberFormatException.
	 */
	private static boolean isPositiveAmount(String text) {
		try {
			return Double.valueOf(text) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_withdraw_com_lanlador_framework_pay);

		// title
		((TextView) findViewById(R.id.tv_title)).setText("账户提现");

		btnBack = (ImageView) findViewById(R.id.img_back);
		tvCard = (TextView) findViewById(R.id.tvCard);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		edPrice = (EditText) findViewById(R.id.edPrice);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);

		cbSaveUser = (CheckBox) findViewById(R.id.cbSaveUser);
		tv_shouxufei = (TextView) findViewById(R.id.tv_shouxufei);
		btnCalculate = (TextView) findViewById(R.id.btnCalculate);
		btnCalculate.setOnClickListener(this);

		cbSaveUser.setOnClickListener(new WithdrawCheckClickListener(this));

		tv_agree = (TextView) findViewById(R.id.tv_agree);
		
		tv_agree.setOnClickListener(new WithdrawAgreementClickListener(this));


		edPrice.addTextChangedListener(new AmountTextWatcher(this));

		btnSubmit.setOnClickListener(new WithdrawSubmitClickListener(this));

		/**
		 * 返回事件
		 */
		btnBack.setOnClickListener(new WithdrawCloseClickListener(this));
		
		// Read by WithdrawSubmitClickListener when it picks the order description prefix.
		channelCode = "1002";

		AccountInfoTask task = new AccountInfoTask(this, this,
				R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
		task.execute();
		// Created after the account task starts; the text watcher and calculate button post to or
		// cancel on this handler.
		handler = new WithdrawHandler(this);

	}
	
	
	
	double amount;
	/**
	 * Fee from the latest calculation; null means no fee for the current text, which blocks
	 * submission.
	 */
	AmountResult feeInfo;
	/**
	 * Account details loaded by AccountInfoTask; submission is refused while this is null.
	 */
	AccountDetail memberInfo;
	String channelCode;
	PayGateway payService;

	Runnable feeCheckTask = new WithdrawFeeCheckRunnable(this);


}
