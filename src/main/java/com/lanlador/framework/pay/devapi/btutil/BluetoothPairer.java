/*
 * Pairs with a remote device by address, calling BluetoothDevice's setPin and createBond by name
 * through reflection. pair first cancels any discovery and turns the adapter on if it is off. It
 * then calls setPin followed by createBond for an unbonded device, or createBond, setPin and
 * createBond in that order for an already bonded one.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 蓝牙配对类
 */
public final class BluetoothPairer {

	/**
	 * Looks up the public no-argument createBond on the device's runtime class. Any reflection
	 * failure propagates to pair, which turns it into a false result.
	 */
	private static boolean createBond(Class paramClass, BluetoothDevice paramBluetoothDevice) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		return (Boolean) paramClass.getMethod("createBond").invoke(paramBluetoothDevice);
	}

	/**
	 * Passes the PIN as its default-charset bytes, so "0000" gives four bytes, and logs what
	 * setPin returned. Every exception is caught and printed, so this always returns true and
	 * never makes pair fail.
	 */
	private static boolean setPin(Class paramClass, BluetoothDevice paramBluetoothDevice, String pin) {
		try {
			Method localMethod = paramClass.getDeclaredMethod("setPin", new Class[] { byte[].class });
			Log.e("BLEDevice", String.valueOf((Boolean) localMethod.invoke(paramBluetoothDevice, new Object[] { pin.getBytes() })));
		} catch (SecurityException localSecurityException) {
			localSecurityException.printStackTrace();
		} catch (IllegalArgumentException localIllegalArgumentException) {
			localIllegalArgumentException.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return true;
	}

	/**
	 * 配对蓝牙设备
	 * @param paramString1 设备地址
	 * @param paramString2 配对密码
	 * @return boolean
	 */
	public static boolean pair(String paramString1, String paramString2) { // 设备地址,配对密码

		// Stays true unless a reflective call throws; a false return from createBond itself does
		// not change it.
		boolean isPaired = true;
		// 获取本地Bluetooth适配器
		BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 取消搜索
		localBluetoothAdapter.cancelDiscovery();

		// 若蓝牙为关闭状态，打开蓝牙适配器
		if (!localBluetoothAdapter.isEnabled())
			localBluetoothAdapter.enable();

		// 检查设备地址
		BluetoothAdapter.checkBluetoothAddress(paramString1);
		// 得到远程设备
		BluetoothDevice localBluetoothDevice = localBluetoothAdapter.getRemoteDevice(paramString1);

		// 若远程设备未配对
		if (localBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				// 设置PIN密码
				setPin(localBluetoothDevice.getClass(), localBluetoothDevice, paramString2);
				// 启动配对
				createBond(localBluetoothDevice.getClass(), localBluetoothDevice);
			} catch (Exception e) {
				e.printStackTrace();
				isPaired = false;
			}
		} else {
			try {
				createBond(localBluetoothDevice.getClass(), localBluetoothDevice);
				setPin(localBluetoothDevice.getClass(), localBluetoothDevice, paramString2);
				// 启动配对
				createBond(localBluetoothDevice.getClass(), localBluetoothDevice);
			} catch (Exception e) {
				e.printStackTrace();
				isPaired = false;
			}
		}

		return isPaired;
	}
}
