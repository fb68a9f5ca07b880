/*
 * Shows the QQ recharge order passed from the entry screen and lets the user pay it by one of two
 * methods. onCreate reads the TransferRequest under "money" and displays its phone number, QQ
 * number and amount. Each payment tap starts a SubmitOrderTask, which reads rechargeInfo and fills
 * orderService directly. The task also shows and dismisses progressDialog, which onDestroy cleans
 * up.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.qqrecharge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * Q币充值订单支付界面。
 * 
 */

public class QQCoinRechargeOrderActivity extends ExActivity implements
        OnClickListener {
    private ImageView backButton; // 返回按钮
    private TextView titleView;
    private LinearLayout shuakaPayLayout; // 智能刷卡支付
    private LinearLayout zhanghuPayLayout; // 账户通支付
    private TextView telView; // 手机号码
    private TextView qqNumberView; // QQ号码
    private TextView amountView; // 充值面额

    TransferRequest rechargeInfo;

    /**
     * Stays null until the first SubmitOrderTask fills it from AppEnv.
     */
    PayGateway orderService;

    /**
     * Static, so one dialog slot is shared by every instance of this screen; SubmitOrderTask shows
     * and dismisses it, and onDestroy clears it.
     */
    static ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) // 返回
            finish();
        else if (v.getId() == R.id.lin_shuakapay) {
            // 智能刷卡支付
            new SubmitOrderTask(this, 0).execute();
        } else if (v.getId() == R.id.lin_zhanghupay) {
            // 账户通支付
            new SubmitOrderTask(this, 1).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps a task that is still running from leaving a
        // dialog tied to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qqcoin_charge_order_com_lanlador_framework_pay);
        Intent intent = getIntent();
        rechargeInfo = (TransferRequest) intent
                .getSerializableExtra("money");
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("Q币充值");

        telView = (TextView) findViewById(R.id.tv_tel);
        qqNumberView = (TextView) findViewById(R.id.tv_qqnumber);
        amountView = (TextView) findViewById(R.id.tv_amount);
        shuakaPayLayout = (LinearLayout) findViewById(R.id.lin_shuakapay);
        zhanghuPayLayout = (LinearLayout) findViewById(R.id.lin_zhanghupay);

        shuakaPayLayout.setOnClickListener(this);
        zhanghuPayLayout.setOnClickListener(this);
        // Without the extra, the three labels keep whatever text the layout gives them.
        if (rechargeInfo != null) {
            telView.setText(rechargeInfo.getTelNumber());
            qqNumberView.setText(rechargeInfo.getAccNumber());
            amountView.setText("￥" + rechargeInfo.getAmount());
        }
    }
}
