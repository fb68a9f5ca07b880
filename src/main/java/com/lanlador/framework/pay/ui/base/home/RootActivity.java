/*
 * Start-up screen. onCreate sets a default reader type of 12, records the screen width and loads
 * the saved user into AppEnv.session. It then stores a hashed device id, the version name, the
 * device model and the OS release in AppEnv. Next it creates the device-type store, launches
 * PayStatusTask, builds a download progress dialog and installs RootHandler. The static helpers
 * let package classes set loadFinished and route to the next page based on the remembered reader
 * type.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.HashUtil;

import java.util.Locale;

public class RootActivity extends ExActivity {
    PayGateway configStore;
    PrefsStore deviceTypeStore;
    RelativeLayout rootLayout;
    ProgressDialog progressDialog;
    AppUpdate versionInfo;
    /**
     * False until setLoadFinished is called.
     */
    boolean loadFinished;
    private Context activityContext;
    private int startDelay;
    int splashDuration = 3000;

    public RootActivity() {
        super();
        loadFinished = false;
        startDelay = 1000;
    }

    static void setLoadFinished(RootActivity activity) {
        activity.loadFinished = true;
    }

    // Opens the device selection page unless a supported device type was saved before
    static void openNextPage(RootActivity activity) {
        Bundle bundle = new Bundle();
        int deviceType = activity.deviceTypeStore.getRemember();
        // Only 14, 12, 22 and 32 count as saved types. Anything else, including 11, resets both
        // PayConfig.readerType and the stored value to 0 and opens selection page 29.
        if(deviceType != 14 && deviceType != 12 && deviceType != 22 && deviceType != 32) {
            PayConfig.readerType = 0;
            activity.deviceTypeStore.setRemember(0);
            UiEnv.getInstance();
            UiEnv.openPage(29, bundle);
        } else {
            // A remembered type replaces the default 12 set in onCreate, and page 1 opens with
            // fromAct 0.
            PayConfig.readerType = deviceType;
            bundle.putInt("fromAct", 0);
            UiEnv.getInstance();
            UiEnv.openPage(1, bundle);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.root_com_lanlador_framework_pay);
        activityContext = this;
        // Default reader type, kept until openNextPage replaces it with the remembered value or 0.
        PayConfig.readerType = 12;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppEnv.getInstance().screenWidth = dm.widthPixels;
        SqlitePayStore dataLoader = new SqlitePayStore(this);
        UserInfo userInfo = dataLoader.loadUserInfo();
        AppEnv.getInstance().session = userInfo;
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService("phone");
        String imei = telephonyManager.getDeviceId();
        String imsi = telephonyManager.getSubscriberId();
        String androidId = Settings.System.getString(this.getContentResolver(), "android_id");
        // The id source is chosen in order: IMEI, then IMSI, then Android id, skipping null or
        // blank values. If all three are missing, deviceId keeps its earlier value. If that value
        // is null, the hashing below throws, and the remaining fields are left unset.
        if(imei != null && !"".equals(imei.trim())) {
            AppEnv.getInstance().deviceId = imei;
        } else if(imsi != null && !"".equals(imsi.trim())) {
            AppEnv.getInstance().deviceId = imsi;
        } else if(androidId != null && !"".equals(androidId.trim())) {
            AppEnv.getInstance().deviceId = androidId;
        }

        try {
            // Replaces the raw id with HashUtil.hexDigest of its UTF-8 bytes.
            AppEnv.getInstance().deviceId = HashUtil.hexDigest(AppEnv.getInstance().deviceId.getBytes("UTF-8"));
            AppEnv.getInstance().macAddress = FlightUtils.getVersionName(this);
            // For example, manufacturer "abc" and model "M1" give "ABC_M1".
            AppEnv.getInstance().deviceModel = Build.MANUFACTURER.toUpperCase(Locale.getDefault()) + "_" + Build.MODEL;
            AppEnv.getInstance().osVersion = Build.VERSION.RELEASE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.deviceTypeStore = new PrefsStore(this);
        (new PayStatusTask(this, ((byte) 0))).execute(new Void[0]);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.linearLayout);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("下载");
        this.progressDialog.setIcon(17301659);
        this.progressDialog.setMessage("正在下载");
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setCancelable(false);
        // Installed last, after the progress dialog it can use has been built.
        this.handler = new RootHandler(this);
    }
}
