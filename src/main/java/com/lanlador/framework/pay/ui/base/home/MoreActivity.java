/*
 * Settings-style screen with six tappable rows, all handled by onClick. onCreate hides the back
 * button and prepares a horizontal download progress dialog and a dialog builder with the working
 * icon. It labels the card reader type from PayConfig.readerType, shows a new-version badge
 * depending on AppEnv status, and installs MoreHandler. In onClick, three rows open web page 68
 * with a title and a PageUrl address, and one runs an update check or shows a message. The others
 * open the about page or open device selection for a result, which onActivityResult turns back
 * into the reader label.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.ui.ExBottomActivity;

public class MoreActivity extends ExBottomActivity implements View.OnClickListener {
    PayGateway configStore;
    AppUpdate versionInfo;
    ProgressDialog downloadDialog;
    AlertDialog.Builder workingDialogBuilder;
    private ImageView backButton;
    private LinearLayout guideLayout;
    private LinearLayout serviceLayout;
    private LinearLayout feedbackLayout;
    private RelativeLayout checkUpdateLayout;
    private LinearLayout deviceSelectLayout;
    private LinearLayout aboutLayout;
    private ImageView newVersionBadge;
    private TextView deviceTypeText;

    /**
     * 274 is the request code used when device selection is opened below. On return, the label is
     * re-read from PayConfig.readerType.
     */
    protected void onActivityResult(int reqId, int res, Intent intent) {
        super.onActivityResult(reqId, res, intent);
        if(reqId == 274) {
            // Same code-to-label mapping as onCreate. The result code is not checked, so the label
            // is refreshed whether or not a selection was made, and a value outside the five codes
            // leaves the previous label.
            if(PayConfig.readerType == 14) {
                this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_icswiper1));
            } else if(PayConfig.readerType == 11) {
                this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_swiper1));
            } else if(PayConfig.readerType == 12) {
                this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_swiper2));
            } else if(PayConfig.readerType == 22) {
                this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_dfb1));
            } else if(PayConfig.readerType == 32) {
                this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_skb1));
            }
        }

    }

    public void onClick(View v) {
        // One listener serves every row, and the view id picks the action.
        if(v.getId() == R.id.img_back) {
            this.finish();
        } else if(v.getId() == R.id.btnBeginGuide) {
            // All three web rows open page 68; only the title and URL extras differ between them.
            Bundle serviceCenterBundle = new Bundle();
            serviceCenterBundle.putString("title", "新手指南");
            serviceCenterBundle.putString("url", PageUrl.URL_BEGINGUIDE.getPageUrl());
            UiEnv.getInstance().openPage(68, serviceCenterBundle);
        } else if(v.getId() == R.id.btnServiceCenter) {
            Bundle serviceCenterBundle = new Bundle();
            serviceCenterBundle.putString("title", "服务中心");
            serviceCenterBundle.putString("url", PageUrl.URL_SERVICECENTER.getPageUrl());
            UiEnv.getInstance().openPage(68, serviceCenterBundle);
        } else if(v.getId() == R.id.btnQuestFeedback) {
            Bundle serviceCenterBundle = new Bundle();
            serviceCenterBundle.putString("title", "意见反馈");
            serviceCenterBundle.putString("url", PageUrl.URL_QUESTFEEDBACK.getPageUrl());
            UiEnv.getInstance().openPage(68, serviceCenterBundle);
        } else if(v.getId() == R.id.btnCheckUpdate) {
            // When AppEnv status is 0, no check runs and the up-to-date message appears at once.
            // Any other value, -1 included, runs VersionCheckTask with the loading and load-fail
            // strings.
            if(AppEnv.getInstance().status != 0) {
                (new VersionCheckTask(this, this, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)).execute(new Void[0]);
            } else {
                UiEnv.getInstance();
                UiEnv.showMessage(this, "当前已是最新版本", new Object[]{""});
            }
        } else if(v.getId() == R.id.btnAboutSoft) {
            UiEnv.getInstance();
            UiEnv.openPage(33, null);
        } else if(v.getId() == R.id.btnSelectDevice) {
            Bundle serviceCenterBundle = new Bundle();
            // Page 29 gets fromAct 30 and the channel as type. Its result comes back to
            // onActivityResult with request code 274.
            serviceCenterBundle.putInt("fromAct", 30);
            serviceCenterBundle.putInt("type", AppEnv.getInstance().channel);
            UiEnv.getInstance();
            UiEnv.openPageForResult(29, serviceCenterBundle, 274);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.more_com_lanlador_framework_pay);
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        this.backButton.setOnClickListener(this);
        // 8 is View.GONE, so the back button starts hidden even though it has a listener.
        this.backButton.setVisibility(8);
        ((TextView) this.findViewById(R.id.tv_title)).setText(this.getResources().getString(R.string.more_com_lanlador_framework_pay));
        this.guideLayout = (LinearLayout) this.findViewById(R.id.btnBeginGuide);
        this.serviceLayout = (LinearLayout) this.findViewById(R.id.btnServiceCenter);
        this.feedbackLayout = (LinearLayout) this.findViewById(R.id.btnQuestFeedback);
        this.checkUpdateLayout = (RelativeLayout) this.findViewById(R.id.btnCheckUpdate);
        this.deviceSelectLayout = (LinearLayout) this.findViewById(R.id.btnSelectDevice);
        this.aboutLayout = (LinearLayout) this.findViewById(R.id.btnAboutSoft);
        this.newVersionBadge = (ImageView) this.findViewById(R.id.img_newversion);
        this.deviceTypeText = (TextView) this.findViewById(R.id.tv_devicetype);
        this.guideLayout.setOnClickListener(this);
        this.serviceLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.checkUpdateLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.deviceSelectLayout.setOnClickListener(this);
        this.downloadDialog = new ProgressDialog(this);
        this.downloadDialog.setTitle("下载");
        this.downloadDialog.setIcon(17301659);
        this.downloadDialog.setMessage("正在下载");
        // Style 1 is the horizontal bar. Because the dialog is not cancelable, the back key cannot
        // close it.
        this.downloadDialog.setProgressStyle(1);
        this.downloadDialog.setCancelable(false);
        // If PayConfig.readerType matches none of these codes, the label keeps its layout text.
        if(PayConfig.readerType == 14) {
            this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_icswiper1));
        } else if(PayConfig.readerType == 11) {
            this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_swiper1));
        } else if(PayConfig.readerType == 12) {
            this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_swiper2));
        } else if(PayConfig.readerType == 22) {
            this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_dfb1));
        } else if(PayConfig.readerType == 32) {
            this.deviceTypeText.setText(this.getResources().getString(R.string.devtype_skb1));
        }

        this.workingDialogBuilder = new AlertDialog.Builder(this);
        this.workingDialogBuilder.setTitle("此功能正在建设中...");
        this.workingDialogBuilder.setIcon(R.drawable.working);
        // The badge is visible only for a status other than 0 and -1. The check-update click
        // differs: it runs a check for -1 too.
        if(AppEnv.getInstance().status != 0 && AppEnv.getInstance().status != -1) {
            this.newVersionBadge.setVisibility(0);
        } else {
            this.newVersionBadge.setVisibility(8);
        }

        // Assigned after all views and dialogs exist.
        this.handler = new MoreHandler(this);
    }
}
