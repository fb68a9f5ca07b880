/*
 * Holds the connection settings for one transport, audio jack or Bluetooth, and deep-copies them
 * on clone. The two-argument constructor copies the given object into the field that matches the
 * TransportType and leaves the other at its default. clone runs copyParams, which starts from
 * Object.clone and then gives audioParam and bluetoothParam their own copies.
 */
package com.landicorp.robert.comm.audio;

import com.landicorp.bluetooth.comm.RfCommMode;
import com.landicorp.robert.comm.setting.AudioCommParam;
import com.landicorp.robert.comm.setting.CommParamLoader;

public final class ConnectParam implements Cloneable
{	
	private TransportType type;
	private AudioCommParam audioParam = new AudioCommParam();
	private RfCommMode bluetoothParam = new RfCommMode();
	/**
	 * copyParams does not copy this, so a clone shares the loader with its source.
	 */
	private CommParamLoader deviceConfig = new CommParamLoader("audio");  
	
	private synchronized ConnectParam copyParams()
	{
		ConnectParam ret = null;
		try
		{
			// Because the class implements Cloneable, Object.clone does not throw here; the
			// checked exception still has to be caught.
			ret = (ConnectParam)super.clone();
			if (audioParam!=null)
			{
				ret.audioParam = audioParam.copy();
			}
			else
			{
				ret.audioParam = null;
			}
			
			if (bluetoothParam!=null)
			{
				ret.bluetoothParam = bluetoothParam.copy();
			}
			else
			{
				ret.bluetoothParam = null;
			}
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	public ConnectParam()
	{
		
	}
	
	
	/**
	 * 初始化连接参数
	 * @param param					定义连接参数
	 * @param transportMode			定义传输类型
	 * 								TransportType.TYPE_AUDIOJACK 	参数类型 AudioCommParam
	 * 								TransportType.TYPE_BLUETOOTH 	参数类型 RfCommMode
	 * @see TransportType
	 * @see AudioCommParam
	 * @see RfCommMode
	 */
	public ConnectParam(Object param,TransportType transportMode)
	{
		this.type = transportMode;
		// A param of the wrong class throws ClassCastException, and a null transportMode throws
		// NullPointerException from the switch; any value without a case leaves both fields at
		// their defaults.
		switch(transportMode)
		{
			case TYPE_AUDIOJACK:
				audioParam = ((AudioCommParam)param).copy();
				break;
			case TYPE_BLUETOOTH:
				bluetoothParam = ((RfCommMode)param).copy();
				break;
		}
	}
	
	/**
	 * 获取音频连接参数
	 * @see AudioCommParam
	 * @see TransportType#TYPE_AUDIOJACK
	 * @return 音频连接参数
	 */
	public AudioCommParam getAudioParam()
	{
		// Returns the stored object, not a copy, so a caller's changes alter this instance; the
		// same holds for getBluetoothParam.
		return audioParam;
	}

	
	/**
	 * 获取蓝牙连接参数
	 * @see RfCommMode
	 * @see TransportType#TYPE_BLUETOOTH
	 * @return 蓝牙连接参数 
	 */
	public RfCommMode getBluetoothParam()
	{
		return bluetoothParam;
	}
	
	public final Object clone()
	{
		return this.copyParams();
	}
	@Override
	public synchronized String toString()
	{
		// Only the audio settings appear in the text; Bluetooth settings are never included.
		String temp = "";
		if (audioParam!=null)
		{
			temp += audioParam.toString();
		}
		return temp;
	}
}
