/*
 * Shows a fixed-line or broadband recharge order and submits it by one of two payment methods.
 * onCreate reads the TransferRequest under "money" and shows its amount and number. It maps the
 * stored type1 and type2 indexes back to names through two arrays, and bad values close the
 * screen. Each payment tap starts this package's SubmitOrderTask, which uses rechargeInfo,
 * orderService and the shared progressDialog.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.telrecharge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.ui.ExActivity;

public class TelRechargeOrderActivity extends ExActivity implements
        OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout shuakaPayLayout;
    private LinearLayout zhanghuPayLayout;

    private TextView chargeTypeView; // 充值类型
    private TextView carrierView; // 运营商
    private TextView denominationView; // 充值面额
    private TextView telView; // 固话号码

    TransferRequest rechargeInfo;

    PayGateway orderService;

    /**
     * Indexed by the charge-type position saved by TelRechargeActivity, so its order must match
     * that screen's adapter. The trailing comma adds no element, leaving three entries.
     */
    private String[] chargeTypeNames = {"请选择充值类型", "固话", "宽带",
    }; // 充值类型名字
    /**
     * Same scheme for the carrier position; for example, "1" maps to 电信.
     */
    private String[] carrierNames = {"请选择运营商", "电信", "联通",
    }; // 电信类型名字

    /**
     * Static and shared across instances; SubmitOrderTask shows and dismisses it, and onDestroy
     * clears it.
     */
    static ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.lin_shuakapay) { // 刷卡支付
            new SubmitOrderTask(this, 0).execute();
        } else if (v.getId() == R.id.lin_zhanghupay) { // 账户通支付
            new SubmitOrderTask(this, 1).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tel_charge_order_com_lanlador_framework_pay);

        Intent intent = getIntent();
        rechargeInfo = (TransferRequest) intent.getSerializableExtra("money");

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("固话/宽带充值");

        chargeTypeView = (TextView) findViewById(R.id.tvChargetype);
        carrierView = (TextView) findViewById(R.id.tvTeltype);
        denominationView = (TextView) findViewById(R.id.tvPervalue);
        telView = (TextView) findViewById(R.id.tvTel);
        shuakaPayLayout = (LinearLayout) findViewById(R.id.lin_shuakapay);
        zhanghuPayLayout = (LinearLayout) findViewById(R.id.lin_zhanghupay);

        shuakaPayLayout.setOnClickListener(this);
        zhanghuPayLayout.setOnClickListener(this);

        if (rechargeInfo != null) {
            // Any failure here closes the screen after showing an error: a non-numeric or null
            // type string, or an index outside 0 to 2. The amount and number set before the
            // failure stay visible until it closes.
            try {
                denominationView.setText(rechargeInfo.getAmount());
                telView.setText(rechargeInfo.getTelNumber());
                // For example, type1 "2" parses to index 2 and shows 宽带.
                int index1 = Integer.parseInt(rechargeInfo.getType1());
                chargeTypeView.setText(chargeTypeNames[index1]);
                int index2 = Integer.parseInt(rechargeInfo.getType2());
                carrierView.setText(carrierNames[index2]);
            } catch (Exception e) {
                UiEnv.getInstance().showMessage(this, "充值参数错误");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }
}
