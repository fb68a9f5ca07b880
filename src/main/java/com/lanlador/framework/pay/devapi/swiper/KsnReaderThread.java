/*
 * Polls the reader once a second until it yields a KSN or the host is cancelled, then acts
 * according to the host's mode. In mode 1, a KSN starting with any AppEnv pageNames prefix opens
 * page 5 with the KSN and fromAct, then finishes the activity. In mode 2, a KSN equal to the
 * session's POS id is cut to 16 characters, and searchCard starts the transaction. A mismatch only
 * posts messages.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.itron.cswiper4.CSwiperControllerState;

final class KsnReaderThread extends Thread {
	final EmvSwiperService swiper;
	KsnReaderThread(EmvSwiperService host) {
		this.swiper = host;
	}
	

	@Override
	public final void run() {
		// owner records whether this thread set reading. That way the catch and finally clear the
		// flag only for a thread that set it, not for a poll already running.
		boolean owner = false;
		try {
			if(!swiper.reading){
				
				swiper.reading = true;
				owner = true;
				
				while(true){
					// Since && binds tighter than ||, the test reads (ksn non-empty) or cancelled.
					// A ksn kept from an earlier read ends the loop at once.
					if(swiper.ksn != null 
							&&!"".equals(swiper.ksn)
									|| swiper.cancelled)break;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						Log.e("AICEmvSwiperService","getKsn...error sleep");
					}
					/*
					 * 看一下是否有在刷卡器
					 */
           		 	if (this.swiper.swiper.isDevicePresent() && !swiper.cancelled) {
	           	   // A reader still recording is stopped, and its KSN is read on a later pass once
	           	   // it is idle. Any other state just waits another second.
	           	   if(swiper.swiper.getCSwiperState() == CSwiperControllerState.STATE_RECORDING){
	           		  swiper.swiper.stopCSwiper();
	           	   }else if(swiper.swiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE){
						Message msg = swiper.handler.
								statusMessage("读取中，请稍候...");
						swiper.handler.sendMessage(msg);
	           		   swiper.ksn = this.swiper.swiper.getKSN();
	           		   Log.i("AICEmvSwiperService","AC KSN:" + swiper.ksn);
	           	   }
           		 	}
						
					}
				
				swiper.reading = false;
				// A cancel skips both mode branches, even when a KSN was read.
				if(swiper.cancelled)return;
				// mode判断 走两个逻辑
				if(swiper.mode==1){
					
					if(FlightUtils.startsWithAny(swiper.ksn,
                                AppEnv.getInstance().pageNames)){
						Bundle bundle = new Bundle();
						bundle.putString("posid", swiper.ksn);
						bundle.putInt("fromAct", swiper.fromAct);
						UiEnv.getInstance().openPage(5, bundle);
                        swiper.activity.finish();
					}else{
						Message msg = swiper.handler.
								statusMessage("不匹配的设备,不能绑定");
						swiper.handler.sendMessage(msg);
						msg = swiper.handler.textMessage( "不匹配的设备,不能绑定");
						swiper.handler.sendMessage(msg);
					}					
				}else if(swiper.mode==2){
					if(AppEnv.getInstance().
							session != null && AppEnv.getInstance().
									session.getPosId().equals(swiper.ksn)){
						swiper.ksn = swiper.ksn.substring(0,16);
						swiper.searchCard();
					}else{
						Message msg = swiper.handler.textMessage( "此刷卡器与绑定的不一致,请更换刷卡器");
						swiper.handler.sendMessage(msg);
						msg = swiper.handler.
								statusMessage("此刷卡器与绑定的不一致,请更换刷卡器");
						swiper.handler.sendMessage(msg);
					}
				}
			}
			
		} catch (IllegalStateException e) {
			if(owner)swiper.reading = false;
			e.printStackTrace();
		}finally{
			// Cleared on every exit by the thread that set it, so a later getKsn can poll again.
			if(owner)swiper.reading = false;
		}
	}
}
