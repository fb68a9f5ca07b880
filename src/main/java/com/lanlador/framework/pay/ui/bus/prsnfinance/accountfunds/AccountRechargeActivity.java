/*
 * Recharge screen: shows the member id, an amount field, an agreement checkbox and a submit
 * button, and wires each control to a separate listener that reads this activity's package-private
 * fields. RechargeSubmitClickListener copies the typed text into amount and starts
 * RechargeOrderTask, which fills payService lazily and shows progressDialog while the order is
 * created.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 
 * @Description:充值
 * 
 */
public class AccountRechargeActivity extends ExActivity {

	private ImageView btnBack;
	private TextView tvID;
	private TextView tv_tip;
	private TextView tv_agree;
	CheckBox cbSaveUser;
	TextView btnSubmit;
	EditText edPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_recharge_com_lanlador_framework_pay);


		// title
		((TextView) findViewById(R.id.tv_title)).setText("账户充值");

		btnBack = (ImageView) findViewById(R.id.img_back);
		tvID = (TextView) findViewById(R.id.tvID);
		tvID.setText("" + AppEnv.getInstance().session.getMemberId());
		edPrice = (EditText) findViewById(R.id.edPrice);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		tv_tip = (TextView) findViewById(R.id.tv_tip);

		cbSaveUser = (CheckBox) findViewById(R.id.cbSaveUser);
		cbSaveUser.setOnClickListener(new RechargeCheckClickListener(this));

		tv_agree = (TextView) findViewById(R.id.tv_agree);
		
		tv_agree.setOnClickListener(new RechargeAgreementClickListener(this));

		btnSubmit.setOnClickListener(new RechargeSubmitClickListener(this));

		btnBack.setOnClickListener(new RechargeCloseClickListener(this));

	}


	

	PayGateway payService;
	/**
	 * Static, so one dialog is shared by every RechargeOrderTask: onPreExecute shows one only when
	 * none is showing, and onPostExecute dismisses it.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Raw text of the amount field, set on submit and sent unchanged as the order amount and as
	 * pric to the result page.
	 */
	String amount;
	
}
