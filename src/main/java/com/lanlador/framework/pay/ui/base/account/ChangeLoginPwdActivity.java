/*
 * Shows the change-login-password form. It sets the title, binds the old, new and confirm password
 * fields, and attaches submit and back listeners that each receive this activity. The fields are
 * package-private, so those listeners can read the entered text.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class ChangeLoginPwdActivity extends ExActivity {

    EditText oldPwdEdit;

    EditText newPwdEdit;

    EditText confirmPwdEdit;

    PayGateway userInfo;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_com_lanlador_framework_pay);
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("修改登录密码");
        backButton = (ImageView)findViewById(R.id.img_back);
        oldPwdEdit = (EditText)findViewById(R.id.edOldPW);
        newPwdEdit = (EditText)findViewById(R.id.edPW);
        confirmPwdEdit = (EditText)findViewById(R.id.edPW2);
        TextView submit = (TextView)findViewById(R.id.btnSubmit);
        // The three edit fields are assigned before the submit listener is attached, so the
        // listener never sees them unset.
        submit.setOnClickListener(new ChangeLoginPwdSubmitListener(ChangeLoginPwdActivity.this));
        backButton.setOnClickListener(new ChangeLoginPwdCancelListener(ChangeLoginPwdActivity.this));
    }

}
