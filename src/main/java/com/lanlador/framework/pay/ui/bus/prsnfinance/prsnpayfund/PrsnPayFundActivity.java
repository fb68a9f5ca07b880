/*
 * Runs the personal payment form. It collects the payee's card, bank branch, name, phone, amount
 * and payment reason, fetches the balance and fee through background tasks, validates every field
 * and submits the order. The helper classes in this package each hold this activity and read or
 * write its package-private fields directly, so those fields are their shared state. The balance
 * task starts in onCreate, amount edits reset the fee and schedule a new fee query, and picker
 * pages return through onActivityResult. The next button runs its checks in a fixed order before
 * it starts the submit task.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.BranchType;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.storage.PayStore;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.regex.Pattern;

public class PrsnPayFundActivity extends ExActivity implements View.OnClickListener {
	/** For backing to the main view. */
	private ImageView backView;
	/** Page title. */
	private TextView titleView;
	/** Go to select common payee. */
	private TextView commonPayeeView;
	/** Card information scanning. */
	private LinearLayout cardScanLayout;
	/** Card number input. */
	private EditText cardNumberInput;
	/** Ensure card number. */
	EditText confirmCardInput;
	/** Payee's name. */
	EditText nameInput;
	/** The paid out amount. */
	EditText amountInput;
	/** The payment reason view. */
	TextView reasonView;
	/** Toggle payment reason click area. */
	private LinearLayout reasonLayout;
	/** Fee. */
	TextView feeView;
	/** Total payment amount. */
	TextView allPriceView;
	/** Calculate fees. */
	private TextView calculateView;
	/** Display Service Protocol. */
	private TextView agreeView;
	/** Store common payees. */
	private CheckBox saveUserBox;
	/** Go to the next layout. */
	private LinearLayout nextLayout;
	/** Mobile phone number. */
	EditText telInput;
	/** Card data read by the card scan. */
	EncryptedCardData cardData;
	/** Organization branch Information. */
	private TextView bankSelectView;
	/** Bank name. */
	private TextView bankNameView;
	/** 个人付款的产品编码（3010、3011）. */
	String productCode;
	/**
	 * Created in the constructor so that it exists before any amount edit; AmountWatcher removes
	 * and reposts this one instance.
	 */
	Runnable feeRunnable;
	/**
	 * Opened in onCreate; SubmitTask saves payee into it after a successful order.
	 */
	PayStore payStore;
	/**
	 * Null until the first task runs; each of the three tasks fills it from AppEnv's cacheStore
	 * when it is null, and they share it after that.
	 */
	PayGateway gateway;
	/**
	 * Starts as an empty BankCardInfo and is replaced by a picked common payee. It receives
	 * branch, card, name and phone as the next-step checks pass, and it is stored after a
	 * successful order.
	 */
	BankCardInfo payee;
	/**
	 * Null until a balance query succeeds; the next step refuses while it is null and compares it
	 * as a double against the total.
	 */
	String balance;
	TextView balanceView;
	/** 金额以及手续费. */
	AmountResult amountResult;
	/** 选择的付款款项. */
	int selectedReason = -1;
	
	
	public PrsnPayFundActivity() {
		this.feeRunnable = new FeeRunnable(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 274 is the card scan. On result 273 the masked PAN is shown through
		// FlightUtils.cutMiddle only when it is longer than 10 characters, and the full masked PAN
		// stays in cardData.
		if (requestCode == 274) {
			if (resultCode == 273) {
				// 获得刷卡信息
				cardData = (EncryptedCardData) data.getSerializableExtra("cardinfo");
				if (cardData != null && cardData.getMaskedPan() != null 
						&& cardData.getMaskedPan().length() > 10) {
					cardNumberInput.setText(FlightUtils.cutMiddle(cardData.getMaskedPan()));
				}
			}
		}
		else if (requestCode == 785) {
			if (resultCode == 273) {
				// Request 785 comes from the bank page; the returned _binid text becomes the
				// branch that the next step requires.
				String branch = data.getStringExtra("_binid");
				bankSelectView.setText(branch);
			}
		}
		// Get common payee information.
		else if (requestCode == 819) {
			if (resultCode == 273) {
				// Request 819 replaces payee with the picked one and fills both card fields with
				// the same number, so they pass the match check; branch and phone are copied only
				// when present.
				payee = (BankCardInfo) data.getSerializableExtra("zzhk");
				// 收款信息
				cardNumberInput.setText(payee.getCardNumber());
				confirmCardInput.setText(payee.getCardNumber());
				nameInput.setText(payee.getShoukname());
				if (payee.getBranch() != null) {
					bankSelectView.setText(payee.getBranch().toString());
				}
				if (payee.getTel() != null) {
					telInput.setText(payee.getTel().toString());
				}
			}
		}
		// Returning from the login page refreshes the balance.
		else if (requestCode == 2336) {
			// BalanceTask opens page 1 with request 2336 on code 29; result 2320 reruns the
			// balance query.
			if (resultCode == 2320) {
				new BalanceTask(this, this, 
						R.string.loading_com_lanlador_framework_pay, 
						R.string.load_fail_com_lanlador_framework_pay).execute();
			}
		}

		else if (requestCode == 819) {
			new BalanceTask(this, this, 
					R.string.loading_com_lanlador_framework_pay, 
					R.string.load_fail_com_lanlador_framework_pay).execute();
		}
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
		// Calculate btn
		else if (v.getId() == R.id.btnCalculate) {
			// parseAmount turns unparsable text such as "." into 0, so that text is rejected like
			// an empty or zero amount instead of throwing.
			if ((amountInput.getText().toString() != null
					&& amountInput.getText().toString().length() > 0
					&& parseAmount(amountInput.getText().toString()) > 0) == false) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请输入付款金额!!!");
			} else {
				new FeeTask(this, this, 
						R.string.loading_com_lanlador_framework_pay, 
						R.string.load_fail_com_lanlador_framework_pay)
						.execute();
			}
		}
		// Payment service protocol.
		else if (v.getId() == R.id.tv_agree) {
			Bundle bd = new Bundle();
			bd.putString("title", "个人付款服务协议");
			bd.putString("url", AgreementUrl.URL_GERENFUKUAN.getRuleUrl());
			UiEnv.getInstance();
			UiEnv.openPage(68, bd);
		}
		// card scanning
		else if (v.getId() == R.id.lin_btnshuakaquhao) {
			// The scan page gets type 3 and answers through request 274.
			Bundle bd = new Bundle();
			bd.putInt("type", 3);
			UiEnv.getInstance();
			UiEnv.openPageForResult(35, bd, 274);
		} 
		// Save as common check box.
		else if (v.getId() == R.id.cbSaveUser) {
			// The box only restyles the next button here; the next step itself returns early while
			// the box is unchecked.
			if (saveUserBox.isChecked()) {
				nextLayout.setBackgroundResource(R.drawable.btn_submit_stateful);
			} else {
				nextLayout.setBackgroundResource(R.drawable.btn_submit2);
			}
		}
		// Select bank
		else if (v.getId() == R.id.tv_bankname) {
			UiEnv.getInstance();
			UiEnv.openPageForResult(69, null, 785);
		}
		// Next step: validate the input and submit.
		else if (v.getId() == R.id.lin_next) {
			// The checks run in this order and stop at the first failure with a message; payee
			// fields set by checks that passed stay written even when a later check fails.
			if (!saveUserBox.isChecked()) {
				return;
			}

			// Card number input judgment
			if (cardData != null && cardData.getMaskedPan() != null
					&& cardData.getMaskedPan().length() > 10) {
				if (!cardData.getMaskedPan().equals(
						confirmCardInput.getText().toString().trim())) {
					UiEnv.getInstance();
					UiEnv.showMessage(this, "两次输入的卡号不匹配", "");
					return;
				}
			} else if (!(confirmCardInput.getText().toString().trim()
					.equals(""))) {
				if (!cardNumberInput
						.getText()
						.toString()
						.trim()
						.equals(confirmCardInput.getText().toString().trim())) {
					UiEnv.getInstance();
					UiEnv.showMessage(this, "两次输入的卡号不匹配", "");
					return;
				}
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请输入收款方卡号", "");
				return;
			}
			
			if (bankSelectView.getText().toString() == null
					|| bankSelectView.getText().toString().equals("")) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请选择收款开户行");
				return;
			}
			payee.setBranch(bankSelectView.getText().toString());
			payee.setCardNumber(confirmCardInput.getText().toString().trim());
			if (nameInput.getText().toString().trim().equals("")) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请填写收款方户名", "");
				return;
			}
			// The class allows CJK ideographs from 一 to 龥, underscore, ASCII letters and dot, one
			// or more of them: "a_b.C" passes and "a b" fails on the space.
			if (!Pattern.matches("[一-龥_a-zA-Z.]+", nameInput.getText().toString().trim())) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "户名只能输入中文、大小写字母、英文\".\"", "");
				return;
			}
			payee.setShoukname(nameInput.getText().toString().trim());
			if (amountInput.getText().toString() == null
					|| !(amountInput.getText().toString().length() > 0
							&& parseAmount(amountInput.getText().toString()) > 0)) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请填写付款金额");
				return;
			}
			// Only the trimmed length is checked, which must be exactly 11 characters; digits are
			// not enforced.
			if (telInput.getText().toString().trim().length() != 11) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "手机号码格式不正确", "");
				return;
			}
			payee.setTel(telInput.getText().toString().trim());
			if (balance == null) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "未获取到目标账户余额，请重新获取");
				return;
			}
			// The total is empty until the fee has been calculated.
			if (amountResult == null) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请计算手续费");
				return;
			}
			// Total and balance are compared as doubles: a total of "102.5" against a balance of
			// "100.00" is refused.
			if (Double.valueOf(allPriceView.getText().toString()) > Double
					.valueOf(balance)) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "实付金额不能超过账户余额");
				return;
			}
			// Payment reason
			if (selectedReason == -1) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请选择支付事由");
				return;
			}
			if (reasonView.getText().toString().equals("请选择")
					|| reasonView.getText().toString().equals("")) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请选择支付事由");
				return;
			}

			// Execute async task.
			new SubmitTask(this, this, 
					R.string.loading_com_lanlador_framework_pay, 
					R.string.load_fail_com_lanlador_framework_pay)
					.execute();

		}
		else if (v.getId() == R.id.lin_sub) {
			// To pop up the drop down menu to select the payment reason.
			new AlertDialog.Builder(this)
					.setTitle("选择支付事由")
					.setInverseBackgroundForced(false)
					.setSingleChoiceItems(PayConfig.categoryNames, -1,
							new ReasonSelectListener(this))
					.setPositiveButton("确定",
							new ReasonConfirmListener(this))
					.setNegativeButton("取消",
							new DismissListener(this)).show();
		}
		// Pick a common payee.
		else if (v.getId() == R.id.tv_buy) {
			// Passes the current payee, if any, and the branch flag to page 48; the pick comes
			// back through request 819.
			Bundle bd = new Bundle();
			if (payee != null) {
				bd.putSerializable("zzhk", payee);
			}
			bd.putInt("flag_type_brach", BranchType.TYPE_HAVE_BRACH.getCode());
			UiEnv.getInstance();
			UiEnv.openPageForResult(48, bd, 819);
		}
		
	}

	/**
	 * Returns 0 for text that Double.parseDouble rejects, so callers treat bad input as a
	 * non-positive amount.
	 */
	private static double parseAmount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prsn_pay_fund_com_lanlador_framework_pay);
		backView = (ImageView) findViewById(R.id.img_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("个人付款");
		commonPayeeView = (TextView) findViewById(R.id.tv_buy);
		commonPayeeView.setText("常用收款方");
		commonPayeeView.setOnClickListener(this);
		commonPayeeView.setVisibility(View.VISIBLE);
		feeView = (TextView) findViewById(R.id.tv_shouxu);
		cardScanLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
		cardScanLayout.setOnClickListener(this);
		cardNumberInput = (EditText) findViewById(R.id.ed_cardofnumber_1);
		confirmCardInput = (EditText) findViewById(R.id.ed_cardofnumber_2);
		nameInput = (EditText) findViewById(R.id.ed_name);
		amountInput = (EditText) findViewById(R.id.ed_paymoney);
		reasonView = (TextView) findViewById(R.id.tv_sub);
		reasonLayout = (LinearLayout) findViewById(R.id.lin_sub);
		reasonLayout.setOnClickListener(this);
		allPriceView = (TextView) findViewById(R.id.tv_allPrice);
		agreeView = (TextView) findViewById(R.id.tv_agree);
		agreeView.setOnClickListener(this);
		balanceView = (TextView) findViewById(R.id.tvAccountBalance);
		cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
		// Amount change monitoring
		amountInput.addTextChangedListener(new AmountWatcher(this));
		saveUserBox = (CheckBox) findViewById(R.id.cbSaveUser);
		saveUserBox.setOnClickListener(this);
		nextLayout = (LinearLayout) findViewById(R.id.lin_next);
		nextLayout.setOnClickListener(this);
		telInput = (EditText) findViewById(R.id.ed_tel);
		bankSelectView = (TextView) findViewById(R.id.tv_selectbank);
		bankNameView = (TextView) findViewById(R.id.tv_bankname);
		bankNameView.setOnClickListener(this);
		calculateView = (TextView) findViewById(R.id.btnCalculate);
		calculateView.setOnClickListener(this);
		// With "3011", SubmitTask sends supportAll "1"; only "3010" sends "0".
		productCode = "3011";
		payStore = new SqlitePayStore(this);
		// payee must exist before the next step writes into it, so it is created here rather than
		// only when a payee is picked.
		payee = new BankCardInfo();
		// Handler instance.
		handler = new UiHandler(this);
		// Query the account balance.
		new BalanceTask(this, this, 
				R.string.loading_com_lanlador_framework_pay, 
				R.string.load_fail_com_lanlador_framework_pay).execute();
	}
	
}
