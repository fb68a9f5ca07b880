/*
 * Collects the repayment amount, the card number typed twice and the phone number. When the next
 * button is tapped with the agreement box ticked, it checks them, saves the card and opens page 44
 * with the values. Card numbers can also come from a scan screen (request 274), which stores the
 * scanned data in scannedCard and shows a shortened masked number. They can also come from the
 * saved-card list (request 819), which fills both fields. CardNumberWatcher clears scannedCard
 * when the first field is emptied, which switches the match check from the masked number back to a
 * plain text comparison.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 信用卡还款界面
 * 成员变量说明：
 * cardNumberInput 银行卡卡号
 * confirmCardNumberInput 确认卡号
 * telInput 手机号码文本框
 * payMoneyInput 还款金额输入框
 * saveUserCheckBox 是否同意服务协议复选框
 * repayMoney 输入的还款金额
 *
 */
public class RepayCreditActivity extends ExActivity implements
		View.OnClickListener {
	private ImageView backButton; // 返回按钮
	private LinearLayout nextButtonLayout; // 下一步布局
	private TextView titleView; // 标题
	private TextView agreeView, commonCardView; // 服务协议，常用信用卡

	private EditText payMoneyInput, confirmCardNumberInput, cardNumberInput,
			telInput; // 输入框
	private LinearLayout scanCardLayout; // 扫卡取号
	private CheckBox saveUserCheckBox; // 同意协议
	private float repayMoney; // 金额

	/**
	 * Opened in onCreate and written to when the form is submitted.
	 */
	private SqlitePayStore cardController; // 卡信息存储
	/**
	 * Set from the saved-card list result and passed back to that list as the current selection;
	 * on submit it is created if still null, given the confirmed number and saved.
	 */
	private CardInfo creditCard; // 记录卡的信息
    /**
     * Card data from the scan screen, kept until a later scan replaces it or the first card field
     * is emptied.
     */
    EncryptedCardData scannedCard;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) { // 返回
			finish();
		} else if (v.getId() == R.id.tv_buy) { // 点击常用信用卡
			Bundle b = new Bundle();
			// Passing the current card lets the list mark it as selected.
			if (creditCard != null) {
				b.putSerializable("xyk", creditCard);
			}
			UiEnv.getInstance().openPageForResult(45, b,
					819);
		} else if (v.getId() == R.id.lin_btnshuakaquhao) { // 刷卡
			Bundle b = new Bundle();
			b.putInt("type", 3);
			UiEnv.getInstance().openPageForResult(35, b,
					274);
		} else if (v.getId() == R.id.cbSaveUser) { // 同意协议
			if (saveUserCheckBox.isChecked()) {
				nextButtonLayout
						.setBackgroundResource(R.drawable.btn_submit_stateful);
			} else {
				nextButtonLayout
						.setBackgroundResource(R.drawable.btn_submit2);
			}
		} else if (v.getId() == R.id.lin_next) { // 下一步
			// With the box unticked the tap does nothing and shows no message.
			if (saveUserCheckBox.isChecked()) {
				// Empty and unparsable amounts both end as 0 and are rejected below; for example
				// "abc" throws NumberFormatException and gives 0, while "12.5" gives 12.5.
				repayMoney = 0;
				if (!payMoneyInput.getText().toString().trim().equals("")) {
					try {
						repayMoney = Float.valueOf(payMoneyInput.getText()
								.toString().trim());
					} catch (NumberFormatException e) {
						repayMoney = 0;
					}
				}
				if (repayMoney == 0) {
					UiEnv.getInstance().showMessage(RepayCreditActivity.this,
							"请输入还款金额");
					return;
				}
				if (cardNumberInput.getText().toString().trim().equals("")
						|| confirmCardNumberInput.getText().toString().trim()
								.equals("")) {
					UiEnv.getInstance().showMessage(RepayCreditActivity.this,
							"请刷卡取号或手输卡号");
					return;
				}
				// 卡号不能含空格
				if (cardNumberInput.getText().toString().indexOf(" ") != -1
						|| confirmCardNumberInput.getText().toString()
								.indexOf(" ") != -1) {
					UiEnv.getInstance()
							.showMessage(RepayCreditActivity.this, "银行卡卡号不能有空格");
					return;
				}
				// 判断输入的前后两次卡号是否一致
				if (cardNumberInput.getText() != null && this.scannedCard != null
						&& cardNumberInput.getText().toString().indexOf("*") != -1) {
					if (!this.scannedCard
							.getMaskedPan()
							.equals(confirmCardNumberInput.getText().toString()
									.trim())) {
						UiEnv.getInstance().showMessage(
								RepayCreditActivity.this, "两次输入的卡号不匹配", "");
						return;
					}
				} else {
					if (!cardNumberInput.getText().toString()
							.equals(confirmCardNumberInput.getText().toString()
									.trim())) {
						UiEnv.getInstance().showMessage(
								RepayCreditActivity.this, "两次输入的卡号不匹配", "");
						return;
					}
				}
				// Only the length is checked: any 11 characters after trimming pass.
				if (telInput.getText().toString().trim().length() != 11) {
					UiEnv.getInstance().showMessage(RepayCreditActivity.this,
							"手机号码格式不正确", "");
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putFloat("money", repayMoney);
					bundle.putString("cardnumber", confirmCardNumberInput
							.getText().toString().trim());
					bundle.putString("telnumber", telInput.getText().toString()
							.trim());
					if (creditCard == null)
						creditCard = new CardInfo();
					// 保存卡信息
					creditCard.setCardNumber(confirmCardNumberInput.getText().toString());
					cardController.saveBankCard(creditCard);

					UiEnv.getInstance().openPage(44,
							bundle);
				}
			}
		} else if (v.getId() == R.id.tv_agree) { // 查看服务协议
			Bundle b = new Bundle();
			b.putString("title", "信用卡还款服务协议");
			b.putString("url", AgreementUrl.URL_XYKHK.getRuleUrl());
			UiEnv.getInstance().openPage(68, b);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repay_credit_com_lanlador_framework_pay);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources()
				.getString(R.string.repaymentofcard_com_lanlador_framework_pay));
		commonCardView = (TextView) findViewById(R.id.tv_buy);
		commonCardView.setText("常用信用卡");
		commonCardView.setOnClickListener(this);
		commonCardView.setVisibility(View.VISIBLE);
		cardNumberInput = (EditText) findViewById(R.id.ed_cardofnumber_1);
		confirmCardNumberInput = (EditText) findViewById(R.id.ed_cardofnumber_2);
		payMoneyInput = (EditText) findViewById(R.id.ed_paymoney);
		saveUserCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);
		saveUserCheckBox.setOnClickListener(this);
		nextButtonLayout = (LinearLayout) findViewById(R.id.lin_next);
		nextButtonLayout.setOnClickListener(this);
		scanCardLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
		scanCardLayout.setOnClickListener(this);
		telInput = (EditText) findViewById(R.id.ed_tel);
		agreeView = (TextView) findViewById(R.id.tv_agree);
		agreeView.setOnClickListener(this);
		// The watcher is registered on the first card field only.
		cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
		cardController = new SqlitePayStore(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result branches act only on result code 273, the code the list screen sets; other
		// codes leave the form unchanged.
		if (requestCode == 274) { // 取号
			if (resultCode == 273) {
				this.scannedCard = (EncryptedCardData) data
						.getSerializableExtra("cardinfo");
                // Masked numbers of 10 characters or fewer are not shown, but scannedCard is still
                // kept.
                if(this.scannedCard != null && this.scannedCard.getMaskedPan() != null && this.scannedCard.getMaskedPan().length()> 10)
                 cardNumberInput.setText(FlightUtils.cutMiddle(this.scannedCard.getMaskedPan()));
			}

		} else if (requestCode == 819) { // 常用卡列表
			if (resultCode == 273) {
				// Both fields get the saved number, so the match check compares it with itself;
				// scannedCard is left as it was.
				this.creditCard = (CardInfo) data
						.getSerializableExtra("xyk");
				cardNumberInput
						.setText(creditCard.getCardNumber());
				confirmCardNumberInput
						.setText(creditCard.getCardNumber());
			}
		}
	}
}
