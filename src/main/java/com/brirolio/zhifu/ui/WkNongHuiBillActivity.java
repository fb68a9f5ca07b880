/*
 * A bill-payment form where the user types a bill number and the name and amount fields are
 * read-only. One click handler serves the back button, agreement checkbox, agreement link and
 * confirm button. Typing a bill number triggers BillAmountWatcher. Confirm starts
 * WkNongHuiBillPayTask only after the agreement is accepted, a bill number is present, the balance
 * view is hidden and the name field holds text.
 */
package com.brirolio.zhifu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

public class WkNongHuiBillActivity extends ExActivity implements View.OnClickListener{

    private String logTag = "WkNongHuiBillActivity";


    private ImageView backButton;

    private TextView titleView;

    EditText receiptNoInput;

    EditText receiptNameInput;

    EditText receiptAmountInput;

    TextView balanceView;

    private CheckBox agreeCheckBox;

    private TextView protocolView;

    private TextView confirmButton;

    PayGateway apiService;

    Runnable queryRunnable = new BillSubmitRunnable(this);

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.LEFT_BUTTON:
                finish();
                break;
            // This only changes how the confirm button looks; confirm checks the box again on each
            // click.
            case R.id.AGREE_CHECKBOX:
                if(agreeCheckBox.isChecked()){
                    confirmButton.setBackgroundResource(R.drawable.button_background_org_ripple);
                }else{
                    confirmButton.setBackgroundResource(R.drawable.button_background_grey);
                }
                break;
            // Page 68 receives the agreement title and its URL in the bundle.
            case R.id.AGREEMENT_TEXT:
                Bundle agrementBundle = new Bundle();
                agrementBundle.putString("title", "农惠账单支付协议");
                agrementBundle.putString("url", AgreementUrl.URL_NONGHUIZHANGDAN.getRuleUrl());
                UiEnv.getInstance().openPage(68, agrementBundle);
                break;
            case R.id.FINISH_BUTTON:
                // With the box unchecked, confirm does nothing and shows no message.
                if(agreeCheckBox.isChecked()){
                    if(receiptNoInput.getText().toString() != null && receiptNoInput.getText().toString().length() > 0){
                        // Passes only when balanceView is not VISIBLE and the name field has text.
                        // For example, a bill number with an empty name, or with balanceView
                        // shown, gets the invalid-bill message.
                        if(!(balanceView.getVisibility() == View.VISIBLE || receiptNameInput.getText().toString().length() == 0)){
                            new WkNongHuiBillPayTask(this, this).execute();
                        }else{
                            UiEnv.getInstance().showMessage(this,
                                    "农惠账单号无效");
                        }
                    }else{
                        UiEnv.getInstance().showMessage(this,
                                "请输入农惠账单号");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wk_nh_bill);

        backButton = (ImageView) findViewById(R.id.LEFT_BUTTON);
        titleView = (TextView) findViewById(R.id.TITLE_TEXT);
        titleView.setText("农惠账单支付");
        receiptNoInput = (EditText) findViewById(R.id.BILL_NO);
        receiptNameInput = (EditText) findViewById(R.id.BILL_NAME);
        receiptAmountInput = (EditText) findViewById(R.id.BILL_AMOUNT);
        // Disabled so the user cannot type in them; confirm still requires the name field to be
        // non-empty.
        receiptNameInput.setEnabled(false);
        receiptAmountInput.setEnabled(false);
        backButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.FINISH_BUTTON);
        confirmButton.setOnClickListener(this);
        balanceView = (TextView) findViewById(R.id.member_name);
        agreeCheckBox = (CheckBox) findViewById(R.id.AGREE_CHECKBOX);
        agreeCheckBox.setOnClickListener(this);
        protocolView = (TextView) findViewById(R.id.AGREEMENT_TEXT);
        protocolView.setOnClickListener(this);

        receiptNoInput.addTextChangedListener(new BillAmountWatcher(this));

        // Created on the main thread in onCreate, so it posts to the UI looper.
        handler = new Handler();
    }
}
