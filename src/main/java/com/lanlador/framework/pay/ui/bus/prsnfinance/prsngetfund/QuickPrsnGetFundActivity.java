/*
 * Drives the real-time collection screen, laid out like PrsnGetFundActivity but with no type
 * choice. onCreate binds the views, attaches QuickPrsnGetFundTextWatcher to the amount, builds
 * rememberDialog from an inflated layout with two button listeners, sets the handler and loads
 * account details with QuickPrsnGetFundAccountTask. Calculate starts QuickPrsnGetFundQueryTask;
 * submit starts QuickPrsnGetFundRealtimeTask only when the agreement is checked, the amount is
 * positive, feeResult is set and a reason is chosen. feeResult, selectedReasonIndex and payService
 * are package-visible, so the helper classes in this package can reach them.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
 * 实时收款
 */
public class QuickPrsnGetFundActivity extends ExActivity implements View.OnClickListener {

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


    // 是否已经计算收款手续费
    AmountResult feeResult;

    // 手续费计算
    Runnable feeQueryRunnable = new QuickPrsnGetFundAmountCheck(this);

    // 支付事由
    int selectedReasonIndex = -1;
    // 提醒用户操作
    Dialog rememberDialog;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 2336 returning result 2320 reruns QuickPrsnGetFundAccountTask, the same
            // load onCreate performs; other codes are ignored.
            case 2336:
                if (resultCode == 2320) {
                    new QuickPrsnGetFundAccountTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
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
            // The checkbox only switches the submit background; the submit branch checks isChecked
            // again itself.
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
                    .setSingleChoiceItems(PayConfig.categoryNames, -1, new QuickPrsnGetFundReasonSelectListener(this))
                    .setPositiveButton("确定", new QuickPrsnGetFundReasonConfirmListener(this)).setNegativeButton(
                            "取消", new QuickPrsnGetFundDismissListener(this)).show();

        }
        // 显示协议
        else if (view.getId() == R.id.tv_agree) {
            // Opens page 68 with this screen's own agreement title and rule URL in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("title", "实时收款协议");
            bundle.putString("url", AgreementUrl.URL_SHISHISHOUKUAN.getRuleUrl());
            UiEnv.getInstance().openPage(68, bundle);
        }
        else if (view.getId() == R.id.btnCalculate) {
            // A fee is calculated only for text that parses above zero; empty or non-numeric text
            // gets a prompt instead.
            if (amountInput.getText().toString() != null
                    && amountInput.getText().toString().length() > 0 && isPositiveAmount(amountInput.getText().toString())) {
                new QuickPrsnGetFundQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);

            } else {
                UiEnv.getInstance().showMessage(this, "请输入收款金额!!!");

            }
        }
        else if (view.getId() == R.id.btnSubmit) {
            // An unchecked box leads to the prompt at the end of this branch rather than being
            // ignored.
            if (agreeCheckBox.isChecked()) {

                if (amountInput.getText().toString() != null
                        && amountInput.getText().toString().length() > 0 && isPositiveAmount(amountInput.getText().toString())) {

                    // feeResult must have been set by a fee query before submission can go on.
                    if (feeResult != null) {

                        // Canceling the reason dialog can leave a tapped index while reasonView
                        // still shows "请选择" or nothing, so the text is checked too.
                        if (selectedReasonIndex == -1
                                || reasonView.getText().toString().equals("请选择")
                                || reasonView.getText().toString().equals("")) {
                            UiEnv.getInstance().showMessage(this, "请选择支付事由");
                            return;

                        } else {
                            // Reached only with a positive amount, a fee result and a confirmed
                            // reason.
                            new QuickPrsnGetFundRealtimeTask(this, this, R.string.loading_com_lanlador_framework_pay,
                                    R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
                        }
                    } else {
                        UiEnv.getInstance().showMessage(this, "请计算手续费");

                    }
                } else {
                    UiEnv.getInstance().showMessage(this, "请输入收款金额");

                }
            } else {
                UiEnv.getInstance().showMessage(this, "请阅读服务协议并勾选");

            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quick_prsn_get_fund_com_lanlador_framework_pay);

        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.backButton.setOnClickListener(this);

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.titleView.setText("实时收款");
        this.cardNoView = (TextView) this.findViewById(R.id.tv_cardNo);
        this.branchView = (TextView) this.findViewById(R.id.tv_branch);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.amountInput = (EditText) this.findViewById(R.id.ed_paymoney);
        this.feeView = (TextView) this.findViewById(R.id.tv_shouxu);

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

        this.amountInput.addTextChangedListener(new QuickPrsnGetFundTextWatcher(this));
        this.reasonView = (TextView) this.findViewById(R.id.tv_sub);

        // Inflated with a null parent, so the dialog's content view supplies the layout
        // parameters; each of its two buttons gets its own listener.
        View view = LayoutInflater.from(this).inflate(R.layout.tip_remember_vaildcard_com_lanlador_framework_pay, null);
        view.findViewById(R.id.btn_remember).setOnClickListener(new QuickPrsnGetFundHideListener(this));
        view.findViewById(R.id.btn_not_remember).setOnClickListener(new QuickPrsnGetFundCancelListener(this));
        // Built once with the transparent style and made cancelable; this method does not show it.
        this.rememberDialog = new Dialog(this, R.style.Transparent_com_lanlador_framework);
        this.rememberDialog.setContentView(view);
        this.rememberDialog.setCancelable(true);

        // Constructed inside onCreate, so runnables posted to it run on that same thread.
        this.handler = new QuickPrsnGetFundHandler(this);

        // Runs last, after every view it may update has been bound.
        new QuickPrsnGetFundAccountTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from staying attached to the destroyed activity;
        // the null check covers a destroy before onCreate assigned it.
        if (this.rememberDialog != null) {
            this.rememberDialog.dismiss();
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
