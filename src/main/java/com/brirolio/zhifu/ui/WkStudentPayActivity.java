/*
 * A student payment form that checks the agreement box and a positive amount before starting
 * StudentPayTask. One click handler serves the back button, agreement checkbox, agreement link and
 * pay button. The checkbox only restyles the pay button, while the pay button checks the box again
 * on every click.
 */
package com.brirolio.zhifu.ui;

import android.os.Bundle;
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

public class WkStudentPayActivity extends ExActivity implements View.OnClickListener{

    private String logTag = "WkStudentPayActivity";


    private ImageView backButton;

    private TextView titleView;

    /**
     * Bound to the BILL_NAME view in this layout.
     */
    EditText amountInput;

    private CheckBox agreeCheckBox;

    private TextView protocolView;

    private TextView payButton;

    PayGateway apiService;

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.LEFT_BUTTON:
                finish();
                break;
            case R.id.AGREE_CHECKBOX:
                if(agreeCheckBox.isChecked()){
                    payButton.setBackgroundResource(R.drawable.button_background_org_ripple);
                }else{
                    payButton.setBackgroundResource(R.drawable.button_background_grey);
                }
                break;
            // Page 68 receives the agreement title and its URL in the bundle.
            case R.id.AGREEMENT_TEXT:
                Bundle agrementBundle = new Bundle();
                agrementBundle.putString("title", "学生付支付协议");
                agrementBundle.putString("url", AgreementUrl.URL_XUESHENGFU.getRuleUrl());
                UiEnv.getInstance().openPage(68, agrementBundle);
                break;
            case R.id.FINISH_BUTTON:
                // With the box unchecked, the click is ignored without a message.
                if(agreeCheckBox.isChecked()){
                    double amount;
                    try {
                        amount = Double.parseDouble(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // empty or malformed input counts as no amount
                        amount = 0;
                    }
                    // Example: "12.5" starts the task; "0", "-3", "" and "abc" (the last two read
                    // as 0) show the message that the amount must be greater than 0.
                    if(!(amount <= 0)){
                        new StudentPayTask(this, this).execute();
                    }else{
                        UiEnv.getInstance().showMessage(this, "支付金额需大于0");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wk_student);

        backButton = (ImageView) findViewById(R.id.LEFT_BUTTON);
        titleView = (TextView) findViewById(R.id.TITLE_TEXT);
        titleView.setText("学生付");
        // This is the only input the screen reads; no text watcher or handler is set up here.
        amountInput = (EditText) findViewById(R.id.BILL_NAME);
        backButton.setOnClickListener(this);
        payButton = (TextView) findViewById(R.id.FINISH_BUTTON);
        payButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.AGREE_CHECKBOX);
        // Checkbox clicks go through onClick, which swaps the pay button's background.
        agreeCheckBox.setOnClickListener(this);
        protocolView = (TextView) findViewById(R.id.AGREEMENT_TEXT);
        protocolView.setOnClickListener(this);

    }
}
