/*
 * Collects the details for adding a bank card: the user picks a bank, a province and a city
 * through a shared picker page, can search for an opening branch, types the card number twice, and
 * then moves on with a filled CardInfo. onCreate creates empty model objects and binds the views.
 * onClick either launches the picker or search pages or checks the input. onActivityResult copies
 * each returned choice into the models and their labels. The city depends on the province, so
 * picking a new province clears the city, and the city picker stays blocked until a province is
 * set.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.SelectableItem;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 添加银行卡.
 */
public class AddBankcardActivity extends ExActivity implements View.OnClickListener {

	/** 返回. */
	private ImageView backButton;

	/** 标题. */
	private TextView titleView;

	/** 所属银行布局. */
	private LinearLayout bankLayout;

	/** 所属银行. */
	private TextView bankText;

	/** 所属省份. */
	private LinearLayout sfLayout;

	/** 所属省份. */
	private TextView sfText;

	/** 所属城市. */
	private LinearLayout cityLayout;

	/** 所属城市. */
	private TextView cityText;

	/** 开户地址. */
	private EditText addressEdit;

	/** 查询支行信息. */
	private TextView submitButton;

	/** 开户支行. */
	private TextView cardBankText;

	/** 开户名. */
	private TextView cardholderText;

	/** 银行卡号.*/
	private TextView cardNumberText;

	/** 确认银行卡号.*/
	private TextView cardNumberConfirmText;

	/** 下一步. */
	private LinearLayout nextLayout;

	/** 银行对象. */
	private BankItem bankInfo;

	/** 省份对象. */
	private SelectableItem sfInfo;

	/** 城市对象. */
	private CityInfo cityInfo;

	/** 卡对象. */
	private CardInfo cardInfo;

	/**
	 * All three pickers share request code 274 and come back with result 273 and the chosen object
	 * under "_binid"; the object's runtime type decides whether the bank, province or city is
	 * updated. The branch search uses request 819 and returns the branch name under "fenhang".
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择银行、省份或城市后返回
		if (requestCode == 274) {
			switch (resultCode) {
			case 273:
				final Object obj = data.getSerializableExtra("_binid");
				if (obj == null) {
					return;
				}
				if (obj instanceof BankItem) {
					bankInfo = (BankItem) obj;
					bankText.setText(bankInfo.getBankName().toString());
				} else if (obj instanceof SelectableItem) {
					sfInfo = (SelectableItem) obj;
					//选完省份后重置市信息
					cityInfo.setCode("");
					cityInfo.setCity("");
					// The emptied city still carries the new province code, and this object is
					// what the city picker receives from onClick.
					cityInfo.setProvinceCode(sfInfo.getCode());
					cityText.setText("市和县");
					sfText.setText(sfInfo.getName().toString());
				} else if (obj instanceof CityInfo) {
					// The returned city replaces the whole object, so the province code is written
					// again from the current province.
					cityInfo = (CityInfo) obj;
					cityInfo.setProvinceCode(sfInfo.getCode());
					cityText.setText(cityInfo.getCity());
				}

				break;
			}
		}else if (requestCode == 819) {
			// 查询开户支行后返回
			if (resultCode == 273) {
				final String fenhang = data.getStringExtra("fenhang");
				cardBankText.setText(fenhang);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.lin_bank) {
			// Each picker gets the current selection under "_binid" and is opened as page 70 with
			// request 274, so the result handler can tell the three apart only by the type it gets
			// back.
			final Bundle param = new Bundle();
			param.putSerializable("_binid", bankInfo);
			UiEnv.getInstance().openPageForResult(70, param,
					274);
		}else if (v.getId() == R.id.lin_sf) {
			final Bundle param = new Bundle();
			param.putSerializable("_binid", sfInfo);
			UiEnv.getInstance().openPageForResult(70, param,
					274);
		} else if (v.getId() == R.id.lin_city) {
			// A province counts as chosen only when its name is non-null and its code is non-zero;
			// otherwise a message is shown and no page opens.
			if(sfInfo.getName() == null || sfInfo.getCode() ==0){
				UiEnv.getInstance().showMessage(AddBankcardActivity.this, "请先选择省份", "");
			}else{
				final Bundle param = new Bundle();
				param.putSerializable("_binid", cityInfo);
				UiEnv.getInstance().openPageForResult(70, param,
						274);
			}
		} else if (v.getId() == R.id.btn_js) {
			final Bundle param = new Bundle();
			// Branch search needs a non-zero bank code, a non-empty city code and a non-zero
			// province code. Numeric codes are sent as text, e.g. bank code 3 becomes "3", and the
			// typed address goes under "_name".
			if(bankInfo.getCode() == 0 || "".equals(cityInfo.getCode()) || sfInfo.getCode() ==0){
				UiEnv.getInstance().showMessage(AddBankcardActivity.this, "请选择未选项,再检索", "");
			}else{
				param.putString("bankname", bankInfo.getCode()+"");
				param.putString("city", cityInfo.getCode());
				param.putString("province", sfInfo.getCode()+"");
				param.putString("_name", addressEdit.getText().toString());
				UiEnv.getInstance().openPageForResult(
						71, param,
						819);
			}
		} else if (v.getId() == R.id.lin_next) {
			if (cardNumberText.getText().toString().trim().equals("")) {
				UiEnv.getInstance().showMessage(AddBankcardActivity.this, "请正确填写卡号", "");
			} else if (!cardNumberText.getText().toString().trim().equals(cardNumberConfirmText.getText().toString().trim())) {
				UiEnv.getInstance().showMessage(AddBankcardActivity.this, "两次输入的卡号不匹配", "");
			} else {
				// The number and holder are written into cardInfo before the branch check, so if
				// that check fails they stay set and are overwritten on the next attempt.
				cardInfo.setCardNumber(cardNumberText.getText().toString().trim());
				cardInfo.setCardholder(AppEnv.getInstance().session.getName());
				if(cardBankText.getText().toString().equals("")){
					UiEnv.getInstance().showMessage(AddBankcardActivity.this, "请选择开户支行", "");
				}else{
					cardInfo.setCardname(cardBankText.getText().toString());
					final Bundle param = new Bundle();
					// Page 16 receives the whole CardInfo under "cardinfo"; this activity is not
					// finished here, so going back returns to the filled form.
					param.putSerializable("cardinfo", cardInfo);
					UiEnv.getInstance().openPage(16, param);
				}
			}
		}
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bankcard_com_lanlador_framework_pay);
		// The model objects exist before any click can happen, so onClick and onActivityResult can
		// read their fields without first checking the objects for null.
		bankInfo = new BankItem();
		sfInfo = new SelectableItem();
		cityInfo = new CityInfo();
		cardInfo = new CardInfo();
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.cardmanage_com_lanlador_framework_pay));
		bankLayout = (LinearLayout) findViewById(R.id.lin_bank);
		bankLayout.setOnClickListener(this);
		bankText = (TextView) findViewById(R.id.tv_bank);
		sfText = (TextView) findViewById(R.id.tv_sf);
		sfLayout = (LinearLayout) findViewById(R.id.lin_sf);
		sfLayout.setOnClickListener(this);
		cityLayout = (LinearLayout) findViewById(R.id.lin_city);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city);
		submitButton = (TextView) findViewById(R.id.btn_js);
		submitButton.setOnClickListener(this);
		addressEdit = (EditText) findViewById(R.id.edAdrr);

		cardBankText = (TextView) findViewById(R.id.tv_cardbank);
		cardholderText = (TextView) findViewById(R.id.tv_cardholder);
		// The holder name comes from the session and is not typed in here; the same session name
		// is copied into cardInfo in the next step.
		cardholderText.setText(AppEnv.getInstance().session.getName());
		// The card-number fields are bound to the edPassword ids; the next step compares their
		// trimmed texts.
		cardNumberText = (TextView) findViewById(R.id.edPassword);
		cardNumberConfirmText = (TextView) findViewById(R.id.edPassword_1);
		nextLayout = (LinearLayout) findViewById(R.id.lin_next);
		nextLayout.setOnClickListener(this);
	}
}
