/*
 * Screen for choosing a province, a city and a payment company, entering a phone number and the
 * company's form fields, and submitting a bill query. Each picker listener opens page 67 with its
 * own request code, and onActivityResult applies the choice and resets what depends on it. Picking
 * a company starts FeeItemsLoadTask, which fills feeQuery and the field rows. The package-private
 * fields are shared state that listeners and tasks read and write directly, so SubmitClickListener
 * depends on feeQuery, chargeCode and the rows set by earlier steps.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.CheckResult;
import com.lanlador.framework.pay.ui.ExActivity;

public class UtilitiesPayActivity extends ExActivity {
	private ImageView backButton;
	private LinearLayout cityButton;
	TextView cityText;
	CheckBox agreeCheckBox;
	private LinearLayout companyButton;
	TextView companyText;
	EditText phoneEdit;
	LinearLayout fieldContainer;
	CheckResult feeQuery;
	String queryKey;
	String phone;
	String chargeCode;
	String uniqueKey;
	LayoutInflater inflater;
	PayGateway payApi;
	private LinearLayout provinceButton;
	TextView provinceText;
	/**
	 * bizType defaults to electric and is replaced by the biz_type extra; it goes with every
	 * picker request and gateway call.
	 */
	String bizType = "electric";
	private TextView agreeText;
	private TextView titleText;
	private String title = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2336) {
			// When page 1 returns 2320, the fee items are reloaded for the company already chosen.
			if (resultCode == 2320) {
				new FeeItemsLoadTask(this, this,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute(new String[] {
						chargeCode, uniqueKey });
			}
		} else if (requestCode == 2337) {
			if (resultCode == 368) {
				// The extra is cast to String, so the picker must put a String under date.
				String spprovince = (String)data.getSerializableExtra("date");
				provinceText.setText(spprovince);
				// a new province resets the city, the company and the form fields
				cityButton.setVisibility(View.VISIBLE);
				cityText.setText("请选择城市");
				// Hiding the company button means a city must be picked again before a company.
				companyButton.setVisibility(View.GONE);
				feeQuery = null;
				if (fieldContainer != null)
					fieldContainer.removeAllViews();
			}
		} else if (requestCode == 2338) {
			if (resultCode == 368) {
				// A city change shows the company picker and resets its label, feeQuery and the
				// form rows.
				String spcity = (String)data.getSerializableExtra("date");
				cityText.setText(spcity);
				companyButton.setVisibility(View.VISIBLE);
				companyText.setText("请选择缴费单位");
				feeQuery = null;
				if (fieldContainer != null)
					fieldContainer.removeAllViews();
			}
		} else if (requestCode == 2339) {
			if (resultCode == 368) {
				String sppaycom = (String)data.getSerializableExtra("date");
				// uniqueKey and chargeCode are stored before the load, so BillQueryTask and the
				// order page can reuse them.
				uniqueKey = (String)data.getSerializableExtra("uniqu_key");
				chargeCode = (String)data.getSerializableExtra("code");
				companyText.setText(sppaycom);
				new FeeItemsLoadTask(this, this,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute(new String[] {
						chargeCode, uniqueKey });
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.utilities_pay_com_lanlador_framework_pay);
		// Missing extras leave bizType as electric and title empty.
		Bundle params = getIntent().getExtras();
		if (params != null) {
			if(params.containsKey("biz_type")) {
				bizType = params.getString("biz_type");
			}
			if(params.containsKey("title")) {
				title = params.getString("title");
			}
		}
		// The inflater is kept for FeeItemsLoadTask, which builds the field rows with it.
		inflater = getLayoutInflater();
		provinceButton = ((LinearLayout) findViewById(R.id.btnProvince));
		provinceText = ((TextView) findViewById(R.id.tvProvince));
		cityButton = ((LinearLayout) findViewById(R.id.btnCity));
		cityText = ((TextView) findViewById(R.id.tvCity));
		companyButton = ((LinearLayout) findViewById(R.id.btnCompany));
		companyText = ((TextView) findViewById(R.id.tvCompany));
		backButton = ((ImageView) findViewById(R.id.img_back));
		phoneEdit = ((EditText) findViewById(R.id.ed_tel));
		fieldContainer = ((LinearLayout) findViewById(R.id.lin_add));
		agreeCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText(title);
		agreeText = (TextView) findViewById(R.id.tv_agree);
		// Each listener holds this activity and reads its fields when clicked, not when attached.
		agreeText.setOnClickListener(new AgreementClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		((LinearLayout) findViewById(R.id.btnSubmit))
				.setOnClickListener(new SubmitClickListener(this));
		provinceButton
				.setOnClickListener(new ProvinceClickListener(this));
		cityButton
				.setOnClickListener(new CityClickListener(this));
		companyButton
				.setOnClickListener(new CompanyClickListener(this));
	}
}
