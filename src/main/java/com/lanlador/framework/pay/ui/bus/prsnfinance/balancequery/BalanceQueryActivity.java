/*
 * Runs the PIN-entry screen for a card balance query. A card comes either from the launching
 * intent's "cardinfo" extra or from a card-read page opened by tvGet. The PIN is typed on an
 * in-layout MyKeyboardView rather than the system keyboard. Tapping next, or a message 256 sent to
 * BalanceQueryHandler, checks the card and the PIN and then starts BalanceQueryTask. The task
 * reads this activity's package-visible fields (cardInfo, passwordField, service, context,
 * progressDialog), so the activity must be fully built in onCreate before the task runs.
 * BalanceTouchListener and the back key share the keyboardShown flag to show and hide the
 * keyboard.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.util.AnimationHelper;
import com.lanlador.framework.util.KeyboardController;
import com.lanlador.framework.util.KeyboardSlider;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.MyKeyboardView;

import java.lang.reflect.Method;

public class BalanceQueryActivity extends ExActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backView;
    private LinearLayout nextLayout;
    private TextView cardNumberView;
    EditText passwordField;
    Context context;
    EncryptedCardData cardInfo;
    private TextView getButton;
    KeyboardController keyboardHelper;
    /**
     * Static, so every instance shares one dialog. BalanceQueryTask creates it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    static ProgressDialog progressDialog;
    MyKeyboardView keyboard;
    /**
     * True while the custom keyboard is on screen. BalanceTouchListener sets it, and the next
     * button, the back key and BalanceQueryHandler clear it, so each show or hide animation runs
     * only once.
     */
    boolean keyboardShown = false;
    KeyboardSlider keyboardAnimator;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 273 for request 274 (the card-read page opened from tvGet) replaces
        // cardInfo. The PIN field is cleared so that a PIN must be typed again for the new card.
        // Here the full masked PAN is shown, not the cutMiddle form used in onCreate.
        if (requestCode == 274 && resultCode == 273) {
            cardInfo = (EncryptedCardData) data.getSerializableExtra("cardinfo");
            cardNumberView.setText(cardInfo.getMaskedPan()
                    .toString());
            cardNumberView.setTextAppearance(context, R.style.TextAppear_Theme_Size14_se_333333_com_lanlador_framework_pay);
            passwordField.setText("");
        }
    }


    /**
     * Starts out null. BalanceQueryTask fills it from AppEnv on the first query and reuses it
     * after that.
     */
    PayGateway service;

    @SuppressWarnings("rawtypes")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.lin_next) {
            // The checks run in order: card present, then PIN, then hide the keyboard, then query.
            // The first failure shows a message and stops.
            if (cardInfo == null) {
                UiEnv.getInstance().showMessage(this, "请刷卡取号", new Object[]{""});
                return;
            }
            // The length test uses the untrimmed text, so exactly 6 characters must be typed. The
            // task is then given the trimmed text.
            if (passwordField.getText().toString().trim().equals("") || passwordField.getText().toString().length() != 6) {
                UiEnv.getInstance().showMessage(this, "请正确输入密码", new Object[]{""});
                return;
            }
            if (keyboardShown) {
                keyboard.startAnimation(AnimationHelper.hideAnimation(keyboardAnimator));
                keyboardShown = false;
            }
            //校验交易密码
            BalanceQueryTask asyncTask = new BalanceQueryTask(
                    BalanceQueryActivity.this);
            // The PIN is passed as a one-element String[]; BalanceQueryTask casts its varargs
            // array back to String[].
            asyncTask.execute(new String[]{passwordField.getText().toString().trim()});

        } else if (v.getId() == R.id.tvGet) {
            Bundle data = new Bundle();
            data.putInt("type", 1);
            // The result comes back through onActivityResult under request code 274.
            UiEnv.getInstance().openPageForResult(35, data, 274);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_query_com_lanlador_framework_pay);
        context = this;
        Bundle bd = this.getIntent().getExtras();
        // The launching intent must carry an extras bundle. The card is optional; without one, the
        // user must read a card through tvGet before querying.
        if (bd.containsKey("cardinfo")) {
            cardInfo = (EncryptedCardData) bd
                    .getSerializable("cardinfo");
        }
        backView = (ImageView) findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.yuechax_com_lanlador_framework_pay));

        //安全键盘
        passwordField = (EditText) findViewById(R.id.edPassword);
        keyboard = (MyKeyboardView) findViewById(R.id.keyboard_view);
        keyboardHelper = new KeyboardController(this, passwordField, keyboard);

        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        nextLayout.setOnClickListener(this);
        cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
        getButton = (TextView) findViewById(R.id.tvGet);
        getButton.setOnClickListener(this);
        // Only a non-empty masked PAN is shown, passed through FlightUtils.cutMiddle, with the
        // same text style used after a card read.
        if (cardInfo != null && cardInfo.getMaskedPan().length() > 0) {
            cardNumberView.setText(FlightUtils.cutMiddle(cardInfo
                    .getMaskedPan().toString()));
            cardNumberView.setTextAppearance(context, R.style.TextAppear_Theme_Size14_se_333333_com_lanlador_framework_pay);
        }

        keyboardAnimator = new KeyboardSlider(keyboard);
        // Together with the reflective call below, this stops the system keyboard from appearing,
        // so the PIN is typed only on MyKeyboardView.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setShowSoftInputOnFocus(false) is looked up by name and invoked. If the lookup or the
        // call fails, the exception is printed and the field keeps its default soft-input
        // behaviour.
        try {
            Class<? extends EditText> edittextcon = passwordField.getClass();
            Method setShowSoftInputOnFocus = edittextcon.getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordField, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        passwordField.setOnTouchListener(new BalanceTouchListener(this));
        handler = new BalanceQueryHandler(this);

    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // While the custom keyboard is showing, back only hides it and consumes the event.
        // Otherwise back is handled normally and can close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardShown) {
            keyboard.startAnimation(AnimationHelper.hideAnimation(keyboardAnimator));
            keyboardShown = false;
            keyboardHelper.hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
