/*
 * Adapts the static util-package USB connector to the DeviceApi contract. invoke must run first:
 * it stores the context, the ID lists and the listener, then builds the static core with a
 * ConnectCallback bound to this instance. After that, isSupported opens a device, encode exchanges
 * data, release closes the connection, and probeDevice checks the link with one send and one
 * receive. Core and the util class's state are static, so all instances share them.
 */
package com.cylalix.usb.connect;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.cylalix.usb.transfer.frame.FrameUtil;
import com.cylalix.usb.util.UsbSignal;
import com.cylalix.usb.util.UsbSignalImpl;

public final class UsbConnector implements ConnectorApi {

	private static ConnectorApi instance = null;

	public static com.cylalix.usb.util.UsbConnector core = null;

	Context context;

	private int[] vendorIds;

	private int[] productIds;

	private UsbSignal listener;

	/**
	 * 与设备收发一次数据，确认设备可用.
	 */

	public static boolean probeDevice() {
		boolean rc = false;
		if (com.cylalix.usb.util.UsbConnector.deviceFound) {
			try {
				// The probe sends a zero-filled 300-byte buffer and succeeds when both transmit
				// and receive report a positive byte count; any exception gives false.
				final byte[] cmd = new byte[300];
				final byte[] rcv = new byte[300];
				final int snd = com.cylalix.usb.util.UsbConnector.transmit(cmd);
				if (snd > 0) {
					final String scmd = FrameUtil.toHex(cmd, snd);
					final int result = com.cylalix.usb.util.UsbConnector.receive(rcv);
					if (result > 0) {
						rc = true;
						new StringBuilder().append(scmd).append(FrameUtil.toHex(rcv, result));
					}
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		return rc;
	}

	/**
	 * args[1]、args[2] 为设备ID列表，args[3] 为可选的监听器.
	 */
	private Boolean configure(final Context context, final Object... args) {
		boolean rc = false;
		try {
			this.context = context;
			// args[0] is not read here. A null or too-short args array, or an element of the wrong
			// type, throws and is caught below, so configure returns false.
			this.vendorIds = (int[]) args[1];
			this.productIds = (int[]) args[2];
			if (args != null && args.length == 4) {
				this.listener = (UsbSignal) args[3];
			} else {
				this.listener = new UsbSignalImpl();
			}
			rc = this.createCore();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	private boolean createCore() {
		boolean rc = false;
		try {
			UsbConnector.core = new com.cylalix.usb.util.UsbConnector(this.context,
					new ConnectCallback(this), this.vendorIds, this.productIds);
			rc = true;
		} catch (final Exception e) {
			e.printStackTrace();
			rc = false;
		}
		return rc;
	}

	@Override
	public boolean release() {
		return com.cylalix.usb.util.UsbConnector.close();
	}

	@Override
	public int encode(final byte[] input, final int size, final byte[] output,
			final long duration) {
		return com.cylalix.usb.util.UsbConnector.transmitWithBuffer(input, size, output, duration);
	}

	@Override
	public boolean isSupported(final Object devObj) {
		return com.cylalix.usb.util.UsbConnector.open((UsbDevice) devObj);
	}

	@Override
	public Object invoke(final Object context, final Object[] args) {
		return this.configure((Context) context, args);
	}
}
