/*
 * Registration form screen. onCreate binds the phone, password, confirm-password, name and ID
 * fields plus the agreement controls, and hands each click to a small listener class that receives
 * this activity. The package-visible fields are read by those listeners and by RegAccTask, which
 * submits the form. Ticking cbSaveUser restyles the submit button, and the submit listener checks
 * that same box before sending.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 注册账户
 *
 */
public class RegAccActivity extends ExActivity {
	private ImageView backButton;
	TextView submitView;
	private CheckBox agreeBox;
	private TextView agreementView;
	/**
	 * Bound to cbSaveUser. Its checked state gates submission and picks the submit button's
	 * background.
	 */
	CheckBox agreeCheck;
	EditText phoneEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	EditText nameEdit;
	EditText idEdit;
	/**
	 * Gateway, filled lazily by the tasks from AppEnv's cacheStore.
	 */
	PayGateway api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_acc_com_lanlador_framework_pay);
		
		TextView titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("注册账户");
		
		backButton = (ImageView)findViewById(R.id.img_back);
		phoneEdit = (EditText)findViewById(R.id.edTel); 
		passwordEdit = (EditText)findViewById(R.id.edPassword); 
		confirmPasswordEdit = (EditText) findViewById(R.id.edPasswordR);
		nameEdit = (EditText)findViewById(R.id.edName); 
		idEdit = (EditText)findViewById(R.id.edID); 
		agreeBox = (CheckBox)findViewById(R.id.cbAgree);
		agreeCheck = (CheckBox) findViewById(R.id.cbSaveUser);
		agreementView = (TextView)findViewById(R.id.tv_agree);
		agreementView.setOnClickListener(new RegAgreementClickListener(RegAccActivity.this));
		agreeCheck.setOnClickListener(new RegAgreeCheckListener(RegAccActivity.this));
		
		submitView = (TextView)findViewById(R.id.btnSubmit);
		submitView.setOnClickListener(new RegSubmitClickListener(RegAccActivity.this));
		backButton.setOnClickListener(new RegCloseClickListener(RegAccActivity.this));
	}


}
