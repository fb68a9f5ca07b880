/*
 * Verification-code screen for registration. It receives the phone, password, ID and name from its
 * intent extras, shows the phone number, and starts a countdown on the get-code button straight
 * away. The button's tag gates requests: it is 0 while counting, CodeCountDownTimer sets it to 1
 * when the count ends, and only 1 lets RegGetCodeClickListener request a new code. The register
 * button submits the typed code through VerifyCodeTask.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 注册验证码页面
 *
 */
public class RegAccVerifyActivity extends ExActivity {
	//手机注册信息
	String phone;
	String password;
	String idNumber;
	String realName;
	
	private ImageView backButton;
	private TextView phoneView;
	private TextView registerView;
	EditText codeEdit;
	TextView codeButton;
	CodeCountDownTimer countDownTimer;
	PayGateway api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_acc_verify_com_lanlador_framework_pay);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, all four values stay null and the phone label shows empty text.
		if(extras != null) {
			phone = extras.getString("phone");
			password = extras.getString("password");
			idNumber = extras.getString("id");
			realName = extras.getString("name");
		}
		
		TextView titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("注 册");
		
		backButton = (ImageView)findViewById(R.id.img_back);
		codeEdit = (EditText)findViewById(R.id.edCode); 
		codeButton = (TextView)findViewById(R.id.tvGet); 
		codeButton.setTag(0);
		phoneView = (TextView)findViewById(R.id.tvPhone);
		phoneView.setText(phone);
		registerView = (TextView)findViewById(R.id.btnRegister);
		registerView.setOnClickListener(new RegVerifySubmitClickListener(RegAccVerifyActivity.this));
		
		backButton.setOnClickListener(new RegVerifyCloseClickListener(RegAccVerifyActivity.this));
		codeButton.setOnClickListener(new RegGetCodeClickListener(RegAccVerifyActivity.this));
		
		countDownTimer = new CodeCountDownTimer(RegAccVerifyActivity.this);
		countDownTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The countdown stops while the page is paused. onResume starts the same timer again from
		// its full length.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (countDownTimer != null)
			countDownTimer.start();
	}

}
