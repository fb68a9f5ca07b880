/*
 * Screen for transferring funds to another member: the user enters an account id and an amount,
 * picks a payment reason from PayConfig.categoryNames, accepts an agreement and asks for the fee.
 * Each listener class in this package holds the activity and reads or writes its package-private
 * fields, which are the shared state between them. For example, AmountChangeWatcher clears
 * feeResult and the fee views, and delayedFeeTask, posted on handler, later starts a FeeQueryTask.
 * A BalanceQueryTask starts in onCreate and again after some pages return.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.ui.ExActivity;

public class AccountTransferActivity extends ExActivity {
    EditText accountIdEdit;
    CheckBox agreeCheckBox;
    private TextView agreeText;
    private ImageView backImage;
    TextView balanceText;
    private TextView calculateButton;
    AccountDetail accountInfo;
    TextView feeText;
    AmountResult feeResult;
    TextView invalidText;
    /**
     * Created in onCreate, made non-cancelable and given its title there; showReasonDialog builds
     * its own separate builder.
     */
    AlertDialog.Builder dialogBuilder = null;
    String reason;
    /**
     * -1 means no reason is chosen. ReasonChoiceListener sets it to the tapped index, and
     * ReasonConfirmListener refuses to confirm while it is still -1.
     */
    int selectedReason = -1;
    TextView reasonText;
    private LinearLayout reasonLayout;
    PayGateway paymentInfo;
    /**
     * A single shared instance, so handler.removeCallbacks can cancel a pending fee query before a
     * new one is posted.
     */
    Runnable delayedFeeTask = new DelayedFeeTask(this);
    EditText amountEdit;
    TextView totalText;
    TextView submitButton;

    /**
     * The list starts with nothing checked (index -1), so the user must tap an item before
     * confirming. A new dialog is built on every call.
     */
    static void showReasonDialog(AccountTransferActivity activity) {
        new AlertDialog.Builder(activity).setTitle("选择支付事由").setInverseBackgroundForced(false).setSingleChoiceItems(PayConfig.categoryNames, -1, new ReasonChoiceListener(activity)).setPositiveButton("确定", new ReasonConfirmListener(activity)).setNegativeButton("取消", new ReasonCancelListener(activity)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_transfer_com_lanlador_framework_pay);
        ((TextView) findViewById(R.id.tv_title)).setText("会员转账");
        this.backImage = (ImageView) findViewById(R.id.img_back);
        this.backImage.setOnClickListener(new BackClickListener(this));
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.setTitle("确认支付");
        this.balanceText = (TextView) findViewById(R.id.tvAccountBalance);
        this.accountIdEdit = (EditText) findViewById(R.id.ed_accountID);
        this.reasonText = (TextView) findViewById(R.id.tv_sub);
        this.reasonLayout = (LinearLayout) findViewById(R.id.lin_sub);
        this.reasonLayout.setOnClickListener(new ReasonClickListener(this));
        this.accountIdEdit.addTextChangedListener(new InvalidHideWatcher(this));
        this.amountEdit = (EditText) findViewById(R.id.pay_price);
        this.amountEdit.addTextChangedListener(new AmountChangeWatcher(this));
        this.totalText = (TextView) findViewById(R.id.tv_allPrice);
        this.feeText = (TextView) findViewById(R.id.tvShouxufei);
        this.calculateButton = (TextView) findViewById(R.id.btnCalculate);
        this.invalidText = (TextView) findViewById(R.id.tv_Invalid);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);
        this.agreeText = (TextView) findViewById(R.id.tv_agree);
        this.agreeText.setOnClickListener(new AgreementClickListener(this));
        this.agreeCheckBox.setOnClickListener(new AgreeCheckListener(this));
        this.calculateButton.setOnClickListener(new TransferClickListener(this));
        this.submitButton = (TextView) findViewById(R.id.btnSubmit);
        this.submitButton.setOnClickListener(new TransferSubmitListener(this));
        // AmountChangeWatcher and TransferClickListener post and cancel delayedFeeTask through
        // this handler.
        this.handler = new TransferHandler(this);
        new BalanceQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2336 reruns the query only when the result code is 2320, request 819 reruns it
        // whatever the result, and other requests do nothing here.
        if (requestCode == 2336) {
            if (resultCode == 2320) {
                new BalanceQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
            }
        } else if (requestCode == 819) {
            new BalanceQueryTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
        }
    }
}
