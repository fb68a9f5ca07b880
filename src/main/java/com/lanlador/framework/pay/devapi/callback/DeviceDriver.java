/*
 * Contract for a card payment terminal driver, covering connection and lifecycle control, card
 * reading, PIN entry, MAC calculation and working key loading. The connector threads call connect
 * with a driver class name, Bluetooth connection parameters and an event listener, then call
 * afterConnect. Only after both return do they report success, and an exception from either one
 * counts as a failed connection.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.content.Context;

import com.newland.me.DeviceManager;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public interface DeviceDriver {

	/**
	 * 连接设备
	 *
	 * @param context 调用方的上下文
	 * @param driverClassName 驱动类名
	 * @param connectParams 连接参数
	 * @param eventListener 消息监听器
	 */
	void connect(
            Context context,
            String driverClassName,
	    DeviceConnParams connectParams,
	    DeviceEventListener eventListener);
    
    /**
     * 连接成功后调用
     */
    void afterConnect();
    
    void powerOff();
    
    void reset2();
    
    /**
	 * 断开设备
	 */
	void disconnect();

	/**
	 * 关闭驱动
	 */
	void close();
    
    /**
     * 获取当前连接参数
     */
    DeviceConnParams getConnParams();
	
	/**
	 * 获取连接状态
	 */
    DeviceManager.DeviceConnState getConnState();

	/**
	 * 判断设备是否已经连接
	 */
	boolean isConnected();    
    
    /**
     * 获取设备信息
     */
    public String getDeviceInfo2();

    /**
     * 开始读卡
     */
    void startCardRead(
    		int timeout,
            OpenCardType [] openCardTypes,
            String cardKeyIndex,
            BigDecimal pubKeyIndex,
            TimeUnit cardPassword,
            CardRule closeEventAfterFinish,
            SwipEmvListener cardEventListener);
    
    /**
     * 开始pin输入
     */
    void requestPin(BigDecimal amount
            , byte[] pan
            , TimeUnit setCharset, final CardEventListener cardEventListener );
    
    /**
     * Unlike requestPin, which reports through a CardEventListener, this returns the PIN event
     * directly.
     */
    PinInputEvent startPinInput(String amount,String cardnoblock);

    /** 获取读卡结果
     * @param timeout 进行swipe读卡的超时时间
     * @return
     */
    SwipResult getSwipResult(int timeout);
    
    /**
     * 计算密文MAC
     */
    byte[] calcMac(String macMsg,String macKey);
    
    /**
     * Takes the new working key together with encryMkey, while loadWorkingKey below takes a check
     * value instead.
     */
    void updateWorkingKey(WorkingKeyType keyType, byte[] encryMkey, byte[] workingKey);

    void loadWorkingKey(WorkingKeyType keyType, byte[] workingKey, byte[] checkValue);
}
