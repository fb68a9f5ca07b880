/*
 * Drives the personal collection screen: onCreate binds the views, selects the first pay type,
 * sets the handler and loads account details with PrsnGetFundAccountTask. The amount watcher
 * clears feeResult and schedules a debounced FeeQueryTask, and the Calculate button or a type
 * change can start one directly; the task fills feeResult and feeView. Reason and type dialogs
 * write selectedReasonIndex and selectedTypeIndex through small listener classes. Submit starts
 * PrsnGetFundPayTask only with the agreement checked, a positive amount, a non-null feeResult and
 * a chosen reason.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 个人收款
 */
public class PrsnGetFundActivity extends ExActivity implements View.OnClickListener {

    // 标题栏
    private ImageView backButton;
    private TextView titleView;
    // 账户信息
    TextView cardNoView;
    // 银行支行
    TextView branchView;
    // 户名
    TextView nameView;
    // 收款金额,手续费
    EditText amountInput;
    TextView feeView;
    // 收款类型
    TextView typeView;
    private LinearLayout typeLayout;// 选择类型
    // 收款原因
    TextView reasonView;
    private LinearLayout reasonLayout;
    // 提交,计算
    private TextView submitButton;
    private TextView calculateButton;

    // 同意协议
    private CheckBox agreeCheckBox;
    private TextView agreeButton;
    // 当前服务
    PayGateway payService;

    // 收款类型编码
    String payTypeCode;

    // 是否已经计算收款手续费
    AmountResult feeResult;

    // 手续费计算
    Runnable feeQueryRunnable = new FeeQueryRunnable(this);

    // 支付事由和收款类型的选中项
    int selectedReasonIndex = -1;
    /**
     * Starts at 0, so confirming the type dialog without tapping a row applies the first entry,
     * matching the selectPayType(0) call in onCreate.
     */
    int selectedTypeIndex = 0;
    /**
     * Positions 0 and 1 must line up with the codes chosen in selectPayType and the texts set by
     * TypeConfirmListener.
     */
    private String[] typeNames = new String[]{"批发", "零售"};

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2336 returning result 2320 reruns PrsnGetFundAccountTask, the same load
        // onCreate performs; other codes are ignored.
        switch (requestCode) {
            case 2336:
                if (resultCode == 2320) {
                    new PrsnGetFundAccountTask(this, this, R.string.loading_com_lanlador_framework_pay, R
                            .string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {

        // Branches are matched by view id and are mutually exclusive, so one click runs at most
        // one action.
        if (view.getId() == R.id.img_back) {
            finish();
        }
        // 勾选复选框
        else if (view.getId() == R.id.cbSaveUser) {
            // The checkbox only switches the submit background here; the submit branch reads
            // isChecked again on its own.
            if (agreeCheckBox.isChecked()) {
                submitButton.setBackgroundResource(R.drawable.btn_submit_stateful);
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_submit2);
            }
        }
        // 收款原因
        else if (view.getId() == R.id.lin_sub) {
            // The list opens with no row checked (-1) each time, while selectedReasonIndex keeps
            // any earlier tap until a new one.
            new AlertDialog.Builder(this).setTitle("选择支付事由").setInverseBackgroundForced(false)
                    .setSingleChoiceItems(PayConfig.categoryNames, -1, new ReasonSelectListener(this))
                    .setPositiveButton("确定", new ReasonConfirmListener(this)).setNegativeButton(
                            "取消", new ReasonCancelListener(this)).show();

        }
        // 收款类型
        else if (view.getId() == R.id.lin_type) {
            // 单选
            new AlertDialog.Builder(this).setTitle("选择收款类型").setInverseBackgroundForced(false)
                    .setSingleChoiceItems(typeNames, -1, new TypeSelectListener(this))
                    .setPositiveButton("确定", new TypeConfirmListener(this)).setNegativeButton("取消",
                            new TypeCancelListener(this)).show();
        }
        // 显示协议
        else if (view.getId() == R.id.tv_agree) {
            // Opens page 68 with the agreement title and its rule URL passed in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("title", "个人收款服务协议");
            bundle.putString("url", AgreementUrl.URL_GERENSHOUKUAN.getRuleUrl());
            UiEnv.getInstance().openPage(68, bundle);
        }

        else if (view.getId() == R.id.btnCalculate) {
            // A fee is calculated only for text that parses above zero; empty or non-numeric text
            // gets a prompt instead.
            if (amountInput.getText().toString() != null
                    && amountInput.getText().toString().length() > 0 && isPositiveAmount(amountInput.getText().toString())) {
                new FeeQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);

            } else {
                UiEnv.getInstance().showMessage(this, "请输入收款金额!!!");

            }
        }
        else if (view.getId() == R.id.btnSubmit) {
            // With the box unchecked the press does nothing and shows no message.
            if(agreeCheckBox.isChecked()){
                if (amountInput.getText().toString() != null
                        && amountInput.getText().toString().length() > 0 && isPositiveAmount(amountInput.getText().toString())) {
                    // 输入收款金额和手续费
                    if (feeResult != null) {

                        // The text checks are needed because canceling the reason dialog keeps a
                        // tapped index while reasonView may still show "请选择" or nothing.
                        if (selectedReasonIndex == -1
                                || reasonView.getText().toString().equals("请选择")
                                || reasonView.getText().toString().equals("")) {
                            UiEnv.getInstance().showMessage(this, "请选择支付事由");
                            return;

                        }else {
                            // Reached only with a positive amount, a fee from FeeQueryTask and a
                            // confirmed reason.
                            new PrsnGetFundPayTask(this, this, R.string.loading_com_lanlador_framework_pay,
                                    R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
                        }
                    } else {
                        // feeResult is null until a fee query succeeds and is reset by every
                        // amount edit, so an edited amount needs a new fee before submitting.
                        UiEnv.getInstance().showMessage(this, "请计算手续费");

                    }
                } else {
                    UiEnv.getInstance().showMessage(this, "请输入收款金额");
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.prsn_get_fund_com_lanlador_framework_pay);

        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.backButton.setOnClickListener(this);

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.titleView.setText("个人收款");


        this.cardNoView = (TextView) this.findViewById(R.id.tv_cardNo);
        this.branchView = (TextView) this.findViewById(R.id.tv_branch);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);

        this.typeView = (TextView) this.findViewById(R.id.tv_type);
        this.amountInput = (EditText) this.findViewById(R.id.ed_paymoney);
        this.feeView = (TextView) this.findViewById(R.id.tv_shouxu);

        this.typeLayout = (LinearLayout) this.findViewById(R.id.lin_type);
        this.typeLayout.setOnClickListener(this);

        this.reasonLayout = (LinearLayout) this.findViewById(R.id.lin_sub);
        this.reasonLayout.setOnClickListener(this);

        this.submitButton = (TextView) this.findViewById(R.id.btnSubmit);
        this.submitButton.setOnClickListener(this);

        this.agreeCheckBox = (CheckBox) this.findViewById(R.id.cbSaveUser);
        this.agreeCheckBox.setOnClickListener(this);
        this.calculateButton = (TextView) this.findViewById(R.id.btnCalculate);
        this.calculateButton.setOnClickListener(this);
        this.agreeButton = (TextView) this.findViewById(R.id.tv_agree);
        this.agreeButton.setOnClickListener(this);
        // The watcher posts to handler, which is assigned a few lines below; no text change
        // happens between the two in this method.
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
        this.reasonView = (TextView) this.findViewById(R.id.tv_sub);

        // Sets payTypeCode to the first code before any fee query can read it.
        this.selectPayType(selectedTypeIndex);

        // Constructed inside onCreate, so runnables the watcher posts run on that same thread and
        // can read amountInput.
        this.handler = new MessageHandler(this);
        new PrsnGetFundAccountTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
    }

    /**
     * Maps index 0 to "3021" and 1 to "3022"; any other index leaves payTypeCode unchanged and
     * starts no query. With a valid index and a positive amount, FeeQueryTask runs again because
     * it sends payTypeCode with the amount, so an old fee would not match the new type.
     */
    final void selectPayType(final int pos) {
        boolean selected = true;
        if (pos == 0) {
            this.payTypeCode = "3021";
        } else if (pos == 1) {
            this.payTypeCode = "3022";
        } else {
            selected = false;
        }

        if (selected && this.amountInput.getText().toString() != null && this.amountInput.getText().toString().length() > 0 && isPositiveAmount(this.amountInput.getText().toString())) {
            // 重算
            new FeeQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
        }
    }

    /**
     * Parses with Double.valueOf: "5" gives true, "0.00" and "-3" give false, and text such as
     * "abc" gives false instead of throwing.
     */
    private static boolean isPositiveAmount(final String text) {
        try {
            return Double.valueOf(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
