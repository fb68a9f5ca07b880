/*
 * Drives a card payment through one of several reader drivers. onCreate either runs
 * PayInfoLoadTask for reader codes 20 to 39 or calls startPayFlow at once. startPayFlow reads the
 * launch extras, binds the views, picks a DeviceApi driver and a matching SwipeMessenger callback
 * from PayConfig.readerType, and opens the device. The callbacks and PayFlowHandler write back
 * through the public fields messageView, swipeImage, animation and payTask, and onDestroy closes
 * the device. checkAuth stores a target page in authRequestCode and authExtras, which
 * AuthDialogClickListener later opens.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.callback.BtDfbService;
import com.lanlador.framework.pay.devapi.callback.CardSwipeController;
import com.lanlador.framework.pay.devapi.swiper.BluetoothCardReader;
import com.lanlador.framework.pay.devapi.swiper.BluetoothPayController;
import com.lanlador.framework.pay.devapi.swiper.EmvSwiperService;
import com.lanlador.framework.pay.devapi.swiper.SwiperService;
import com.lanlador.framework.pay.devapi.swiper2.BbposCardSession;
import com.lanlador.framework.pay.devapi.swiper2.BbposEmvSwiper;
import com.lanlador.framework.pay.devapi.tianyu.BluetoothSignIn;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷卡支付页面
 */
public class SwipePayActivity extends ExActivity implements OnClickListener {
    /**
     * Set in startPayFlow to the driver that was started. It stays null when PayConfig.readerType
     * matches no branch, so onDestroy, onActivityResult and PayFlowHandler must cope with null.
     */
    public DeviceApi payTask;
    /**
     * Status line that the driver callbacks overwrite with each status message's obj as text.
     */
    public TextView messageView;
    private TextView tel1View;
    private TextView tel2View;
    private ImageView backImage;
    private TextView titleView;
    /**
     * price and tradeNo stay null when the extras lack "pric" or "trade_no", and that null is
     * still put into the driver's params map.
     */
    private String price;
    /**
     * Read from extra "type" with a default of 0; it picks the title and is passed to the driver
     * under "type".
     */
    private int payType;
    private String tradeNo;
    /**
     * Read from extra "result" and left at 0 when absent; it reaches the driver under the key
     * "isAccountpay".
     */
    private int accountPay;
    /**
     * cardNumber and memo start empty, so they are never null in the params map when their keys
     * are absent.
     */
    private String cardNumber = "";
    private String memo = "";

    /**
     * Public so that PayButtonTouchListener can recolor it.
     */
    public TextView buyView;
    /**
     * onPluggedIn in each callback replaces this image's drawable and stores the started
     * AnimationDrawable in animation; every new plug-in message overwrites the field.
     */
    public ImageView swipeImage;
    public AnimationDrawable animation;

    PayGateway paymentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_pay_com_lanlador_framework_pay);
        // Integer division groups reader codes by tens. For example, 22 / 10 = 2 and 32 / 10 = 3
        // take the load-task path, while 11 / 10 = 1 goes straight to startPayFlow. onCreate
        // itself therefore never calls startPayFlow for codes 21, 22, 25, 26, 27 or 32.
        if (2 == PayConfig.readerType / 10 ||
                3 == PayConfig.readerType / 10) {// device families 2x and 3x load pay info first
            new PayInfoLoadTask(SwipePayActivity.this, SwipePayActivity.this,
                    R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
        } else {
            startPayFlow();
        }
    }

    /**
     * Reads the launch extras, sets the static PayConfig flags, binds the views and starts at most
     * one driver, chosen by PayConfig.readerType. The launching intent must carry extras, because
     * getExtras() is used without a null check.
     */
    final void startPayFlow() {
        Bundle extras = this.getIntent().getExtras();
        // Optional keys are read only when present, so absent ones keep the field defaults; "type"
        // relies on getInt's default of 0 instead.
        if (extras.containsKey("pric"))
            price = extras.getString("pric");
        payType = extras.getInt("type", 0);
        if (extras.containsKey("trade_no"))
            tradeNo = extras.getString("trade_no");
        if (extras.containsKey("result"))
            accountPay = extras.getInt("result");
        if (extras.containsKey("cardnumber"))
            cardNumber = extras.getString("cardnumber");
        if (extras.containsKey("memo"))
            memo = extras.getString("memo");
        // The PayConfig fields are static and outlive this activity, so both are set on every
        // start: a missing key gives TYPE_NONE or false rather than keeping a previous screen's
        // value.
        if (extras.containsKey("FLAG_TYPE_BILL")) {
            PayConfig.currentType = (PayType) extras
                    .getSerializable("FLAG_TYPE_BILL");
        } else {
            PayConfig.currentType = PayType.TYPE_NONE;
        }
        // Only the key's presence counts; its value is never read.
        if (extras.containsKey("FLAG_UN_STAY_REPAY_BILL")) {
            PayConfig.failureResultPage = true;
        } else {
            PayConfig.failureResultPage = false;
        }
        backImage = (ImageView) this.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        tel1View = (TextView) this.findViewById(R.id.tv_tel1);
        tel1View.setOnClickListener(this);
        tel2View = (TextView) this.findViewById(R.id.tv_tel2);
        tel2View.setOnClickListener(this);
        buyView = (TextView) this.findViewById(R.id.tv_buy);
        buyView.setOnClickListener(this);
        // buyView has both this activity as click listener and the touch listener, and both run
        // because onTouch returns false.
        buyView.setOnTouchListener(new PayButtonTouchListener(this));
        messageView = (TextView) this.findViewById(R.id.tv_message);
        swipeImage = (ImageView) this.findViewById(R.id.img_shuaka);
        // payType 0 selects one title string and 1 to 3 select the other; any other value keeps
        // the layout's own title text.
        if (payType == 0) {
            titleView
                    .setText(getResources().getString(
                            R.string.cswpierpay_com_lanlador_framework_pay));
        } else if (payType == 1 || payType == 2 || payType == 3) {
            titleView
                    .setText(getResources().getString(
                            R.string.cswpiergetnumber_com_lanlador_framework_pay));
        }
        // Set before any driver is built; when it receives message 256 it calls
        // payTask.enterPin().
        handler = new PayFlowHandler(this);
        // the device type code selects the card reader driver
        if (10 + 1 == PayConfig.readerType) {
            // The 13 branches build the same six-key map, so a key change has to be made in each
            // branch. Any readerType not matched by a branch leaves payTask null and opens no
            // device.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            // Each branch passes this activity, the constant 2, a callback bound to this activity,
            // and the params map. payTask is assigned before openDevice, so onDestroy can close
            // whatever was opened.
            payTask = new SwiperService(this, 2,
                    new SwiperPayCallback(this, this), params);
            payTask.openDevice();
        } else if (10 + 2 == PayConfig.readerType || 10 + 3 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            // Codes 12 and 13 share this driver and callback.
            payTask = new com.lanlador.framework.pay.devapi.swiper2.PayTaskAc(this, 2,
                    new SwiperPayThreeCallback(this, this), params);
            payTask.openDevice();
        } else if (20 + 2 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new BluetoothCardReader(this, 2,
                    new DfbSwiperAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (20 + 12 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            // Code 32 is the only 3x code handled here.
            payTask = new BluetoothPayController(this, 2,
                    new SkbAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 4 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new BbposCardSession(this, 2,
                    new EmvSwiperAltAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 6 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new BluetoothSignIn(this, 2,
                    new EmvSwiperAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 15 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new BtDfbService(this, 2,
                    new DfbPlugAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 11 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new CardSwipeController(this, 2,
                    new DfbAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 16 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            // The fully qualified name tells this BluetoothPayController apart from the swiper one
            // imported for code 32.
            payTask = new com.lanlador.framework.pay.devapi.bluetooth.BluetoothPayController(this, 2,
                    new DfbPwdAnimationHandler(this, this), params);
            payTask.openDevice();
        } else if (10 + 17 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new BbposEmvSwiper(this, 2,
                    new DfbPayCallback(this, this), params);
            payTask.openDevice();
        } else if (10 + 5 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new com.lanlador.framework.pay.devapi.card.CardReadPresenter(this, 2,
                    new SwiperPayAltCallback(this, this), params);
            payTask.openDevice();
        } else if (10 + 7 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new EmvSwiperService(this, 2,
                    new BtemvSwiperPayCallback(this, this), params);
            payTask.openDevice();
        } else if (10 + 8 == PayConfig.readerType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("price", price);
            params.put("type", payType);
            params.put("trade_no", tradeNo);
            params.put("isAccountpay", accountPay);
            params.put("cardnumber", cardNumber);
            params.put("memo", memo);
            payTask = new com.lanlador.framework.pay.devapi.swiper2.CardApiClient(this, 2,
                    new EmvSwiperPayCallback(this, this), params);
            payTask.openDevice();
        }
    }

    @Override
    public void onClick(View v) {
        // All four clickable views share this listener and are told apart by id; any other id does
        // nothing.
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.tv_tel1) {
            // Dashes are removed before the tel: URI is built, so "12-34" becomes "tel:1234".
            String phone1 = getResources().getString(R.string.demand_tel1)
                    .replaceAll("-", "");
            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phone1));
            // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        } else if (v.getId() == R.id.tv_tel2) {
            String phone2 = getResources().getString(R.string.demand_tel2)
                    .replaceAll("-", "");
            // The last character is also dropped, so "12-34X" becomes "1234X" and then "1234". An
            // empty string makes substring(0, -1) throw StringIndexOutOfBoundsException.
            String tel2 = phone2.substring(0, phone2.length() - 1);
            Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + tel2));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        } else if (v.getId() == R.id.tv_buy) {
            // The getInstance result is discarded because openPage is static; page code 31 is
            // opened with no extras.
            UiEnv.getInstance();
            UiEnv.openPage(31, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only finishes the activity; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // payTask is null when no reader code matched or startPayFlow hasn't run yet, as in the
        // load-task path. The device is closed before the superclass teardown.
        if (payTask != null)
            payTask.closeDevice();
        super.onDestroy();
    }

    /**
     * Filled in by checkAuth and read by AuthDialogClickListener; they stay -1 and null until a
     * check fails.
     */
    int authRequestCode = -1;
    Bundle authExtras = null;

    // Returns false and shows a dialog leading to the authentication page when it is still needed
    static boolean checkAuth(SwipePayActivity activity) {
        String deviceName = "";
        // The device label comes from the tens digit of readerType. 2x and 3x codes get a
        // bracketed resource name, and other codes leave it empty, so the message carries no
        // device name.
        if (PayConfig.readerType / 10 == 2) {
            deviceName = "[" + activity.getString(R.string.devtype_dfb) + "]";
        } else if (PayConfig.readerType / 10 == 3) {
            deviceName = "[" + activity.getString(R.string.devtype_skb) + "]";
        }
        String message;
        boolean passed;
        // The session state decides the outcome. State 1 or 2 gives request code 13. State 3 gives
        // code 14 with FLAG_AUTH_TYPE set to TYPE_REAL_IDENTITY. State 4 with merchant status 1 or
        // 2 gives code 79, and with status 3 gives code 14 with TYPE_MERCHANT. Any other
        // combination passes. The 13 and 79 paths leave authExtras as it was, which is null unless
        // an earlier call set it.
        if (AppEnv.getInstance().session.getState() != 1
                && AppEnv.getInstance().session.getState() != 2) {
            if (AppEnv.getInstance().session.getState() == 3) {
                message = "\u4f7f\u7528" + deviceName
                        + "\u9700\u8981\u5148\u8fdb\u884c[\u5b9e\u540d\u8ba4\u8bc1]\u518d\u8fdb\u884c[\u5546\u6237\u8ba4\u8bc1]";
                activity.authExtras = new Bundle();
                activity.authExtras.putSerializable("FLAG_AUTH_TYPE", AuthType.TYPE_REAL_IDENTITY);
                activity.authRequestCode = 14;
                passed = false;
            } else if (AppEnv.getInstance().session.getState() == 4) {
                if (AppEnv.getInstance().session.getMerchantStatus() == 1
                        || AppEnv.getInstance().session.getMerchantStatus() == 2) {
                    message = "\u4f7f\u7528" + deviceName + "\u9700\u8981\u5148\u8fdb\u884c[\u5546\u6237\u8ba4\u8bc1]";
                    activity.authRequestCode = 79;
                    passed = false;
                } else if (AppEnv.getInstance().session.getMerchantStatus() == 3) {
                    message = "\u4f7f\u7528" + deviceName + "\u9700\u8981\u5148\u8fdb\u884c[\u5546\u6237\u8ba4\u8bc1]";
                    activity.authExtras = new Bundle();
                    activity.authExtras.putSerializable("FLAG_AUTH_TYPE", AuthType.TYPE_MERCHANT);
                    activity.authRequestCode = 14;
                    passed = false;
                } else {
                    message = "";
                    passed = true;
                }
            } else {
                message = "";
                passed = true;
            }
        } else {
            message = "\u4f7f\u7528" + deviceName
                    + "\u9700\u8981\u5148\u8fdb\u884c[\u5b9e\u540d\u8ba4\u8bc1]\u518d\u8fdb\u884c[\u5546\u6237\u8ba4\u8bc1]";
            activity.authRequestCode = 13;
            passed = false;
        }
        // The dialog can't be cancelled, so only the confirm button closes it, and that opens the
        // stored page and finishes this activity. The method returns right after show() without
        // waiting for the tap.
        if (!passed) {
            new AlertDialog.Builder(activity).setTitle("\u8ba4\u8bc1\u63d0\u793a").setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.confirm_com_lanlador_framework_pay, new AuthDialogClickListener(activity)).show();
        }
        return passed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static warnActivityResult is called only when a driver was started; requestCode,
        // resultCode and data are not passed on.
        if (payTask != null) {
            DeviceApi.warnActivityResult();
        }
    }
}
