/*
 * Shows the payment-password form. It reuses the change-password layout and field ids with its own
 * title and pay-specific listeners. When a screen started with request 2336 returns result 2320,
 * it runs ChangePayPwdTask, passing this activity as both of the task's first two arguments.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class ChangePayPwdActivity extends ExActivity {

    EditText oldPwdEdit;

    EditText newPwdEdit;

    EditText confirmPwdEdit;

    PayGateway userInfo;

    private ImageView backButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other request or result code falls through with no action, so the task runs only
        // after that one specific return.
        if (requestCode == 2336) {
            if (resultCode == 2320) {
                new ChangePayPwdTask(ChangePayPwdActivity.this, this, R.string.loading_com_lanlador_framework_pay,
                        R.string.load_fail_com_lanlador_framework_pay).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout ChangeLoginPwdActivity uses, so the ids edOldPW, edPW, edPW2 and
        // btnSubmit resolve the same way.
        setContentView(R.layout.change_pwd_com_lanlador_framework_pay);

        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("修改支付密码");

        backButton = (ImageView)findViewById(R.id.img_back);
        oldPwdEdit = (EditText)findViewById(R.id.edOldPW);
        newPwdEdit = (EditText)findViewById(R.id.edPW);
        confirmPwdEdit = (EditText)findViewById(R.id.edPW2);
        TextView submit = (TextView)findViewById(R.id.btnSubmit);
        backButton.setOnClickListener(new ChangePayPwdCancelListener(ChangePayPwdActivity.this));
        submit.setOnClickListener(new ChangePayPwdSubmitListener(ChangePayPwdActivity.this));
    }
}
