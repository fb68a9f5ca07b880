/*
 * One-shot latch that lets startCardRead block until the card reader delivers its event. onEvent
 * stores the event and sets the flag under the lock, and await waits only while the flag is still
 * false, so an event that arrives before await is not lost.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Handler;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

final class EventWaiter implements DeviceEventListener {
	 final DeviceControllerImpl owner;
	private EventWaiter(DeviceControllerImpl paramDeviceControllerImpl){
		super();
		this.owner = paramDeviceControllerImpl;
		this.lock = new Object();
		this.signaled = false;
	}

	EventWaiter(DeviceControllerImpl paramDeviceControllerImpl, byte paramByte){
		this(paramDeviceControllerImpl);
	}

	private final Object lock;
	private boolean signaled;
	/**
	 * Read by the waiting caller once await returns.
	 */
	DeviceEvent event;

	final void await() throws InterruptedException{
		synchronized (lock){
			if (!signaled) {
				lock.wait();
			}
			return;
		}
	}

	@Override
	public final Handler getUIHandler() {
		return null;
	}
	@Override
	public final void onEvent(DeviceEvent paramDeviceEvent, Handler paramHandler){
		this.event = paramDeviceEvent;
		synchronized (this.lock) {
			this.signaled = true;
			this.lock.notify();
		}
	}
}
