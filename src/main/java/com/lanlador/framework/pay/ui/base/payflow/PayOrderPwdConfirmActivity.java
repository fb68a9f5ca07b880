/*
 * Collects a six-character card password on an in-app keyboard, turns it into a PIN block and
 * passes the card data on to page 37. onCreate reads the extras, binds the password field to a
 * KeyboardController over MyKeyboardView, suppresses the system keyboard and slides the custom
 * keyboard in. animPending tracks whether the hide animation is still to be played; the next
 * button or the first Back press plays it once and clears the flag.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.AnimationHelper;
import com.lanlador.framework.util.KeyboardController;
import com.lanlador.framework.util.KeyboardSlider;
import com.lanlador.framework.widget.MyKeyboardView;

import java.lang.reflect.Method;

public class PayOrderPwdConfirmActivity extends ExActivity implements View.OnClickListener {
    private ImageView backButton;
    private LinearLayout nextLayout;
    private TextView titleView;
    private TextView moneyView;
    private TextView cardNumberView;
    KeyboardController keyboardHelper;
    EditText passwordEdit;
    MyKeyboardView keyboardView;
    EncryptedCardData cardInfo;
    String tradeNo;
    String price;
    Context context;
    KeyboardSlider animHelper;
    /**
     * True while the custom keyboard has not yet been animated away, and set false once the hide
     * animation starts.
     */
    boolean animPending = true;
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_pwd_confirm_com_lanlador_framework_pay);
        context = this;
        Bundle params = getIntent().getExtras();
        if (params.containsKey("pric"))
            price = params.getString("pric");
        if (params.containsKey("trade_no"))
            tradeNo = params.getString("trade_no");
        if (params.containsKey("type"))
            payType = params.getInt("type");
        // Unlike the other extras, cardinfo is read without a key check, so a missing key leaves
        // cardInfo null.
        cardInfo = (EncryptedCardData) params.getSerializable("cardinfo");

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.cswpierpay_com_lanlador_framework_pay));
        moneyView = (TextView) findViewById(R.id.tv_money);
        moneyView.setText("￥" + price);
        cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
        passwordEdit = (EditText) findViewById(R.id.edPassword);
        keyboardView = (MyKeyboardView) findViewById(R.id.keyboard_view);
        keyboardHelper = new KeyboardController(context, passwordEdit, keyboardView);

        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        animHelper = new KeyboardSlider(keyboardView);
        nextLayout.setOnClickListener(this);

        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keep the system keyboard hidden; the custom keyboard view is used instead
        try {
            Class<? extends EditText> cls = passwordEdit.getClass();
            Method setShowSoftInputOnFocus;
            // getMethod finds this public method through the class hierarchy. Where the platform
            // lacks it, NoSuchMethodException is caught and only printed.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordEdit, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        keyboardHelper.reset();
        keyboardView.startAnimation(AnimationHelper.showAnimation(context, animHelper));
        passwordEdit.setOnTouchListener(new PayPwdTouchListener(this));
        if (cardInfo != null && cardInfo.getMaskedPan().length() > 10)
            cardNumberView.setText(FlightUtils.cutMiddle(cardInfo.getMaskedPan()));
        moneyView.setText("￥" + price);
        // handler is not declared in this class, so this assigns an inherited field.
        handler = new PayPwdMessageHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.lin_next) {
            // Requires a non-blank entry of exactly six characters, with the length checked on the
            // untrimmed text.
            if (!passwordEdit.getText().toString().trim().equals("") && passwordEdit.getText().toString().length() == 6) {
                // Guarding with animPending stops the hide animation from replaying if Back
                // already hid the keyboard.
                if (animPending) {
                    keyboardView.startAnimation(AnimationHelper.hideAnimation(animHelper));
                    animPending = false;
                }
                Bundle b = new Bundle();
                // The PIN block is built from the masked PAN, the trimmed password and the first
                // 16 characters of the encrypted working key, so that key must be at least 16
                // characters long.
                cardInfo.setEncPin(PinBlockUtils.buildPinBlock(cardInfo.getMaskedPan(), passwordEdit.getText().toString().trim(), cardInfo.getEncWorkingKey().substring(0, 16)));
                b.putSerializable("cardinfo", cardInfo);
                b.putString("pric", price);
                b.putString("trade_no", tradeNo);
                // Page 37 receives the updated card data along with the price and trade number,
                // under the same keys this screen read.
                UiEnv.getInstance().openPage(37, b);
            } else {
                UiEnv.getInstance().showMessage(this, "请正确输入密码", "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back while the keyboard is showing only hides it and consumes the event; later
        // presses fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && animPending) {
            keyboardView.startAnimation(AnimationHelper.hideAnimation(animHelper));
            animPending = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
