/*
 * Drives the card reader through the CSwiper library and reports progress through a
 * SwipeMessenger. openDevice must run first because it creates cswiper, which getKsn, searchCard
 * and the worker threads use. getKsn starts KsnReadThread, which calls searchCard for operation 2;
 * searchCard then runs SwipeStartThread. closeDevice sets stopped, which ends the KSN poll, and
 * releases the reader, the call-state service and the broadcast receiver.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.itron.cswiper4.CSwiper;

import java.util.Map;

public final class SwiperService extends DeviceApi{
	/**
	 * These flags are shared with the worker threads: readingKsn and startingSwipe let only one
	 * poll or swipe start run at a time, and stopped ends the polling.
	 */
	boolean readingKsn;
	boolean startingSwipe;
	boolean stopped;
	private CSwiperListener cswiperCallback;
	Activity activity;
	CSwiper cswiper;
	com.lanlador.framework.pay.gateway.PayGateway paySettings;
	com.lanlador.framework.pay.model.EncryptedCardData order;
	int isAccountPay;
	String price, cardNumber, tradeNo, ksn;
	int fromAct, type;
	SwipeMessenger callback;
	/**
	 * Holds 1 or 2; it sets how KsnReadThread handles the KSN and whether searchCard starts a
	 * swipe.
	 */
	int operation;
	private IncomingCallReceiver incomingCallReceiver;

	/**
	 * Copies optional entries from map through String.valueOf, and parses the numeric ones with
	 * Integer.parseInt, which throws NumberFormatException on non-numeric text. Missing keys leave
	 * the defaults: empty strings for price and cardNumber, null for tradeNo, and 0 for the int
	 * fields.
	 */
	public SwiperService(Activity activity,int operation, SwipeMessenger callback, Map map)
	{
		readingKsn = false;
		startingSwipe = false;
		stopped = false;
		price = "";
		cardNumber = "";
		ksn = "";
		this.activity = activity;
		this.operation = operation;
		this.callback = callback;
		paySettings = com.lanlador.framework.pay.core.AppEnv.getInstance().cacheStore;
		if(map.containsKey("fromAct")){
			this.fromAct = Integer.parseInt(String.valueOf(map.get("fromAct")));
		}
		if(map.containsKey("trade_no")){
			this.tradeNo = String.valueOf(map.get("trade_no"));
		}
		if(map.containsKey("type")){
			this.type = Integer.parseInt(String.valueOf(map.get("type")));
		}
		if(map.containsKey("price")){
			this.price = String.valueOf(map.get("price"));
		}
		if(map.containsKey("isAccountpay")){
			this.isAccountPay = Integer.parseInt(String.valueOf(map.get("isAccountpay")));
		}
		if(map.containsKey("cardnumber")){
			this.cardNumber = String.valueOf(map.get("cardnumber"));
		}
		
	}
	
	
	@Override
	public final void openDevice()
	{
		callback.sendMessage(callback.stateMessage(1));
		activity.startService(new Intent("com.lanlador.service.CALL_STATE"));
		// The receiver is registered only once; closeDevice unregisters it and clears the field so
		// a later openDevice registers it again.
		if (incomingCallReceiver == null)
		{
			incomingCallReceiver = new IncomingCallReceiver(this, (byte)0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.lanlador.framework.pay.INCOMING_CALL");
			activity.registerReceiver(incomingCallReceiver, intentFilter);
		}
		cswiperCallback = new CSwiperListener(this, (byte)0);
		cswiper = CSwiper.GetInstance(activity, cswiperCallback);
		boolean connected = cswiper.isDevicePresent();
		if(connected){
			callback.sendMessage(callback.statusMessage("读取中，请稍候..."));
		}else{
			callback.sendMessage(callback.statusMessage("请插入刷卡器..."));
		}
	}
	

	@Override
	public final boolean isConnected()
	{
		// Before openDevice runs, cswiper is null and the reader counts as not connected.
		if(cswiper != null){
			return cswiper.isDevicePresent();
		}else{
			return false;
		}
	}
	

	@Override
	public final void getKsn()
	{
		(new KsnReadThread(this)).start();
	}

	@Override
	public final void searchCard()
	{
		if(operation == 2){
			(new SwipeStartThread(this)).start();
		}else{
			Log.w("AICSwiperService", "invaild logic");
		}
	}

	@Override
	public final void closeDevice()
	{
		// stopped is set before the null check, so the stop flag is raised even when openDevice
		// never ran.
		stopped = true;
		if(cswiper == null){
			return;
		}
		cswiper.deleteCSwiper();
		activity.stopService(new Intent("com.lanlador.service.CALL_STATE"));
		if(incomingCallReceiver != null){
			activity.unregisterReceiver(incomingCallReceiver);
			incomingCallReceiver = null;
		}
	}

}
