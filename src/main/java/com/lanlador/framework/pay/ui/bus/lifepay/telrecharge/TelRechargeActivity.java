/*
 * Collects a fixed-line or broadband recharge: charge type, carrier, denomination, area code,
 * number and the agreement tick. onCreate builds the three spinner adapters and hooks the carrier
 * spinner to DenominationUpdater. That updater swaps the denomination list per carrier through the
 * package-private denominationSpinner, denominationAdapter and denomination arrays. The next
 * button checks fields in a fixed order, stores positions and text in one TransferRequest, and
 * passes it on under "money".
 */
package com.lanlador.framework.pay.ui.bus.lifepay.telrecharge;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 固话充值界面。
 * 
 */
public class TelRechargeActivity extends ExActivity implements OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout nextButton;
    private TransferRequest rechargeInfo;

    /**
     * Index 0 of each array is a prompt, so a denomination at spinner position 0 is never
     * accepted. The telecom list also offers 300; the unicom list stops at 100.
     */
    String[] telecomDenominations = {"请选择充值面额", "50", "100", "300"}; // 电信面额
    String[] unicomDenominations = {"请选择充值面额", "50", "100"}; // 联通面额

    private Spinner chargeTypeSpinner;
    private Spinner carrierSpinner;
    private EditText areaCodeEdit;
    private EditText phoneNumberEdit;
    Spinner denominationSpinner;
    private CheckBox saveUserCheck;
    private TextView agreeText; // 协议 

    /**
     * Raw-typed and shared with DenominationUpdater, which clears and refills it; it holds a
     * single "-" until a carrier is chosen.
     */
    ArrayAdapter denominationAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.lin_next) {
            if (saveUserCheck.isChecked()) { // 是否同意协议
                // Checks stop at the first failure, in this order: charge type, carrier,
                // denomination, then area code and number. Position 0 of each spinner is its
                // prompt entry.
                if (chargeTypeSpinner.getSelectedItemPosition() == 0) {
                    UiEnv.getInstance().showMessage(TelRechargeActivity.this, "请选择充值类型", "");
                    return;
                } else {
                    if (carrierSpinner.getSelectedItemPosition() == 0) {
                        UiEnv.getInstance().showMessage(TelRechargeActivity.this, "请选择运营商", "");
                        return;
                    } else {
                        if (denominationSpinner.getSelectedItemPosition() == 0) {
                            UiEnv.getInstance().showMessage(TelRechargeActivity.this, "请选择充值面额", "");
                            return;
                        }
                    }
                }
                // The area code needs at least 3 characters. The local number must not be
                // empty.
                if (areaCodeEdit.getText() == null
                        || areaCodeEdit.getText().toString().length() < 3) {
                    UiEnv.getInstance().showMessage(TelRechargeActivity.this, "请正确填写固话区号", "");
                    return;
                }
                if (phoneNumberEdit.getText() == null
                        || phoneNumberEdit.getText().toString().length() == 0) {
                    UiEnv.getInstance().showMessage(TelRechargeActivity.this, "请正确填写固话号码", "");
                    return;
                }
                // Area code and number are joined with a hyphen, so "010" and "12345678" become
                // "010-12345678".
                rechargeInfo.setTelNumber(areaCodeEdit.getText().toString()
                        + "-" + phoneNumberEdit.getText().toString());
                // The type fields store spinner positions, not names: broadband is stored as "2"
                // and unicom as "2". TelRechargeOrderActivity turns them back into names with
                // arrays in the same order.
                rechargeInfo.setType1(String.valueOf(chargeTypeSpinner.getSelectedItemPosition()));
                rechargeInfo.setType2(String.valueOf(carrierSpinner.getSelectedItemPosition()));
                // The amount is the selected entry's text, such as "100"; it can't be the prompt
                // because position 0 was rejected above.
                rechargeInfo.setAmount(denominationSpinner.getSelectedItem()
                        .toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("money", rechargeInfo);
                UiEnv.getInstance().openPage(78, bundle);
            } else {
                nextButton.setBackgroundResource(R.drawable.btn_submit2);
            }
        } else if (v.getId() == R.id.cbSaveUser) { // 是否同意协议
            if (saveUserCheck.isChecked()) {
                nextButton.setBackgroundResource(R.drawable.btn_submit_stateful);
            } else {
                nextButton.setBackgroundResource(R.drawable.btn_submit2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tel_charge_com_lanlador_framework_pay);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("固话/宽带充值");

        nextButton = (LinearLayout) findViewById(R.id.lin_next);
        nextButton.setOnClickListener(this);

        // Seeded with "-" so the denomination spinner has an entry before any carrier is picked.
        denominationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_com_lanlador_framework_pay);
        denominationAdapter.add("-");

        chargeTypeSpinner = (Spinner) findViewById(R.id.spChargetype);
        // The entry order here fixes the position saved as type1 and must match chargeTypeNames in
        // the order screen.
        ArrayAdapter<String> chargeTypeAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinner_item_com_lanlador_framework_pay,
                new String[] { "请选择充值类型", "固话", "宽带"
                });
        chargeTypeSpinner.setAdapter(chargeTypeAdapter);
        carrierSpinner = (Spinner) findViewById(R.id.spTeltype);
        // Positions 1 and 2 here are the cases DenominationUpdater fills; the order must also
        // match carrierNames in the order screen.
        ArrayAdapter<String> carrierAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinner_item_com_lanlador_framework_pay,
                new String[] { "请选择运营商", "电信", "联通"
                });
        carrierSpinner.setAdapter(carrierAdapter);
        carrierSpinner.setOnItemSelectedListener(new DenominationUpdater(this));

        denominationSpinner = (Spinner) findViewById(R.id.spPervalue);
        denominationSpinner.setAdapter(denominationAdapter);

        areaCodeEdit = (EditText) findViewById(R.id.edTelAreaNumber);
        phoneNumberEdit = (EditText) findViewById(R.id.edTelNumber);

        saveUserCheck = (CheckBox) findViewById(R.id.cbSaveUser);
        saveUserCheck.setOnClickListener(this);

        agreeText = (TextView) findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(this);

        // One request per screen instance; each accepted next tap overwrites its fields before
        // passing it on.
        rechargeInfo = new TransferRequest();
    }
}
