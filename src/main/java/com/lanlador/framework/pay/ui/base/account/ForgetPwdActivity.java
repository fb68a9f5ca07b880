/*
 * First step of password recovery. It collects a phone number, an ID number and a verification
 * code. One listener requests a code and another verifies the entries. This class never assigns
 * countDown; other code in the package may, and onDestroy stops it if it exists.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class ForgetPwdActivity extends ExActivity {

    EditText phoneEdit;

    private EditText idNumEdit;

    EditText codeEdit;

    TextView submitButton;

    TextView getCodeButton;

    /** 获取验证码倒计时控制器 **/
    VerifyCodeCountDownTimer countDown;

    PayGateway userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_com_lanlador_framework_pay);
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("找回密码");
        ImageView backButton = (ImageView)findViewById(R.id.img_back);
        backButton.setOnClickListener(new ForgetPwdCancelListener(ForgetPwdActivity.this));

        submitButton = (TextView)findViewById(R.id.btnSubmit);
        // The tag starts as the Integer 0, so getTag() on the submit button returns a non-null
        // value from the start.
        submitButton.setTag(0);
        submitButton.setOnClickListener(new ForgetPwdVerifyListener(ForgetPwdActivity.this));

        phoneEdit = (EditText)findViewById(R.id.edTel);
        idNumEdit = (EditText)findViewById(R.id.edIdN);
        codeEdit = (EditText)findViewById(R.id.edYZM);
        getCodeButton = (TextView)findViewById(R.id.tv_getYZM);
        getCodeButton.setOnClickListener(new ForgetPwdRequestCodeListener(ForgetPwdActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is null unless other code has created it, so the check is needed when the
        // activity closes before any countdown starts. Cancelling stops further timer callbacks
        // once the activity is destroyed.
        if (countDown != null) {
            countDown.cancel();
        }
    }

}
