/*
 * Reads the card reader's KSN on a background thread and acts on it according to the service's
 * operation code. It polls once a second, stopping a reader that is recording and asking an idle
 * reader for its KSN, until a non-empty value arrives or the service is stopped. With operation 1,
 * a KSN accepted by startsWithAny against the AppEnv pageNames opens page 5 with the KSN and
 * closes the activity. With operation 2, a KSN equal to the session's POS id is cut to 16
 * characters and card search starts.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.itron.cswiper4.CSwiperControllerState;

final class KsnReadThread extends Thread
{
	final SwiperService service;

	KsnReadThread(SwiperService swiper)
	{
		super();
		service = swiper;
	}

	@Override
	public final void run()
	{
		boolean started = false;
		try{
			// readingKsn stops a second getKsn call from starting a parallel poll while this one
			// runs.
			if(!service.readingKsn){
				service.readingKsn = true;
				started = true;
				// Poll the swiper once a second until a KSN is read or the service is stopped
				for (; (service.ksn == null || "".equals(service.ksn)) && !service.stopped;){
					try
					{
						Thread.sleep(1000L);
					}
					catch (InterruptedException ex)
					{
						Log.e("AICSwiperService", "getKsn...error sleep");
					}
					// A reader in recording state is stopped first, so the KSN is requested on a
					// later pass once the reader reports idle.
					if(service.cswiper.isDevicePresent() && !service.stopped){
						if(service.cswiper.getCSwiperState() == CSwiperControllerState.STATE_RECORDING){
							service.cswiper.stopCSwiper();
						}
						else if(service.cswiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE){
							service.callback.sendMessage(service.callback.statusMessage("读取中，请稍候..."));
							service.ksn = service.cswiper.getKSN();
							Log.i("AICSwiperService",(new StringBuilder("AC KSN:")).append(service.ksn).toString());
						}
					}
				}
				service.readingKsn = false;
				if(!service.stopped){
					if(service.operation == 1){
						if(FlightUtils.startsWithAny(service.ksn, AppEnv.getInstance().pageNames)){
							Bundle bundle = new Bundle();
							bundle.putString("posid", service.ksn);
							bundle.putInt("fromAct", service.fromAct);
							UiEnv.getInstance();
							UiEnv.openPage(5, bundle);
							service.activity.finish();
						}else{
							service.callback.sendMessage(service.callback.statusMessage("不匹配的设备,不能绑定"));
							service.callback.sendMessage(service.callback.textMessage("不匹配的设备,不能绑定"));
						}
					}else if(service.operation == 2){
						if(AppEnv.getInstance().session == null || !AppEnv.getInstance().session.getPosId().equals(service.ksn)){
							service.callback.sendMessage(service.callback.textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
							service.callback.sendMessage(service.callback.statusMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
							
						}else{
							service.ksn = service.ksn.substring(0, 16);
							service.searchCard();
						}
					}
				}
			}
		}catch(IllegalStateException e){
			service.readingKsn = false;
			e.printStackTrace();
		}finally{
			// Clears the flag on every path of the call that set it, including exceptions not caught above.
			if(started){
				service.readingKsn = false;
			}
		}
	}
}
