/*
 * Shows an account payment screen. It loads account details with AccountPayInfoTask when created,
 * displays the amount from the "pric" extra, and submits a payment with AccountPaySubmitTask once
 * a password is typed. The recharge button opens another page for a result, and returning from
 * that page reloads the account details. The static progressDialog is visible across the package
 * and is dismissed and cleared when this screen is destroyed.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class AccountPayActivity extends ExActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    /**
     * The package-private views and values can be reached by other classes in this package, such
     * as the task classes.
     */
    TextView accountView;
    TextView balanceView;
    private TextView paymentView;
    private LinearLayout rechargeLayout;
    private LinearLayout submitLayout;
    EditText passwordEdit;
    String tradeNo;
    private String price;
    String amount;
    static ProgressDialog progressDialog;
    private Context context;
    PayGateway keyboardHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads account details only when request 2336 returns result code 2320; other results
        // are ignored.
        if (requestCode == 2336) {
            if (resultCode == 2320) {
                new AccountPayInfoTask(AccountPayActivity.this, AccountPayActivity.this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
            }
        } else if (requestCode == 819) {
            new AccountPayInfoTask(AccountPayActivity.this, AccountPayActivity.this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accout_pay_com_lanlador_framework_pay);
        context = this;
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.accountpay_com_lanlador_framework_pay));

        accountView = (TextView) findViewById(R.id.tv_account);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        paymentView = (TextView) findViewById(R.id.tv_payment);

        passwordEdit = (EditText) findViewById(R.id.edPassword);
        rechargeLayout = (LinearLayout) findViewById(R.id.lin_recharge);
        submitLayout = (LinearLayout) findViewById(R.id.lin_submit);
        rechargeLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        new AccountPayInfoTask(AccountPayActivity.this, AccountPayActivity.this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
        // A missing key leaves tradeNo or price null.
        Bundle params = getIntent().getExtras();
        if (params.containsKey("trade_no"))
            tradeNo = params.getString("trade_no");
        if (params.containsKey("pric"))
            price = params.getString("pric");
        paymentView.setText("￥" + price);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.lin_submit) {
            // Submits only when the trimmed password is non-empty; otherwise shows "please enter
            // password".
            if (!passwordEdit.getText().toString().trim().equals(""))
                new AccountPaySubmitTask(AccountPayActivity.this, (byte) 0).execute();
            else
                UiEnv.getInstance().showMessage(AccountPayActivity.this, "请输入密码", "");
        } else if (v.getId() == R.id.lin_recharge) {
            // Passes a null bundle, and the result comes back as request code 819.
            UiEnv.getInstance().openPageForResult(22, null, 819);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog from outliving this screen. Clearing the static
        // field then drops the reference once the screen is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }
}
