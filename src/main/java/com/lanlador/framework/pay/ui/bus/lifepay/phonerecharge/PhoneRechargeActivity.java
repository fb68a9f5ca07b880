/*
 * Collects a phone number and one of three preset amounts, then hands a PhoneRechargeInfo order to
 * the next page. Each edit that leaves exactly 11 characters starts a RechargeQueryTask, which
 * writes attribution and operator type into the shared rechargeOrder; any other length clears the
 * attribution. Amount clicks keep selectedSlot, amount, the panel highlighting and the order's
 * amount in step. processNext continues only when the agreement box is checked, the number has 11
 * characters and an attribution is set. It then stores the number and opens the next page with the
 * order under "money".
 */
package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.model.PhoneRechargeInfo;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.ui.ExActivity;

public class PhoneRechargeActivity extends ExActivity implements TextWatcher, View.OnClickListener {
	
	/**
	 * Shared with RechargeQueryTask, which shows it before a lookup and dismisses it afterwards.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by RechargeQueryTask with the attribution or an error text; cleared here when the
	 * input length is not 11.
	 */
	TextView queryResultView;
	private PrefsStore localStore;
	/**
	 * Parsed from a string resource on each slot choice and copied into rechargeOrder.
	 */
	private int amount;
	AmountSlot selectedSlot;//默认或选中
	/**
	 * Filled across the screen: amount on slot clicks, attribution and operator from
	 * RechargeQueryTask, number in processNext. A non-null attribution is what marks the number as
	 * checked.
	 */
	PhoneRechargeInfo rechargeOrder;
	private ImageView backButton;
	private LinearLayout nextButton;
	private TextView titleView;
	private EditText phoneInput;
	private CheckBox agreeCheckBox;
	private TextView agreementView;
	private LinearLayout leftAmount;
	private LinearLayout middleAmount;
	private LinearLayout rightAmount;
	private LinearLayout leftTopPanel;
	private LinearLayout leftBottomPanel;
	private LinearLayout middleTopPanel;
	private LinearLayout middleBottomPanel;
	private LinearLayout rightTopPanel;
	private LinearLayout rightBottomPanel;
	
	/**
	 * Edits are handled only in onTextChanged; this callback and beforeTextChanged are empty.
	 */
	@Override
	public void afterTextChanged(Editable paramEditable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,int paramInt1, int paramInt2, int paramInt3) {
		
	}

	@Override
	public void onClick(View view) {
		// One listener serves every clickable view, branching on the view id.
		if (view.getId() == R.id.img_back) {
			this.finish();
		} else if (view.getId() == R.id.lin_next) {
			processNext();
		} else if (view.getId() == R.id.lin_left) {
			selectedSlot = AmountSlot.LEFT;
			updateAmountPanels(selectedSlot);
			// Integer.valueOf throws NumberFormatException if the resource text is not a plain
			// integer.
			amount = Integer.valueOf(getResources().getString(R.string.amount_1_com_lanlador_framework_pay));
			rechargeOrder.setAmount(amount);
		} else if (view.getId() == R.id.lin_middle) {
			selectedSlot = AmountSlot.MIDDLE;
			updateAmountPanels(selectedSlot);
			amount = Integer.valueOf(getResources().getString(R.string.amount_2_com_lanlador_framework_pay));
			rechargeOrder.setAmount(amount);
		} else if (view.getId() == R.id.lin_right) {
			selectedSlot = AmountSlot.RIGHT;
			updateAmountPanels(selectedSlot);
			amount = Integer.valueOf(getResources().getString(R.string.amount_3_com_lanlador_framework_pay));
			rechargeOrder.setAmount(amount);
		} else if (view.getId() == R.id.cbSaveUser) {
			// Only the button look changes here; processNext tests the box again before going on.
			if(agreeCheckBox.isChecked()){
				nextButton.setBackgroundResource(R.drawable.btn_submit_stateful);
			}else {
				nextButton.setBackgroundResource(R.drawable.btn_submit2);
			}
		} else if (view.getId() == R.id.tv_agree) {//协议
			Bundle bundle = new Bundle();
			bundle.putString("title", "手机充值协议");
			bundle.putString("url", AgreementUrl.URL_SJCZ.getRuleUrl());
			UiEnv.getInstance().openPage(68, bundle);
		}
	}
	
	/** 更新金额面板 */
	private void updateAmountPanels(AmountSlot slot) {
		// Highlights only the chosen slot: it gets its ...background2 drawable, top panel hidden
		// and bottom panel shown, while the other two get ...background1, top shown and bottom
		// hidden.
		switch (slot) {
			case LEFT://默认
				leftAmount.setBackgroundResource(R.drawable.money50_background2);
				leftTopPanel.setVisibility(View.GONE);
				leftBottomPanel.setVisibility(View.VISIBLE);
				middleAmount.setBackgroundResource(R.drawable.money100_background1);
				middleTopPanel.setVisibility(View.VISIBLE);
				middleBottomPanel.setVisibility(View.GONE);
				rightAmount.setBackgroundResource(R.drawable.money300_background1);
				rightTopPanel.setVisibility(View.VISIBLE);
				rightBottomPanel.setVisibility(View.GONE);
				break;
			case MIDDLE:
				leftAmount.setBackgroundResource(R.drawable.money50_background1);
				leftTopPanel.setVisibility(View.VISIBLE);
				leftBottomPanel.setVisibility(View.GONE);
				middleAmount.setBackgroundResource(R.drawable.money100_background2);
				middleTopPanel.setVisibility(View.GONE);
				middleBottomPanel.setVisibility(View.VISIBLE);
				rightAmount.setBackgroundResource(R.drawable.money300_background1);
				rightTopPanel.setVisibility(View.VISIBLE);
				rightBottomPanel.setVisibility(View.GONE);
				break;
			case RIGHT:
				leftAmount.setBackgroundResource(R.drawable.money50_background1);
				leftTopPanel.setVisibility(View.VISIBLE);
				leftBottomPanel.setVisibility(View.GONE);
				middleAmount.setBackgroundResource(R.drawable.money100_background1);
				middleTopPanel.setVisibility(View.VISIBLE);
				middleBottomPanel.setVisibility(View.GONE);
				rightAmount.setBackgroundResource(R.drawable.money300_background2);
				rightTopPanel.setVisibility(View.GONE);
				rightBottomPanel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Views must be looked up after setContentView, or findViewById finds nothing.
		setContentView(R.layout.phone_recharge_com_lanlador_framework_pay);
		localStore = new PrefsStore(this);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.chargercall_com_lanlador_framework_pay));
		nextButton = (LinearLayout) findViewById(R.id.lin_next);
		nextButton.setOnClickListener(this);
		leftAmount = (LinearLayout) findViewById(R.id.lin_left);
		middleAmount = (LinearLayout) findViewById(R.id.lin_middle);
		rightAmount = (LinearLayout) findViewById(R.id.lin_right);
		phoneInput = (EditText) findViewById(R.id.ed_telnumber);
		agreeCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);
		queryResultView = (TextView) findViewById(R.id.tvGet);
		
		agreeCheckBox.setOnClickListener(this);
		leftAmount.setOnClickListener(this);
		middleAmount.setOnClickListener(this);
		rightAmount.setOnClickListener(this);
		
		leftTopPanel = (LinearLayout) findViewById(R.id.lin_left_1);
		leftBottomPanel = (LinearLayout) findViewById(R.id.lin_left_2);
		middleTopPanel = (LinearLayout) findViewById(R.id.lin_middle_1);
		middleBottomPanel = (LinearLayout) findViewById(R.id.lin_middle_2);
		rightTopPanel = (LinearLayout) findViewById(R.id.lin_right_1);
		rightBottomPanel = (LinearLayout) findViewById(R.id.lin_right_2);
		agreementView = (TextView) findViewById(R.id.tv_agree);
		phoneInput.addTextChangedListener(this);
		agreementView.setOnClickListener(this);
		
		// Prefers the number last saved by processNext; when that stored value is the empty
		// string, the session phone converted to text is used instead.
		String phone = !("".equals(localStore.getLastPhoneRecharge()))?localStore.getLastPhoneRecharge():String.valueOf(
				AppEnv.getInstance().session.getPhone());
		// The order exists before the prefilled text reaches onTextChanged, which reads it.
		rechargeOrder = new PhoneRechargeInfo();
		phoneInput.setText(phone); //初始化默认手机号码
		// Runs a lookup for the prefilled number whatever its length; if it has 11 characters,
		// setText above has already started one through onTextChanged, so two lookups run.
		new RechargeQueryTask(this).execute(new String[]{PayConfig.mobileInfoUrl+phone});
		// Puts the cursor after the last character.
		phoneInput.setSelection(phone.length());
		
		// Starts on the left slot with the same steps as the left branch of onClick.
		selectedSlot = AmountSlot.LEFT;
		updateAmountPanels(selectedSlot);
		amount = Integer.valueOf(getResources().getString(R.string.amount_1_com_lanlador_framework_pay));
		rechargeOrder.setAmount(amount);
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,int paramInt2, int paramInt3) {
		// For example, typing the 11th digit starts a query, while deleting one clears the
		// attribution and result text, so processNext refuses until a later lookup succeeds. Each
		// qualifying change starts its own task, and results are applied in the order they finish.
		if (paramCharSequence.length()==11) {
			new RechargeQueryTask(this).execute(new String[]{PayConfig.mobileInfoUrl+paramCharSequence});
		}else{
			if (rechargeOrder.getAttribution()!=null) {
				rechargeOrder.setAttribution(null);
			}
			queryResultView.setText("");
		}
	}
	
	private void processNext() {
		// With the agreement unchecked, only the button background is reset and no message is
		// shown.
		if (agreeCheckBox.isChecked()) {
			// Both the length check and the attribution check show the same message.
			if (phoneInput.getText()==null||phoneInput.getText().toString().length()!=11) {
				UiEnv.getInstance().showMessage(this, "请正确填写手机号码", new Object[]{""});
			}else {
				//rechargeOrder.getAttribution()!=null 表示号码有效
				if (rechargeOrder.getAttribution()==null) {
					UiEnv.getInstance().showMessage(this, "请正确填写手机号码", new Object[]{""});
				}else {
					PrefsStore prefsStore = localStore;
					String phone = phoneInput.getText().toString();
					// Stored under "last_phone_recharge"; commit writes it before returning.
					prefsStore.prefs.edit().putString("last_phone_recharge", phone).commit();
					rechargeOrder.setTelNumber(phoneInput.getText().toString());
					Bundle localBundle = new Bundle();
					// PhoneRechargeOrderActivity reads the order back from its intent under the
					// same "money" key.
					localBundle.putSerializable("money", rechargeOrder);
					UiEnv.getInstance().openPage(52, localBundle);
				}
			}
		}else {
			nextButton.setBackgroundResource(R.drawable.btn_submit2);
		}
	}
}
