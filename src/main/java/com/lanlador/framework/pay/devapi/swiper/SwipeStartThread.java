/*
 * Starts a swipe on the card reader after a one-second delay, and only when the reader is present
 * and idle. The startingSwipe flag skips a start while another thread is running this step, and
 * the flag is cleared on every exit, including an IllegalStateException.
 */
package com.lanlador.framework.pay.devapi.swiper;

import com.itron.cswiper4.CSwiperControllerState;

final class SwipeStartThread extends Thread
{
	final SwiperService service;

	SwipeStartThread(SwiperService service)
	{
		super();
		this.service = service;
	}


	@Override
	public final void run()
	{
		try{
			if(!service.startingSwipe){
				service.startingSwipe = true;
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				if(service.cswiper.isDevicePresent() && service.cswiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE)
					service.cswiper.startCSwiper(0, null, null, 30);
				service.startingSwipe = false;
			}
		}catch(IllegalStateException e){
			service.startingSwipe = false;
			e.printStackTrace();
		}finally{
			service.startingSwipe = false;
		}
		
	}

}
