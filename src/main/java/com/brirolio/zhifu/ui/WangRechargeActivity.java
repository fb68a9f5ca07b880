/*
 * Builds the recharge form and wires each control to a listener; those listeners and tasks work
 * through the package-visible fields here. Editing the amount clears memberInfo and schedules
 * queryRunnable on handler. MemberQueryTask fills memberInfo and the fee display, and
 * RechargeClickListener reads both before submitting.
 */
package com.brirolio.zhifu.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.ui.ExActivity;

public class WangRechargeActivity extends ExActivity{

    /**
     * Built in onCreate as non-cancelable with a fixed title, and left package-visible for other
     * classes.
     */
    AlertDialog.Builder confirmDialogBuilder = null;
    private ImageView backButton;

    private LinearLayout payChannelLayout;

    private TextView payChannelView;

    EditText memberIdInput;

    private TextView calcFeeButton;

    TextView noticeView, memberNameView, feeView, confirmButton;

    EditText amountInput;

    CheckBox agreeCheckBox;

    private TextView agreementView;

    /**
     * Left unset here; MemberQueryTask fills it lazily from AppEnv's cacheStore.
     */
    PayGateway apiService;

    /**
     * Last computed fee; null means none is valid for the current amount.
     */
    AmountResult memberInfo;
    /**
     * Default code, so RechargeClickListener's channel check passes without a user choice.
     */
    String payChannelCode = "03";
    Runnable queryRunnable = new RechargeCheckRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wang_recharge);
        confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setCancelable(false);
        confirmDialogBuilder.setTitle("确认支付");
        TextView titleView = (TextView) findViewById(R.id.TITLE_TEXT);
        titleView.setText("青松社区");

        backButton = (ImageView) findViewById(R.id.LEFT_BUTTON);
        backButton.setOnClickListener(new FinishClickListener(this));

        payChannelLayout = (LinearLayout) findViewById(R.id.pay_channel_layout);
        payChannelView = (TextView) findViewById(R.id.pay_channel);
        payChannelView.setText("邮付通");
        memberIdInput = (EditText) findViewById(R.id.member_id_input);
        noticeView = (TextView) findViewById(R.id.member_id_error_tip);
        amountInput = (EditText) findViewById(R.id.recharge_amount_input);
        // memberNameView is bound to recharge_fee and feeView to member_name; the fee is written
        // into memberNameView.
        memberNameView = (TextView) findViewById(R.id.recharge_fee);
        calcFeeButton = (TextView) findViewById(R.id.calc_fee_button);
        feeView = (TextView) findViewById(R.id.member_name);
        agreeCheckBox = (CheckBox) findViewById(R.id.AGREE_CHECKBOX);
        agreementView = (TextView) findViewById(R.id.AGREEMENT_TEXT);
        agreementView.setOnClickListener(new AgreementClickListener(this));
        agreeCheckBox.setOnClickListener(new CheckBoxToggleListener(this));
        calcFeeButton.setOnClickListener(new RechargeClickListener2(this));
        amountInput.addTextChangedListener(new MemberInputWatcher(this));
        confirmButton = (TextView) findViewById(R.id.FINISH_BUTTON);
        confirmButton.setOnClickListener(new RechargeClickListener(this));
        // MemberInputWatcher posts through handler, so it must be set before the user edits the
        // amount.
        handler = new RechargeHandler(this);
    }
}
