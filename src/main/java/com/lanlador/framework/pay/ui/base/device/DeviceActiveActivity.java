/*
 * Runs the first step of device binding. It reads the "fromAct" extra and wires the back and buy
 * buttons. Every supported readerType builds a different DeviceApi driver, each with mode 1, a
 * handler bound to this activity and a map carrying fromAct, and opens it at once. A readerType
 * that matches no branch leaves activeRequest null, so onActivityResult and onDestroy skip the
 * driver. Leaving the page by the back button or the back key finishes it, and when fromAct is 0
 * it also brings up page 8.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.card.CardReadPresenter;
import com.lanlador.framework.pay.devapi.callback.CardSwipeController;
import com.lanlador.framework.pay.devapi.swiper2.CardApiClient;
import com.lanlador.framework.pay.devapi.swiper2.BbposEmvSwiper;
import com.lanlador.framework.pay.devapi.swiper.BluetoothCardReader;
import com.lanlador.framework.pay.devapi.swiper.BluetoothPayController;
import com.lanlador.framework.pay.devapi.tianyu.BluetoothSignIn;
import com.lanlador.framework.pay.devapi.swiper2.BbposCardSession;
import com.lanlador.framework.pay.devapi.callback.BtDfbService;
import com.lanlador.framework.pay.devapi.swiper2.PayTaskAc;
import com.lanlador.framework.pay.devapi.swiper.EmvSwiperService;
import com.lanlador.framework.pay.ui.ExActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Device binding screen. It picks a reader driver from PayConfig.readerType, opens it in onCreate and
 * closes it in onDestroy.
 */
public class DeviceActiveActivity extends ExActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	TextView buyButton;
	ImageView imgShuaka; // 刷卡图标
	AnimationDrawable refreshAnimation;
	TextView messageView;
	/**
	 * Holds the driver opened in onCreate; it stays null when readerType matches no branch.
	 */
	private DeviceApi activeRequest;
	/**
	 * Stays 0 when the extra is missing, and 0 is the value that makes leaving this page open page
	 * 8.
	 */
	private int fromAct;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only a static warning call is made here, and only when a driver was created.
        if (this.activeRequest != null) {
            DeviceApi.warnActivityResult();
        }
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
			// The back button opens page 8 only if it is not already open, whereas the back key in
			// onKeyDown opens it without that check.
			if(fromAct == 0){
			  UiEnv.getInstance();
            	if (UiEnv.findActivity(Integer.valueOf(8)) == null) {
            		UiEnv.getInstance();
            		UiEnv.openPage(8, null);
            	}
			}
		} else if (v.getId() == R.id.tv_buy) {
			// 弹出购买页面
			UiEnv.getInstance();
			UiEnv.openPage(31, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_active_com_lanlador_framework_pay);
		Bundle bundle = getIntent().getExtras();
		// containsKey guards the read so the default of 0 is kept when the extra is absent.
		if (bundle != null && bundle.containsKey("fromAct")) {
			fromAct = bundle.getInt("fromAct");
		}
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("设备绑定");
		buyButton = (TextView) findViewById(R.id.tv_buy);
		// The buy button gets both a touch listener and a click listener, and the click opens page
		// 31.
		buyButton.setOnTouchListener(new ButtonTouchListener(this));
		buyButton.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.tv_message);
		imgShuaka = (ImageView) findViewById(R.id.img_shuaka);
		// Types 12 and 13 share the PayTaskAc driver, and every other supported type has its own
		// driver and handler pair, all built with the same arguments.
		if (11 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new com.lanlador.framework.pay.devapi.swiper.SwiperService(
					this, 1,
					new SwiperDeviceActiveHandler(this, this), paramsMap);
			activeRequest.openDevice();
		} else if (12 == PayConfig.readerType || 13 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new PayTaskAc(this, 1,
					new SwiperDeviceStatusHandler(this, this), paramsMap);
			activeRequest.openDevice();
		} else if (32 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BluetoothPayController(this,
					1, new SkbDeviceActiveHandler(this,
							this), paramsMap);
			activeRequest.openDevice();
		} else if (22 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BluetoothCardReader(this,
					1, new DfbDeviceStatusHandler(this,
							this), paramsMap);
			activeRequest.openDevice();
		} else if (14 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BbposCardSession(this,
					1, new DfbDeviceRetryHandler(this,
							this), paramsMap);
			activeRequest.openDevice();
		} else if (16 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BluetoothSignIn(this,
					1, new SwiperDeviceRetryHandler(
							this, this), paramsMap);
			activeRequest.openDevice();
		} else if (25 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BtDfbService(this,
					1, new DfbDeviceExtraHandler(this,
							this), paramsMap);
			activeRequest.openDevice();
		} else if (26 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			// The package is written out in full because a different BluetoothPayController from
			// the swiper package is imported above.
			activeRequest = new com.lanlador.framework.pay.devapi.bluetooth.BluetoothPayController(this,
					1, new DfbDeviceActiveHandler(this,
							this), paramsMap);
			activeRequest.openDevice();
		} else if (21 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new CardSwipeController(this,
					1,
					new EmvSwiperDeviceActiveHandler(this, this), paramsMap);
			activeRequest.openDevice();
		} else if (27 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new BbposEmvSwiper(this,
					1,
					new BtEmvSwiperDeviceActiveHandler(this, this), paramsMap);
			activeRequest.openDevice();
		} else if (15 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new CardReadPresenter(this,
					1,
					new EmvSwiperDeviceStatusHandler(this, this), paramsMap);
			activeRequest.openDevice();
		} else if (17 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new EmvSwiperService(this,
					1,
					new EmvSwiperDeviceRetryHandler(this, this), paramsMap);
			activeRequest.openDevice();
		}else if (18 == PayConfig.readerType) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("fromAct", fromAct);
			activeRequest = new CardApiClient(this,
					1,
					new EmvSwiperPlugHandler(this, this), paramsMap);
			activeRequest.openDevice();
		}

	}

	@Override
	public void onDestroy() {
		// The driver is closed before super.onDestroy, and only when one was created.
		if (activeRequest != null) {
			activeRequest.closeDevice();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the default handling does not also run.
			result = true;
			// Unlike the back button, this path opens page 8 without checking whether it is
			// already open.
			if(fromAct == 0){
			  UiEnv.getInstance();
            	UiEnv.openPage(8, null);
			}
			finish();
			break;
		default:        	
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
