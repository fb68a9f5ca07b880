/*
 * Login screen. onCreate creates the SQLite and preferences stores and reads an optional fromAct
 * extra. When the session's isSave flag is 1, it prefills the phone field and ticks save-user. It
 * then wires the help, submit, register and back listeners, each given this activity, and starts
 * LoginStatusTask. Those helpers can reach the package-visible inputs, stores and destroyed flag.
 * The back key gets special handling only when the screen was opened with fromAct 0.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.storage.PayStore;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

public class LoginUserActivity extends ExActivity {
    /**
     * Stays -1 when the intent has no fromAct extra. Only the value 0 changes back-key handling.
     */
    int fromActivity;
    PayStore dataLoader;
    PayGateway accountConfig;
    EditText phoneInput;
    CheckBox saveUserCheckBox;
    EditText passwordInput;
    /**
     * Becomes true in onDestroy, before the base class teardown runs.
     */
    boolean destroyed;
    PrefsStore requestHelper;
    private ImageView backButton;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetPasswordButton;

    public LoginUserActivity() {
        super();
        this.fromActivity = -1;
        this.destroyed = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_user_com_lanlador_framework_pay);
        Intent intent = this.getIntent();
        this.dataLoader = new SqlitePayStore(this);
        this.requestHelper = new PrefsStore(this);
        Bundle bundle = intent.getExtras();
        if(bundle != null && bundle.containsKey("fromAct")) {
            this.fromActivity = bundle.getInt("fromAct");
        }
        ((TextView) this.findViewById(R.id.tv_title)).setText("\u767b \u5f55");
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.phoneInput = (EditText) this.findViewById(R.id.edTel);
        this.passwordInput = (EditText) this.findViewById(R.id.edPassword);
        this.loginButton = (TextView) this.findViewById(R.id.btnLogin);
        this.saveUserCheckBox = (CheckBox) this.findViewById(R.id.cbSaveUser);
        if(AppEnv.getInstance().session.getIsSave() == 1) {
            this.phoneInput.setText("" + AppEnv.getInstance().session.getPhone());
            this.saveUserCheckBox.setChecked(true);
        }

        this.forgetPasswordButton = (TextView) this.findViewById(R.id.btnForgetPW);
        this.forgetPasswordButton.setOnClickListener(new LoginHelpClickListener(this));
        this.loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        this.registerButton = (TextView) this.findViewById(R.id.btnRegister);
        this.registerButton.setOnClickListener(new LoginOtherClickListener(this));
        this.backButton.setOnClickListener(new LoginBackClickListener(this));

        // Started only after every view field and listener has been set up.
        new LoginStatusTask(this, ((byte) 0)).execute(new Void[0]);
        FlightUtils.reportEvent("");
    }

    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean btnFlg = true;
        // Key code 4 is the back key. When the screen came from fromAct 0, back opens page 8,
        // finishes this screen and returns true, so the default back handling does not also run.
        // Any other origin or key uses the default handling.
        if(keyCode == 4) {
            if(this.fromActivity == 0) {
                UiEnv.getInstance();
                UiEnv.openPage(8, null);
                this.finish();
            } else {
                btnFlg = super.onKeyDown(keyCode, event);
            }
        } else {
            btnFlg = super.onKeyDown(keyCode, event);
        }

        return btnFlg;
    }
}
