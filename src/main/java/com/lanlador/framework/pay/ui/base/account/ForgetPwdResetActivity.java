/*
 * Second step of password recovery. It takes memberId and the verification code from the starting
 * intent, then shows new and confirm password fields with submit and back listeners. The two
 * values stay in package-private fields, where classes of this package that get this activity can
 * read them.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class ForgetPwdResetActivity extends ExActivity {

    EditText newPwdEdit;

    EditText confirmPwdEdit;

    PayGateway userInfo;

    String memberId;

    String yzmCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_reset_com_lanlador_framework_pay);
        // Precondition: the starting intent must carry extras, because b is used without a null
        // check. A missing key only leaves that field null.
        Bundle b = getIntent().getExtras();
        if (b.containsKey("memberId")) {
            memberId = b.getString("memberId");
        }
        if (b.containsKey("yzm")) {
            yzmCode = b.getString("yzm");
        }
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("找回密码");
        ImageView backButton = (ImageView)findViewById(R.id.img_back);
        backButton.setOnClickListener(new ForgetPwdResetCancelListener(ForgetPwdResetActivity.this));
        newPwdEdit = (EditText)findViewById(R.id.edPW);
        confirmPwdEdit = (EditText)findViewById(R.id.edPW2);
        TextView submit = (TextView)findViewById(R.id.btnSubmit);
        submit.setOnClickListener(new ForgetPwdResetSubmitListener(ForgetPwdResetActivity.this));
    }

}
