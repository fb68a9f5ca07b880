/*
 * Launch screen. onCreate fills the shared AppEnv with screen width, the stored user, a hashed
 * device id and version, model and OS strings. It sets reader type 12, starts VersionQueryTask,
 * and builds the download dialog and RootHandler. Static helpers, which take the activity as an
 * argument, flag the ad as finished, replace the splash with three guide pages and indicator dots,
 * and route to the role selection or page 1 from the stored role. Each page change is sent to the
 * handler as message 4656 with the page index.
 */
package com.brirolio.zhifu.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.adapter.HomeHeadAdvAdapter;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RootActivity extends ExActivity implements OnPageChangeListener {
	
	LinearLayout pageIndicator;
	ViewPager bannerPager;
	PrefsStore loginHelper;
	PayGateway requestHelper;
	AppUpdate downloadTask;
	ProgressDialog downloadDialog;
	/**
	 * Both flags start false, and markAdFinished sets adFinished.
	 */
	boolean adFinished = false, updateChecked = false;

	int bannerIntervalMs = 3 * 1000;

	private Context appContext;

	private int splashDelayMs = 1 * 1000;

	RelativeLayout rootLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root);
		appContext = this;
		
		
		int blockKeyType = 12;
		// Reader type is set to 12 on every launch. enterSelectedRole later replaces it with the
		// stored role, or with 0.
		PayConfig.readerType = blockKeyType;
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppEnv.getInstance().screenWidth = dm.widthPixels;
		
		SqlitePayStore dbHelper = new SqlitePayStore(RootActivity.this);
		UserInfo sessionx = dbHelper.loadUserInfo();
		
		// Whatever loadUserInfo returns becomes the session the other screens read through AppEnv.
		AppEnv.getInstance().session = sessionx;
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
		String imeiString = telephonyManager.getDeviceId(); 
		String imsiString = telephonyManager.getSubscriberId(); 
		String androidIdString = android.provider.Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The first non-blank value wins, checked in order IMEI, IMSI, Android id. Whitespace-only
		// values are skipped. If all three are blank, deviceId keeps its earlier value.
		if(imeiString != null && !"".equals(imeiString.trim())) {
			AppEnv.getInstance().deviceId = imeiString;
		} else if(imsiString != null && !"".equals(imsiString.trim())) {			
			AppEnv.getInstance().deviceId = imsiString;
		} else if(androidIdString != null && !"".equals(androidIdString.trim())) {
			AppEnv.getInstance().deviceId = androidIdString;
		}
		
		
		try {
			// Replaces the raw identifier with its hex digest over UTF-8 bytes. An exception at
			// any step, such as a null deviceId, skips the assignments after it in this block.
			AppEnv.getInstance().deviceId = HashUtil.hexDigest(AppEnv.getInstance().deviceId.getBytes("UTF-8"));
			AppEnv.getInstance().appVersion = FlightUtils.getVersionName(this);
			// The model string is the manufacturer upper-cased in the default locale, then "_",
			// then Build.MODEL.
			AppEnv.getInstance().deviceModel = new StringBuilder().append(Build.MANUFACTURER.toUpperCase(Locale.getDefault())).append("_").append(Build.MODEL).toString();
			AppEnv.getInstance().osVersion = Build.VERSION.RELEASE;				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loginHelper = new PrefsStore(this);
		// Starts the version query with a byte flag of 0.
		new VersionQueryTask(this, (byte) 0).execute();
		
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);	
		
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setTitle("下载");
		downloadDialog.setIcon(android.R.drawable.ic_dialog_info);
		downloadDialog.setMessage("正在下载");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setCancelable(false);
		
		// Created here so that onPageSelected always has a handler once paging starts.
		handler = new RootHandler(this);
	}

	final void addPageDots(int count, LinearLayout ll) {
		try {
			// Old dots are cleared first, so calling this again does not stack them.
			ll.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			// A single page, or none, gets no dots at all.
			if (count>1) {
				for (int n = 0; n < count; ++n) {
					View iv = inflater.inflate(R.layout.activity_root_indicator, null);
					ImageView ivPos = (ImageView) iv.findViewById(R.id.indicator_img);
					// Each dot is tagged by its index, "ivPos0", "ivPos1" and so on, and only the
					// first starts with the selected drawable.
					ivPos.setTag("ivPos" + n);
					if (n == 0)
						ivPos.setImageResource(R.drawable.date_button_libg_s);
					ll.addView(iv);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and given the activity, so it can be called without an instance method.
	 */
	static void markAdFinished(RootActivity activity) {
		activity.adFinished = true;
	}

	// Replaces the splash image with the three guide pages; the last page shows the enter button
	static void showGuidePages(RootActivity activity) {
		((ImageView) activity.findViewById(2131427743)).setVisibility(View.GONE);
		activity.bannerPager = (ViewPager) activity.findViewById(2131427744);
		activity.bannerPager.setVisibility(View.VISIBLE);
		activity.bannerPager.setOnPageChangeListener(activity);
		int[] guideImages = {2130837652, 2130837653, 2130837654};
		LayoutInflater inflater = LayoutInflater.from(activity);
		List pages = new ArrayList();
		// The bound 3 matches the length of guideImages.
		for (int n = 0; n < 3; n++) {
			int imageRes = guideImages[n];
			View page = inflater.inflate(2130903096, null);
			((ImageView) page.findViewById(2131427583)).setImageResource(imageRes);
			// The image value is compared rather than the index. The three values differ, so only
			// the third page gets the enter button.
			if (imageRes == guideImages[2]) {
				TextView enterButton = (TextView) page.findViewById(2131427584);
				enterButton.setVisibility(View.VISIBLE);
				enterButton.setOnClickListener(new GuideDismissListener(activity));
			}
			pages.add(page);
		}
		activity.bannerPager.setAdapter(new HomeHeadAdvAdapter(pages));
		activity.pageIndicator = (LinearLayout) activity.findViewById(2131427593);
		// With three guide pages this adds three dots.
		activity.addPageDots(activity.bannerPager.getAdapter().getCount(), activity.pageIndicator);
		activity.pageIndicator.setVisibility(View.VISIBLE);
	}

	// Opens the stored role's start page, or the role selection when no valid role is stored
	static void enterSelectedRole(RootActivity activity) {
		Bundle bundle = new Bundle();
		int roleType = activity.loginHelper.getRemember();
		// Only roles 16, 14, 17, 12, 22, 25 and 32 are accepted. Any other stored value, 0 or 11
		// included, is reset to 0 and opens page 29.
		if (roleType != 16 && roleType != 14 && roleType != 17 && roleType != 12 && roleType != 22 && roleType != 25 && roleType != 32) {
			PayConfig.readerType = 0;
			activity.loginHelper.setRemember(0);
			UiEnv.getInstance();
			UiEnv.openPage(29, bundle);
		} else {
			PayConfig.readerType = roleType;
			// A known role opens page 1 with fromAct 0.
			bundle.putInt("fromAct", 0);
			UiEnv.getInstance();
			UiEnv.openPage(1, bundle);
		}
	}

	/**
	 * Left empty because only page selection is acted on.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	/**
	 * Left empty for the same reason.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int viewIndex) {
		Message msg = new Message();
		// The page index goes in arg1, so RootHandler handles what 4656 with the selected page.
		msg.what = 4656;
		msg.arg1 = viewIndex;
		handler.sendMessage(msg);
	}
}
