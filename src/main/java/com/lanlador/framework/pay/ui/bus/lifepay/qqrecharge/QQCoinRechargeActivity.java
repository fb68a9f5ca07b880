/*
 * Collects a QQ recharge order. The user picks one of three price slots, enters a QQ number and a
 * mobile number, and ticks the agreement box. onCreate binds the views, fills the phone field from
 * the session, creates the TransferRequest and selects the left slot. From then on, selectSlot
 * keeps the slots' highlight and the request's amount in step. onClick routes each tap by view id,
 * and the next button validates both numbers, copies them into the same request and passes it on
 * under "money".
 */
package com.lanlador.framework.pay.ui.bus.lifepay.qqrecharge;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * Q币充值界面。
 * 
 */

public class QQCoinRechargeActivity extends ExActivity implements
        OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout nextButton; // 下一步按钮
    private LinearLayout leftSlotLayout;
    private LinearLayout middleSlotLayout;
    private LinearLayout rightSlotLayout;
    private EditText qqNumberEdit;
    private EditText phoneNumberEdit;
    private LinearLayout leftDetailLayout;
    private LinearLayout leftDetailAltLayout;
    private LinearLayout middleDetailLayout;
    private LinearLayout middleDetailAltLayout;
    private LinearLayout rightDetailLayout;
    private LinearLayout rightDetailAltLayout;
    private TextView leftPriceText;
    private TextView middlePriceText;
    private TextView rightPriceText;
    private CheckBox saveUserCheck;

    /**
     * Built once in onCreate and reused for every tap. selectSlot writes its amount and the next
     * button adds the two numbers, so it holds the price of the most recently selected slot.
     */
    private TransferRequest rechargeInfo;

    /**
     * Package-private; it is set before each selectSlot call and starts as LEFT in onCreate.
     */
    PriceSlot selectedSlot;
    private TextView agreeText; // 协议

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) { // 返回
            finish();
        } else if (v.getId() == R.id.lin_next) {
            // An unticked agreement blocks submission completely; the else branch only resets the
            // button to its inactive background.
            if (saveUserCheck.isChecked()) {
                // The phone entry must be exactly 11 characters, so a 10- or 12-character entry is
                // rejected; only the length is checked.
                if (phoneNumberEdit.getText() == null
                        || phoneNumberEdit.getText().toString().length() != 11) {
                    UiEnv.getInstance().showMessage(this, "请正确填写手机号码", "");
                    return;
                }
                // A QQ number needs at least 5 characters, with no upper limit. The phone check
                // runs first, so a bad phone number is reported even when the QQ number is also
                // wrong.
                if (qqNumberEdit.getText() == null
                        || qqNumberEdit.getText().toString().length() < 5) {
                    UiEnv.getInstance().showMessage(this, "请正确填写QQ号码", "");
                    return;
                }
                rechargeInfo.setTelNumber(phoneNumberEdit.getText().toString());
                rechargeInfo.setAccNumber(qqNumberEdit.getText().toString());
                // The request goes in as a Serializable under "money", the same key the order
                // screen reads in its onCreate.
                Bundle bundle = new Bundle();
                bundle.putSerializable("money", rechargeInfo);
                UiEnv.getInstance().openPage(76, bundle);
            } else {
                nextButton.setBackgroundResource(R.drawable.btn_submit2);
            }
        } else if (v.getId() == R.id.lin_left) { // 面值50
            selectedSlot = PriceSlot.LEFT;
            selectSlot(selectedSlot);
        } else if (v.getId() == R.id.lin_middle) { // 面值100
            selectedSlot = PriceSlot.MIDDLE;
            selectSlot(selectedSlot);
        } else if (v.getId() == R.id.lin_right) { // 面值300
            selectedSlot = PriceSlot.RIGHT;
            selectSlot(selectedSlot);
        } else if (v.getId() == R.id.cbSaveUser) { // 协议
            // A CheckBox toggles before its click listener runs, so isChecked already shows the
            // new state and the button background follows it.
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
        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setContentView(R.layout.qqcoin_charge_com_lanlador_framework_pay);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("Q币充值");

        nextButton = (LinearLayout) findViewById(R.id.lin_next);
        nextButton.setOnClickListener(this);

        leftSlotLayout = (LinearLayout) findViewById(R.id.lin_left);
        middleSlotLayout = (LinearLayout) findViewById(R.id.lin_middle);
        rightSlotLayout = (LinearLayout) findViewById(R.id.lin_right);

        qqNumberEdit = (EditText) findViewById(R.id.ed_qqnumber);
        phoneNumberEdit = (EditText) findViewById(R.id.ed_telnumber);

        saveUserCheck = (CheckBox) findViewById(R.id.cbSaveUser);
        saveUserCheck.setOnClickListener(this);

        leftSlotLayout.setOnClickListener(this);
        middleSlotLayout.setOnClickListener(this);
        rightSlotLayout.setOnClickListener(this);

        leftDetailLayout = (LinearLayout) findViewById(R.id.lin_left_1);
        leftDetailAltLayout = (LinearLayout) findViewById(R.id.lin_left_2);
        leftPriceText = (TextView) findViewById(R.id.tv_jiage_left);
        middleDetailLayout = (LinearLayout) findViewById(R.id.lin_middle_1);
        middleDetailAltLayout = (LinearLayout) findViewById(R.id.lin_middle_2);
        middlePriceText = (TextView) findViewById(R.id.tv_jiage_middle);
        rightDetailLayout = (LinearLayout) findViewById(R.id.lin_right_1);
        rightDetailAltLayout = (LinearLayout) findViewById(R.id.lin_right_2);
        rightPriceText = (TextView) findViewById(R.id.tv_jiage_right);

        agreeText = (TextView) findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(this);

        // The session phone pre-fills the mobile field, and the cursor is placed after its last
        // character.
        String telephone = String.valueOf(AppEnv.getInstance().session.getPhone());
        phoneNumberEdit.setText(telephone);
        phoneNumberEdit.setSelection(telephone.length());

        // Must exist before the selectSlot call below, which writes the amount into it.
        rechargeInfo = new TransferRequest();

        // Starting with the left slot gives the request an amount even if the user never taps a
        // slot.
        selectedSlot = PriceSlot.LEFT;
        selectSlot(selectedSlot);
    }

    /**
     * Applies one selection. The chosen slot gets its background2 drawable and shows its alternate
     * detail layout. The other two go back to background1 with their normal detail layout. Any
     * value other than MIDDLE or RIGHT, null included, takes the first branch and selects LEFT.
     */
    private void selectSlot(PriceSlot slot) {
        if (slot != PriceSlot.MIDDLE && slot != PriceSlot.RIGHT) {
            leftSlotLayout.setBackgroundResource(R.drawable.money50_background2);
            leftDetailLayout.setVisibility(View.GONE);
            leftDetailAltLayout.setVisibility(View.VISIBLE);
            middleSlotLayout
                    .setBackgroundResource(R.drawable.money100_background1);
            middleDetailLayout.setVisibility(View.VISIBLE);
            middleDetailAltLayout.setVisibility(View.GONE);
            rightSlotLayout
                    .setBackgroundResource(R.drawable.money300_background1);
            rightDetailLayout.setVisibility(View.VISIBLE);
            rightDetailAltLayout.setVisibility(View.GONE);
            // The amount is read from the price text shown in the slot, so changing that text in
            // the layout changes the amount sent with the order.
            rechargeInfo.setAmount(leftPriceText.getText().toString());
        } else if (slot == PriceSlot.MIDDLE) {
            leftSlotLayout
                    .setBackgroundResource(R.drawable.money50_background1);
            leftDetailLayout.setVisibility(View.VISIBLE);
            leftDetailAltLayout.setVisibility(View.GONE);
            middleSlotLayout
                    .setBackgroundResource(R.drawable.money100_background2);
            middleDetailLayout.setVisibility(View.GONE);
            middleDetailAltLayout.setVisibility(View.VISIBLE);
            rightSlotLayout
                    .setBackgroundResource(R.drawable.money300_background1);
            rightDetailLayout.setVisibility(View.VISIBLE);
            rightDetailAltLayout.setVisibility(View.GONE);
            rechargeInfo.setAmount(middlePriceText.getText().toString());
        } else if (slot == PriceSlot.RIGHT) {
            leftSlotLayout
                    .setBackgroundResource(R.drawable.money50_background1);
            leftDetailLayout.setVisibility(View.VISIBLE);
            leftDetailAltLayout.setVisibility(View.GONE);
            middleSlotLayout
                    .setBackgroundResource(R.drawable.money100_background1);
            middleDetailLayout.setVisibility(View.VISIBLE);
            middleDetailAltLayout.setVisibility(View.GONE);
            rightSlotLayout
                    .setBackgroundResource(R.drawable.money300_background2);
            rightDetailLayout.setVisibility(View.GONE);
            rightDetailAltLayout.setVisibility(View.VISIBLE);
            rechargeInfo.setAmount(rightPriceText.getText().toString());
        }
    }
}
