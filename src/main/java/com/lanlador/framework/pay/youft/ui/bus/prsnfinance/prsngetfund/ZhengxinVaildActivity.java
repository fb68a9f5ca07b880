/*
 * Verifies a payment card in one of two steps that both end in PaymentSubmitTask with a code:
 * collecting holder details (bank, name, ID number, phone) and then a code, or entering an SMS
 * code. switchStep toggles the two panels and the recollect button. On create it reads the card,
 * amount, trade number, type and follow-up action from the extras, queries the card's verification
 * status by masked PAN at once, and loads the bank list if AppEnv has none. Picking a bank opens
 * the list page for a result, which sets selectedCard and bankId.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.IdCardValidator;

import java.io.Serializable;

public class ZhengxinVaildActivity extends ExActivity implements View.OnClickListener {
	private ImageView		backImage;																// 【返回】
	private TextView		titleView;																// 【title】

	private TextView		recollectButton;
	private LinearLayout	collectLayout;
	private TextView		collectCardNoView;
	private TextView		bankView;
	EditText				nameInput;
	EditText				idCardInput;
	EditText				phoneInput;
	private EditText		collectCodeInput;
	TextView				collectGetButton;
	private TextView		collectSubmitButton;
	// 【校验手机短信】
	private LinearLayout	smsLayout;

	private TextView		smsCardNoView;
	TextView				smsPhoneView;
	private EditText		smsCodeInput;
	TextView				smsGetButton;
	private TextView		smsSubmitButton;

	PayGateway				dataLoader;
	SmsCountDownTimer		countDownTimer;
	private BankItem		selectedCard;
	/**
	 * Decimal string of the chosen bank's code, set together with selectedCard when the list page
	 * returns.
	 */
	String					bankId;

	EncryptedCardData		cardInfo;																// 本次支付的卡

	String					price; // 当前总金额
	String					tradeNo;																	// 交易流水
	/**
	 * payType and goAction hold the type and goAct extras; they stay 0 when those keys are absent.
	 */
	int						payType;
	int						goAction;

	/**
	 * 切换验证步骤
	 *
	 * @param step COLLECT=采集持卡人信息<br />
	 *             SMSVALID=输入短信校验码
	 */
	final void switchStep(VerifyStep step) {
		/** 当前是验证码输入状态 */
		if (step == VerifyStep.COLLECT) {
			// The collect panel hides the recollect button, because that button only leads back to
			// this panel.
			this.collectLayout.setVisibility(View.VISIBLE);
			this.smsLayout.setVisibility(View.GONE);
			this.recollectButton.setVisibility(View.GONE);
		}
		/** 当前是要输入短信校验码 */
		else if (step == VerifyStep.SMSVALID) {
			this.collectLayout.setVisibility(View.GONE);
			this.smsLayout.setVisibility(View.VISIBLE);
			// Showing the recollect button lets the user leave the SMS step for the collect step
			// through tv_buy.
			this.recollectButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 274 is the request code passed to openPageForResult for the bank list; other code pairs
		// are ignored.
		if (requestCode == 274 && resultCode == 273) {
			Serializable object = data.getSerializableExtra("_binid");
			// A null or non-BankItem result leaves the previous choice and its label unchanged.
			if (object != null && object instanceof BankItem) {
				this.selectedCard = (BankItem) object;
				bankView.setText(this.selectedCard.getBankName().toString());// 设置银行的名称
				this.bankId = String.valueOf(this.selectedCard.getCode());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.tv_buy) {
			switchStep(VerifyStep.COLLECT);
		} else if (v.getId() == R.id.btn_collect_holder_submit) {
			// Each panel submits its own code field, and both send it to the same task.
			if (this.collectCodeInput.getText().toString().length() == 0) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请输入手机验证码");
				return;
			} else {
				new PaymentSubmitTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(this.collectCodeInput.getText().toString());
			}
		} else if (v.getId() == R.id.btn_vaild_phonesms_submit) {
			if (this.smsCodeInput.getText().toString().length() == 0) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请输入手机验证码");
				return;
			} else {
				new PaymentSubmitTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(this.smsCodeInput.getText().toString());
			}

		} else if (v.getId() == R.id.tv_collect_holder_get) {
			// Holder checks run in order and stop at the first failure: bank, name, ID number,
			// phone; only then is the bind SMS requested.
			if (bankView.getText().toString().length() == 0) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "请选择银行");
				return;
			}
			// The name must be 2 to 5 characters from the 一-龥 range, optionally followed by more
			// such groups joined by · or @; a single character fails.
			if (nameInput.getText().toString().length() == 0 || !FlightUtils.matchesRegex(nameInput.getText().toString(), "^[一-龥]{2,5}(?:(·|@)[一-龥]{2,5})*$")) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "姓名输入不正确,请输入汉字");
				return;
			}
			// The emptiness test uses the raw text, while the validator receives it trimmed.
			if (idCardInput.getText().toString().length() == 0 || !IdCardValidator.isValid(idCardInput.getText().toString().trim())) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "身份证号码不正确");
				return;
			}
			// Only the length is tested, so any 11-character entry passes this step.
			if (phoneInput.getText().toString().length() != 11) {
				UiEnv.getInstance();
				UiEnv.showMessage(this, "手机号码输入不正确,请输入11位数字");
				return;
			}
			new BindSmsSendTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
		} else if (v.getId() == R.id.tv_vaild_phonesms_get) {
			// The SMS-step code request runs no field checks before the task starts.
			new VerifySmsSendTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
		} else if (v.getId() == R.id.tv_collect_holder_bank) {
			Bundle b = new Bundle();
			// The current choice, possibly null, goes to the list page under _binid so that page
			// can mark it.
			b.putSerializable("_binid", this.selectedCard);
			UiEnv.getInstance();
			UiEnv.openPageForResult(86, b, 274);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhengxin_vaild_com_lanlador_framework_pay_youft);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must supply extras that include cardinfo, because both are
		// dereferenced in this method.
		if (bundle.containsKey("cardinfo")) {
			this.cardInfo = (EncryptedCardData) bundle.getSerializable("cardinfo");
		}

		if (bundle.containsKey("pric")) {
			this.price = bundle.getString("pric");
		}

		if (bundle.containsKey("trade_no")) {
			this.tradeNo = bundle.getString("trade_no");
		}
		if (bundle.containsKey("type")) {
			this.payType = bundle.getInt("type");
		}
		if (bundle.containsKey("goAct")) {
			this.goAction = bundle.getInt("goAct");
		}

		// 跳转到这个页面，就立即进行接口的验证操作
		new VerifyStatusQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(this.cardInfo.getMaskedPan());

		// The bank list download runs only while the shared cache is empty, and the bank list page
		// later reads that same cache.
		if (AppEnv.getInstance().cacheItems == null) {
			new VerifyBankLoadTask(this, (byte) 0).execute();// 下载银行卡列表
		}

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("付款卡验证");

		// tv_buy is reused as the recollect button, which switchStep hides or shows.
		recollectButton = (TextView) findViewById(R.id.tv_buy);
		recollectButton.setText("重新采集");
		recollectButton.setOnClickListener(this);

		collectLayout = (LinearLayout) findViewById(R.id.layout_collect_holder);
		collectCardNoView = (TextView) findViewById(R.id.tv_collect_holder_cardNo);
		// Both panels show the same formatted masked PAN.
		collectCardNoView.setText(FlightUtils.formatCardNo(this.cardInfo.getMaskedPan()));
		bankView = (TextView) findViewById(R.id.tv_collect_holder_bank);
		bankView.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.ed_collect_holder_name);
		idCardInput = (EditText) findViewById(R.id.ed_collect_holder_idcard);
		phoneInput = (EditText) findViewById(R.id.ed_collect_holder_phone);

		collectCodeInput = (EditText) findViewById(R.id.ed_collect_holder_code);
		collectGetButton = (TextView) findViewById(R.id.tv_collect_holder_get);
		collectGetButton.setOnClickListener(this);
		collectSubmitButton = (TextView) findViewById(R.id.btn_collect_holder_submit);
		collectSubmitButton.setOnClickListener(this);

		smsLayout = (LinearLayout) findViewById(R.id.layout_vaild_phonesms);
		smsCardNoView = (TextView) findViewById(R.id.tv_vaild_phonesms_cardNo);
		smsCardNoView.setText(FlightUtils.formatCardNo(this.cardInfo.getMaskedPan()));
		smsPhoneView = (TextView) findViewById(R.id.tv_vaild_phonesms_phone);
		smsCodeInput = (EditText) findViewById(R.id.ed_vaild_phonesms_code);
		smsGetButton = (TextView) findViewById(R.id.tv_vaild_phonesms_get);
		smsGetButton.setOnClickListener(this);
		smsSubmitButton = (TextView) findViewById(R.id.btn_vaild_phonesms_submit);
		smsSubmitButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown keeps running while paused and is cancelled when the screen is destroyed.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

}
