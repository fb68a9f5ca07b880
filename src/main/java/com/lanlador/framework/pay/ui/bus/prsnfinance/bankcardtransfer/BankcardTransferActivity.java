/*
 * Collects and checks a bank-card transfer order, then saves the payee and opens the confirmation
 * page 47. The payee card can come from a card-read page (request 274), from the saved-payee page
 * (request 819) or from typing it twice. The bank branch comes from the bank page (request 785).
 * The fee is fetched by AmountQueryTask from the calculate button, and submission is refused until
 * feeCalculator is set. Next runs its checks only while the agreement checkbox is ticked. Each
 * passing check writes its field into the one transferInfo object, which is then stored through
 * SqlitePayStore and passed on.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.BranchType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.IdCardValidator;

import java.util.regex.Pattern;

public class BankcardTransferActivity extends ExActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backView;
    private LinearLayout swipeCardLayout;
    private EditText cardNumberEdit, confirmCardEdit, nameEdit, idCardEdit, phoneEdit;
    private TextView bankNameView, bankSelectView, agreeView;
    private LinearLayout nextLayout;

    private CheckBox saveUserBox;
    /**
     * Set only by a card read; when it holds a masked PAN longer than 10 characters, the confirm
     * field must equal that PAN.
     */
    EncryptedCardData cardInfo;
    /**
     * Created empty in onCreate and replaced by a saved payee from request 819, so onClick can
     * call its setters without a null check.
     */
    private BankCardInfo transferInfo;
    private SqlitePayStore transferHelper;
    EditText amountEdit;
    TextView feeView, buyView;

    private TextView calculateView;
    /**
     * Submission on next is refused while this is null.
     */
    AmountResult feeCalculator;
    TextView allPriceView;

    PayGateway service;

    Runnable hideRunnable = new AmountFetchRunnable(this);

    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A card read whose masked PAN is longer than 10 characters fills the first card field in
        // cutMiddle form. The confirm field is left for the user to type the full number.
        if (requestCode == 274) {
            if (resultCode == 273) {
                cardInfo = (EncryptedCardData) intent
                        .getSerializableExtra("cardinfo");
                if (cardInfo != null && cardInfo.getMaskedPan() != null && cardInfo.getMaskedPan().length() > 10) {
                    cardNumberEdit.setText(FlightUtils.cutMiddle(cardInfo
                            .getMaskedPan()));
                }
            }
        } else if (requestCode == 819) {
            // A chosen saved payee fills both card fields, the name and, if present, the branch
            // and the phone. The ID card field is not filled.
            if (resultCode == 273) {
                transferInfo = (BankCardInfo) intent
                        .getSerializableExtra("zzhk");
                cardNumberEdit.setText(transferInfo.getCardNumber());
                confirmCardEdit.setText(transferInfo.getCardNumber());
                nameEdit.setText(transferInfo.getShoukname());
                if (transferInfo.getBranch() != null) {
                    bankSelectView.setText(transferInfo.getBranch().toString());
                }
                if (transferInfo.getTel() != null) {
                    phoneEdit.setText(transferInfo.getTel().toString());
                }
            }
        } else if (requestCode == 785) {
            // The bank page returns the chosen name under "_binid".
            if (resultCode == 273) {
                String name = intent.getStringExtra("_binid");
                bankSelectView.setText(name);
            }
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        Bundle data;
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.lin_btnshuakaquhao) {
            data = new Bundle();
            data.putInt("type", 3);
            UiEnv.getInstance().openPageForResult(35, data, 274);
        } else if (v.getId() == R.id.cbSaveUser) {
            // The checkbox only changes the next button's background here; the check on next is
            // what actually blocks submission.
            if (saveUserBox.isChecked()) {
                nextLayout
                        .setBackgroundResource(R.drawable.btn_submit_stateful);
            } else {
                nextLayout.setBackgroundResource(R.drawable.btn_submit2);
            }
        } else if (v.getId() == R.id.tv_bankname) {
            UiEnv.getInstance().openPageForResult(69, null, 785);
        } else if (v.getId() == R.id.btnCalculate) {

            // The fee is queried only for a positive amount. Text that is not a number counts as
            // zero.
            if (amountEdit.getText().toString() != null && amountEdit.getText().toString().length() > 0 && parseAmount(amountEdit.getText().toString()) > 0) {

                new AmountQueryTask(this,
                		this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
            } else {
                UiEnv.getInstance().showMessage(this,"请输入转账金额!!!");
            }
        } else if (v.getId() == R.id.lin_next) {
            // While the box is unticked, next does nothing and shows no message.
            if (saveUserBox.isChecked()) {

                if (bankSelectView.getText().toString() == null || bankSelectView.getText().toString().equals("")) {
                    UiEnv.getInstance().showMessage(this,"请填写或选择收款开户行");
                    return;
                }
                // Setters run as soon as each check passes, so a later failed check leaves the
                // earlier fields already updated on transferInfo.
                transferInfo.setBranch(bankSelectView.getText().toString());

                // Any space inside a non-blank card field is refused; for example "6222 0000"
                // fails.
                if (!cardNumberEdit.getText().toString().trim().equals("") && cardNumberEdit.getText().toString().indexOf(" ") >= 0) {
                    UiEnv.getInstance().showMessage(this,"银行卡卡号不能有空格");
                    return;
                }
                if (!confirmCardEdit.getText().toString().trim().equals("") && confirmCardEdit.getText().toString().indexOf(" ") >= 0) {
                    UiEnv.getInstance().showMessage(this,"银行卡卡号不能有空格");
                    return;
                }
                // With a swiped card, the swiped PAN is the value being checked, so the first
                // field (which shows the cutMiddle form) is not compared.
                if (cardInfo != null && cardInfo.getMaskedPan() != null && cardInfo.getMaskedPan().length() > 10) {
                    if (!cardInfo.getMaskedPan().equals(
                            confirmCardEdit.getText().toString().trim())) {
                        UiEnv.getInstance().showMessage(this,
                                "两次输入的卡号不匹配", new Object[]{""});
                        return;
                    }
                } else {
                    if (confirmCardEdit.getText().toString().trim().equals("")) {
                        UiEnv.getInstance().showMessage(this,
                                "请输入收款方卡号", new Object[]{""});
                        return;
                    }
                    if (!cardNumberEdit.getText().toString().trim().equals(confirmCardEdit.getText().toString().trim())) {
                        UiEnv.getInstance().showMessage(this,
                                "两次输入的卡号不匹配", new Object[]{""});
                        return;
                    }
                }
                transferInfo
                        .setCardNumber(confirmCardEdit.getText().toString().trim());
                if (!nameEdit.getText().toString().trim().equals("")) {
                    // One or more Chinese characters in the range U+4E00 to U+9FA5, ASCII letters,
                    // underscores or dots; for example "Li.Wei" passes and "Li Wei" fails on the
                    // space.
                    String regex = "[\u4e00-\u9FA5_a-zA-Z.]+";
                    if (!Pattern.matches(regex,
                            nameEdit.getText().toString().trim())) {
                        UiEnv.getInstance().showMessage(this,
                                "户名只能输入中文、大小写字母、英文\".\"", new Object[]{""});
                        return;
                    }
                } else {
                    UiEnv.getInstance().showMessage(this,
                            "请填写收款方户名", new Object[]{""});
                    return;
                }
                transferInfo.setShoukname(nameEdit.getText().toString().trim());

                // parseAmount makes non-numeric text count as 0, so it is refused here in the same
                // way as an empty or zero amount.
                if (amountEdit.getText().toString() == null || amountEdit.getText().toString().length() <= 0 || !(parseAmount(amountEdit.getText().toString()) > 0)) {
                    UiEnv.getInstance().showMessage(this, "请填写付款金额");
                    return;
                }


                // The limit is inclusive: "50000" passes and "50000.01" is refused.
                if (Float.valueOf(amountEdit.getText().toString()) > 50000) {
                    UiEnv.getInstance().showMessage(this, "转账汇款金额不能超过5万");
                    return;
                }

                if (feeCalculator == null) {
                    UiEnv.getInstance().showMessage(this, "请计算手续费");
                    return;
                }

                transferInfo.setSwapMoney(Float.valueOf(amountEdit.getText().toString()));

                // Only the trimmed length is checked; any 11 characters pass.
                if (phoneEdit.getText().toString().trim()
                        .length() != 11) {
                    UiEnv.getInstance().showMessage(this,
                            "手机号码格式不正确", new Object[]{""});
                    return;
                }
                transferInfo.setTel(phoneEdit.getText()
                        .toString().trim());

                // The trimmed text is validated, but the untrimmed text is what gets stored.
                if (idCardEdit.getText().toString().length() == 0 || !IdCardValidator.isValid(idCardEdit
                        .getText().toString().trim())) {
                    UiEnv.getInstance().showMessage(this,
                            "身份证号码不正确");
                    return;
                }
                transferInfo.setIdCard(idCardEdit.getText().toString());
                // The payee is saved before page 47 opens, with the text shown in allPriceView
                // sent as "allmoney".
                transferHelper.saveHkPerson(transferInfo);
                data = new Bundle();
                data.putString("allmoney",
                        allPriceView.getText().toString());
                data.putSerializable("cardinfo", transferInfo);
                UiEnv.getInstance().openPage(47, data);
            }
        } else if (v.getId() == R.id.tv_buy) {
            Bundle param = new Bundle();
            // The current payee, if there is one, is passed along with the branch flag, and the
            // choice comes back under request 819.
            if (transferInfo != null)
                param.putSerializable("zzhk", transferInfo);
            param.putInt("flag_type_brach", BranchType.TYPE_HAVE_BRACH.getCode());
            UiEnv.getInstance().openPageForResult(48, param, 819);
        } else if (v.getId() == R.id.tv_agree) {
            Bundle b = new Bundle();
            b.putString("title", "转账汇款服务协议");
            b.putString("url", AgreementUrl.URL_ZZHK.getRuleUrl());
            UiEnv.getInstance().openPage(68, b);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_transfer_com_lanlador_framework_pay);
        backView = (ImageView) findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(this.getResources().getString(R.string.zzhk_com_lanlador_framework_pay));

        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setText("常用收款方");
        buyView.setOnClickListener(this);
        buyView.setVisibility(View.VISIBLE);

        feeView = (TextView) findViewById(R.id.tv_shouxu);

        swipeCardLayout = (LinearLayout) findViewById(R.id.lin_btnshuakaquhao);
        swipeCardLayout.setOnClickListener(this);
        cardNumberEdit = (EditText) findViewById(R.id.ed_cardofnumber_1);
        confirmCardEdit = (EditText) findViewById(R.id.ed_cardofnumber_2);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        amountEdit = (EditText) findViewById(R.id.ed_paymoney);

        idCardEdit = (EditText) findViewById(R.id.ed_idcard);
        idCardEdit.setOnClickListener(this);

        saveUserBox = (CheckBox) findViewById(R.id.cbSaveUser);
        saveUserBox.setOnClickListener(this);
        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        nextLayout.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.ed_tel);
        bankSelectView = (TextView) findViewById(R.id.tv_selectbank);
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        bankNameView.setOnClickListener(this);

        calculateView = (TextView) findViewById(R.id.btnCalculate);
        calculateView.setOnClickListener(this);

        allPriceView = (TextView) findViewById(R.id.tv_allPrice);
        buyView.setOnTouchListener(new PressColorTouchListener(this));

        agreeView = (TextView) findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(this);

        // The card-number field and the amount field each get their own text watcher; the amount
        // field uses ResetOnChangeWatcher.
        cardNumberEdit.addTextChangedListener(new ClearOnEmptyWatcher(this));
        amountEdit.addTextChangedListener(new ResetOnChangeWatcher(this));
        transferHelper = new SqlitePayStore(BankcardTransferActivity.this);

        transferInfo = new BankCardInfo();
        handler = new MessageHandler(this);
    }

    /**
     * Parses the text as a double, and returns 0 for anything that is not a number, so that amount
     * checks can simply test for a value above 0. For example "12.50" gives 12.5 and "abc" gives
     * 0.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
