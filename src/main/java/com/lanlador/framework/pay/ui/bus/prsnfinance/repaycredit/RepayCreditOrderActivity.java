/*
 * Shows the amount and card number passed from RepayCreditActivity and starts PayOrderTask when
 * the pay area is tapped. onCreate stores money, cardNumber and telNumber in package-visible
 * fields and sets context to this activity. PayOrderTask reads those fields, uses context for its
 * wait dialog and fills payService on first use.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class RepayCreditOrderActivity extends ExActivity implements
        View.OnClickListener {
    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题
    private TextView cardNumberView, moneyView; // 卡号 金额
    private LinearLayout payButton; // 支付
    float money; // 金额
    String cardNumber, telNumber; // 卡号, 手机号码
    /**
     * Static, so every PayOrderTask shares one dialog reference across activity instances.
     */
    static ProgressDialog progressDialog; // 提示对话框
    Context context; // 上下文
    PayGateway payService;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) { // 返回按钮
            finish();
        } else if (v.getId() == R.id.lin_shuakapay) { // 还款
            // Each tap starts a new task with its own request.
            new PayOrderTask(this).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repay_credit_order_com_lanlador_framework_pay);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(
                R.string.repaymentofcard_com_lanlador_framework_pay));
        cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
        moneyView = (TextView) findViewById(R.id.tv_paymoney);
        payButton = (LinearLayout) findViewById(R.id.lin_shuakapay);
        payButton.setOnClickListener(this);
        context = this;
        Intent intent = getIntent();
        // A missing extra gives 0, shown as "￥0.0" and sent to the service as "0.0".
        money = intent.getFloatExtra("money", 0);
        cardNumber = intent.getStringExtra("cardnumber");
        telNumber = intent.getStringExtra("telnumber");
        moneyView.setText("￥" + money);
        cardNumberView.setText(cardNumber);
    }
}
