/*
 * Collects a bank transfer: a payee card number entered twice, a payee name, a second name field,
 * an amount, two phone numbers and an ID number. Card-read, bank and saved-payee pages return
 * their results through onActivityResult. Tapping next with the save box checked validates the
 * fields in a fixed order and copies each accepted value into orderInfo. It then saves the payee
 * through SqlitePayStore and opens page 47 with the total and that BankCardInfo. The step stops
 * while feeResult is null. A card read held in cardInfo changes the card-number comparison.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lanlador.framework.pay.core.BranchType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.regex.Pattern;

public class SuperBankcardTransferActivity extends ExActivity implements View.OnClickListener
{
    private LinearLayout quickCardLayout;
    private EditText cardNumberInput, cardNumberConfirmInput, payeeNameInput, payeeBankInput, idCardInput;
    EditText paymentAmountInput;
    private EditText phoneInput, phoneConfirmInput;
    private CheckBox saveUserCheckBox;    // 记住该用户
    private LinearLayout nextLayout;
    private SqlitePayStore orderManager;

    private TextView titleView;
    private ImageView backButton;
    TextView feeView, buyView;     //手续费
    private TextView bankNameButton, selectBankView, agreeView, calculateButton;
    TextView allPriceView;

    /**
     * Holds the card from the request-274 result. It is assigned even when its masked PAN is too
     * short, and access$2200 clears it.
     */
    EncryptedCardData cardInfo;
    /**
     * Created in onCreate, replaced by a saved payee on request 819 and filled by the next-step
     * checks. Each setter runs as soon as its check passes, so a later failure leaves the earlier
     * fields already updated.
     */
    private BankCardInfo orderInfo;
    /**
     * The next step refuses to continue while this is null.
     */
    AmountResult feeResult;// 计算手续费返回的信息

    Runnable delayedFetchTask = new AmountParseRunnable(this);

    /**
     * Static helper that sets the given activity's cardInfo to null, so the next step falls back
     * to comparing the two typed card numbers.
     */
    static void access$2200(SuperBankcardTransferActivity activity)
    {
        activity.cardInfo = null;
    }

    /**
     * Returns true only when the text parses as a double above zero; unparsable text such as "."
     * gives false instead of throwing. Double.valueOf also accepts surrounding spaces and
     * exponents, so " 1e3 " counts as 1000.
     */
    private static boolean isPositiveAmount(String text)
    {
        try {
            return Double.valueOf(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 点击事件
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.lin_btnshuakaquhao) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            // Opens page 35 with type 3; the card comes back on request 274 in onActivityResult.
            UiEnv.getInstance().openPageForResult(35, bundle, 274);
        } else if (view.getId() == R.id.cbSaveUser) {
            // The checkbox only swaps the next button's background here; the real gate is the
            // isChecked test in the next branch.
            if (saveUserCheckBox.isChecked()) {
                nextLayout.setBackgroundResource(R.drawable.btn_submit_stateful);
            } else {
                nextLayout.setBackgroundResource(R.drawable.btn_submit2);
            }
        } else if (view.getId() == R.id.tv_bankname) {
            UiEnv.getInstance().openPageForResult(69, null, 785);
        } else if (view.getId() == R.id.btnCalculate) {   //计算
            // Empty, unparsable or non-positive amounts such as "0" or "-5" get a prompt. "12.5"
            // passes, and the branch then ends with no further work.
            if (paymentAmountInput.getText().toString() == null || paymentAmountInput.getText().toString().length() <= 0 || !isPositiveAmount(paymentAmountInput.getText().toString())) {
                UiEnv.getInstance().showMessage(this, "请输入转账金额!!!");
                return;
            }
        } else if (view.getId() == R.id.lin_next) {    //下一步
            // Validation, saving and navigation all run only while the save box is checked; when
            // it is unchecked, the tap is ignored.
            if (saveUserCheckBox.isChecked()) {

                // The space checks run only on non-blank fields, so "6222 0000" is rejected while
                // empty input goes on to the match checks below.
                if (!cardNumberInput.getText().toString().trim().equals(""))
                {

                    if (cardNumberInput.getText().toString().indexOf(" ") >= 0)
                    {
                        UiEnv.getInstance().showMessage(this, "银行卡卡号不能有空格");
                        return;
                    }
                }
                if (!cardNumberConfirmInput.getText().toString().trim().equals(""))
                {

                    if (cardNumberConfirmInput.getText().toString().indexOf(" ") >= 0)
                    {
                        UiEnv.getInstance().showMessage(this, "银行卡卡号不能有空格");
                        return;
                    }
                }

                // With a card read whose masked PAN is longer than 10 characters, the confirmation
                // field must equal that PAN exactly and the first field is not compared. Otherwise
                // both typed fields must match after trimming, and the confirmation field's text
                // is what gets stored.
                if (cardInfo != null
                        && cardInfo.getMaskedPan() != null && cardInfo.getMaskedPan().length() > 10)
                {
                    if (!cardInfo.getMaskedPan().equals(cardNumberConfirmInput.getText().toString().trim()))
                    {
                        UiEnv.getInstance().showMessage(this, "两次输入的卡号不匹配", "");
                        return;
                    }
                } else {
                    if (cardNumberConfirmInput.getText().toString().trim().equals("")) {
                        UiEnv.getInstance().showMessage(this, "请输入收款方卡号", "");
                        return;
                    }

                    if (!cardNumberInput.getText().toString().trim().equals(cardNumberConfirmInput.getText().toString()
                            .trim()))
                    {
                        UiEnv.getInstance().showMessage(this, "两次输入的卡号不匹配", "");
                        return;
                    }
                }


                orderInfo.setCardNumber(cardNumberConfirmInput.getText().toString()
                        .trim());
                if (payeeNameInput.getText().toString().trim().equals("")) {
                    UiEnv.getInstance().showMessage(this, "请填写收款方户名", "");
                    return;
                } else {
                    //判断输入的字符是否为，中文，大小写字母，英文点
                    if (!Pattern.matches("[\u4E00-\u9FA5_a-zA-Z.]+", payeeNameInput.getText().toString().trim()))
                    {

                        UiEnv.getInstance().showMessage(this, "户名只能输入中文、大小写字母、英文\".\"", "");
                        return;
                    }
                    orderInfo.setShoukname(payeeNameInput.getText()
                            .toString().trim());
                }

                // The second name field follows the same non-blank and character rules and is
                // stored through setFkname.
                if (payeeBankInput.getText().toString().trim().equals("")) {
                    UiEnv.getInstance().showMessage(this, "请填写收款方户名", "");
                    return;
                } else {
                    //判断输入的字符是否为，中文，大小写字母，英文点
                    if (!Pattern.matches("[\u4E00-\u9FA5_a-zA-Z.]+", payeeBankInput.getText().toString().trim()))
                    {

                        UiEnv.getInstance().showMessage(this, "户名只能输入中文、大小写字母、英文\".\"", "");
                        return;
                    }
                }

                orderInfo.setFkname(payeeBankInput.getText().toString()
                        .trim());
                // The amount must be non-empty and positive before the limit and fee checks below
                // run.
                if (paymentAmountInput.getText().toString() != null
                        && paymentAmountInput.getText().toString().length() > 0) {
                    if (!isPositiveAmount(paymentAmountInput.getText().toString())) {
                        UiEnv.getInstance().showMessage(this, "请填写付款金额");
                        return;
                    }
                } else {
                    UiEnv.getInstance().showMessage(this, "请填写付款金额");
                    return;
                }
                // The amount is parsed again as a float for the cap: "50000" passes and "50000.01"
                // is refused.
                if (Float.valueOf(paymentAmountInput.getText().toString()) > 50000) {
                    UiEnv.getInstance().showMessage(this, "转账汇款金额不能超过5万");
                    return;
                }
                // The fee check comes after the amount checks, so amount errors are reported
                // first.
                if (feeResult == null) {
                    UiEnv.getInstance().showMessage(this, "请计算手续费");
                    return;
                }
                orderInfo.setSwapMoney(Float.valueOf(paymentAmountInput.getText().toString()));
                // Only the length is checked: any 11 characters pass after trimming, while 10 or
                // 12 fail. The second phone field below follows the same rule.
                if (phoneInput.getText().toString().trim().length() != 11) {
                    UiEnv.getInstance().showMessage(this, "手机号码格式不正确", "");
                    return;
                } else {
                    orderInfo.setTel(phoneInput.getText().toString()
                            .trim());
                }

                if (phoneConfirmInput.getText().toString().trim().length() != 11) {
                    UiEnv.getInstance().showMessage(this, "手机号码格式不正确", "");
                    return;
                } else {
                    orderInfo.setFktel(phoneConfirmInput.getText().toString()
                            .trim());
                }

                // ID numbers must be 15 or 18 characters after trimming; 17 is refused.
                if (idCardInput.getText().toString().trim().length() != 15 && idCardInput.getText().toString().trim().length() != 18) {
                    UiEnv.getInstance().showMessage(this, "身份证格式不正确", "");
                    return;
                } else {
                    orderInfo.setIdCard(idCardInput.getText().toString().trim());
                }
                // The payee is saved before the page opens. allmoney carries allPriceView's text
                // exactly as displayed, and the keys match those the order screens read.
                orderManager.saveHkPerson(orderInfo);
                Bundle bundle = new Bundle();
                bundle.putString("allmoney", allPriceView.getText().toString());
                bundle.putSerializable("cardinfo", orderInfo);
                UiEnv.getInstance().openPage(47, bundle);
            }
        } else if (view.getId() == R.id.tv_buy) { //常用收款方
            Bundle bundle = new Bundle();
            // The current payee is sent under "zzhk"; the request-819 result returns a
            // BankCardInfo under the same key.
            if (orderInfo != null) {
                bundle.putSerializable("zzhk", orderInfo);
            }
            bundle.putInt("flag_type_brach", BranchType.TYPE_NOT_BRACH.getCode());
            UiEnv.getInstance().openPageForResult(48, bundle, 819);
        } else if (view.getId() == R.id.tv_agree) {     //转账服务协议
            Bundle bundle = new Bundle();
            bundle.putString("title", "转账服务协议");
            // The agreement page gets a fixed title and the URL from AgreementUrl.URL_CJZZ.
            bundle.putString("url", AgreementUrl.URL_CJZZ.getRuleUrl());
            UiEnv.getInstance().openPage(68, bundle);
        } else if(view.getId() == 0) {
            
            AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
            dialog.setIcon(R.drawable.ic_launcher); 
            dialog.setTitle("请选择消费类型"); 
            
            final String[] strings = {
                    "押金",
                    "通行费",
                    "服务费"
            };
            DialogInterface.OnClickListener listener = new ConsumeTypeClickListener(strings);
            dialog.setItems(strings, listener); 
            dialog.show(); 
            
        }
    }
    
    // 消费类型对话框监听器
    class ConsumeTypeClickListener implements DialogInterface.OnClickListener
    {
        /**
         * This is the same array passed to setItems, so the dialog's which index selects the
         * tapped label.
         */
        private String[] strings;
        
        public ConsumeTypeClickListener(final String[] strings)
        {
            this.strings = strings;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            String check000 =  strings[which];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superbankcard_transfer_com_lanlador_framework_pay);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("转账汇款");
        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setText("常用收款方");
        buyView.setOnClickListener(this);
        buyView.setVisibility(View.VISIBLE);
        feeView = (TextView) findViewById(R.id.tv_shouxu);       //手续费
        quickCardLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
        quickCardLayout.setOnClickListener(this);
        cardNumberInput = (EditText) findViewById(R.id.ed_cardofnumber_1);   // 银行卡卡号
        cardNumberConfirmInput = (EditText) findViewById(R.id.ed_cardofnumber_2);

        payeeNameInput = (EditText) findViewById(R.id.ed_name);  //收方户名
        payeeBankInput = (EditText) findViewById(R.id.ed_fkname);

        paymentAmountInput = (EditText) findViewById(R.id.ed_paymoney);    // 付款金额
        saveUserCheckBox = (CheckBox) findViewById(R.id.cbSaveUser);         //记录该用户

        idCardInput = (EditText) findViewById(R.id.ed_fkIdCard);
        saveUserCheckBox.setOnClickListener(this);
        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        nextLayout.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.ed_tel);
        phoneConfirmInput = (EditText) findViewById(R.id.ed_fktel);
        selectBankView = (TextView) findViewById(R.id.tv_selectbank);       //select bank
        bankNameButton = (TextView) findViewById(R.id.tv_bankname);     //选择银行
        bankNameButton.setOnClickListener(this);
        calculateButton = (TextView) findViewById(R.id.btnCalculate);
        calculateButton.setOnClickListener(this);          //计算
        allPriceView = (TextView) findViewById(R.id.tv_allPrice);     //总共的金额

        buyView.setOnTouchListener(new TouchColorListener(this));   // 触摸监听器
        agreeView = (TextView) findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(this);

        // Watchers go on the first card field and the amount field only; the confirmation field
        // has none.
        cardNumberInput.addTextChangedListener(new EmptyInputWatcher(this));   //卡号输入框监听
        paymentAmountInput.addTextChangedListener(new AmountChangeWatcher(this));        // 付款金额

        // The store and an empty payee record exist before any click, so the next branch can fill
        // orderInfo without a null check.
        orderManager = new SqlitePayStore(this);
        orderInfo = new BankCardInfo();
        handler = new ActivityHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request acts only on result code 273; any other result leaves the form unchanged.
        if (requestCode == 274) {
            if (resultCode == 273) {
                // cardInfo is assigned before the check, so a short PAN still stays in cardInfo.
                // The next step then re-checks the length and falls back to the typed comparison.
                cardInfo = (EncryptedCardData) data.getSerializableExtra("cardinfo");
                if (cardInfo ==null || cardInfo.getMaskedPan()==null || cardInfo.getMaskedPan().length() <= 10)
                {
                    return;
                }
                // The first field shows the PAN as transformed by FlightUtils.cutMiddle, not the
                // raw PAN kept in cardInfo.
                cardNumberInput.setText(FlightUtils.cutMiddle(cardInfo.getMaskedPan()));
            }
        }
        else if (requestCode == 819) {
            if (resultCode == 273) {
                // The saved payee replaces orderInfo entirely and fills both card fields with the
                // same number, so the typed comparison passes unless the user edits them.
                orderInfo = (BankCardInfo) data.getSerializableExtra("zzhk");
                cardNumberInput.setText(orderInfo.getCardNumber());
                cardNumberConfirmInput.setText(orderInfo.getCardNumber());
                payeeNameInput.setText(orderInfo.getShoukname());
                // The branch and phone are copied only when present; otherwise those fields keep
                // their earlier text.
                if (orderInfo.getBranch() != null) {
                    selectBankView.setText(orderInfo.getBranch().toString());
                }
                if (orderInfo.getTel() != null) {
                    phoneInput.setText(orderInfo.getTel().toString());
                }
            }
        } else if (requestCode == 785) {
            if (resultCode == 273) {
                String _binid = data.getStringExtra("_binid");
                selectBankView.setText(_binid);
            }
        }

    }

}
