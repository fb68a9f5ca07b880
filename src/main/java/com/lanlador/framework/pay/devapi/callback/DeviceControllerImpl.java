/*
 * Drives a card-payment terminal through one static DeviceManager shared by all instances. connect
 * initializes the manager and keeps the connection parameters, and afterConnect opens the link and
 * attaches those parameters to the device. Most later calls fetch a module (PIN pad, swiper, card
 * reader, EMV, QPBOC, LCD) from the current device. startCardRead blocks on an EventWaiter until
 * the reader reports which interface was used, then branches to a track read, an EMV transaction
 * or a contactless QPBOC run, and reports to the SwipEmvListener. Working keys sit in fixed slots:
 * 2 for PIN input, 3 for MAC and 4 for data encryption, and the PIN, track-read and MAC calls use
 * slots 2 and 4.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.content.Context;
import android.util.Log;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.me.DeviceManager.DeviceConnState;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.external.me11.ME11External;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.newland.mtype.util.Dump;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceControllerImpl implements DeviceDriver {
	public static List codes;

	/**
	 * Static, so each create call replaces the value for every instance; isConnected synchronizes
	 * on whatever string it holds at that moment.
	 */
	private static String deviceKey = "";

	/**
	 * Obtained once in the static initializer, so close, reset2 and connect on any instance act on
	 * the same manager.
	 */
	private static DeviceManager deviceManager;

	/**
	 * Set by connect and read by afterConnect, so connect must run first or setBundle receives
	 * null.
	 */
	private DeviceConnParams connParams;

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(getClass());

	static {
		codes = new ArrayList();
		codes.add(Integer.valueOf(40707));
		codes.add(Integer.valueOf(149));
		codes.add(Integer.valueOf(40758));
		codes.add(Integer.valueOf(40743));
		codes.add(Integer.valueOf(40713));
		codes.add(Integer.valueOf(40759));
		codes.add(Integer.valueOf(40742));
		codes.add(Integer.valueOf(24362));
		codes.add(Integer.valueOf(40730));
		codes.add(Integer.valueOf(40769));
		codes.add(Integer.valueOf(156));
		codes.add(Integer.valueOf(154));
		codes.add(Integer.valueOf(40734));
		codes.add(Integer.valueOf(130));
		codes.add(Integer.valueOf(40755));
		codes.add(Integer.valueOf(40757));
		codes.add(Integer.valueOf(40756));
		codes.add(Integer.valueOf(40706));
		codes.add(Integer.valueOf(40720));
		codes.add(Integer.valueOf(132));
		codes.add(Integer.valueOf(24356));
		codes.add(Integer.valueOf(24372));
		// The manager exists as soon as the class loads, before any instance is created or
		// connected.
		deviceManager = ConnUtils.getDeviceManager();
	}

	private DeviceControllerImpl(String paramString) {
		deviceKey = paramString;
	}

	/**
	 * The constructor is private, so this is the only way to obtain an instance.
	 */
	public static DeviceDriver create(String paramString) {
		return new DeviceControllerImpl(paramString);
	}

	@Override
	public final PinInputEvent startPinInput(String acctHash, String acctNo)
	{
		// Rejected before any module lookup, so a missing hash fails with code 1004 without
		// touching the device.
		if (acctHash==null){
			throw new DeviceRTException(1004, "acctHash should not be null!");
		}
		PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		// PIN entry uses slot 2, the slot that loadWorkingKey and updateWorkingKey fill for
		// PININPUT.
		return pinInput.startStandardPinInput(
				new WorkingKey(2), //打开2号工作密钥。
				PinManageType.MKSK,//密钥管理方式为主密钥工作密钥
				AccountInputType.USE_ACCT_HASH,//账号以acctHash方式输入
				acctHash,//acctHash账号
				6,//最大密码长度6位
				new byte[]{0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46},//密码填充
				true, //支持enter
				acctNo,
				30,//超时30秒
				TimeUnit.SECONDS);
	}

	@Override
	public final SwipResult getSwipResult(int i) {
		// Any i other than 0 reads the IC card's second-track data instead of magnetic tracks 2
		// and 3; both reads are encrypted with slot 4, the DATAENCRYPT slot.
		Swiper swiper = (Swiper) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
		isConnected();
		SwipResult swipResult=null;
		if (0==i){
			swipResult = swiper.readEncryptResult(
					new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK},//二磁道、三磁道、
					new WorkingKey(4),//4号工作密钥。
					"BY_UNIONPAY_MODEL"
			);
		}
		else{
			swipResult = swiper.readEncryptResult(
					new SwiperReadModel[]{SwiperReadModel.READ_IC_SECOND_TRACK},//IC卡二磁道
					new WorkingKey(4),//4号工作密钥。
					"BY_UNIONPAY_MODEL"
			);
		}
		// Any result other than SUCCESS aborts with code 1003, so a returned result is always a
		// successful read.
		if(swipResult.getRsltType() != SwipResultType.SUCCESS)
			throw new DeviceRTException(1003, "交易撤销");
		return swipResult;
	}

	@Override
	public final void close() {
		// Acts on the static manager, so it affects every instance, not only this one.
		deviceManager.destroy();
	}

	@Override
	public final void startCardRead(int paramInt, OpenCardType[] paramArrayOfOpenCardType, String paramString, BigDecimal paramBigDecimal, TimeUnit paramTimeUnit, CardRule paramCardRule, SwipEmvListener paramSwipEmvListener)
	{
		// Blocks until the reader reports, then hands the outcome to paramSwipEmvListener or
		// throws DeviceRTException.
		isConnected();
		CardReader cardReader = (CardReader) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
		CardReader localCardReader = cardReader;
		if (localCardReader == null) {
			throw new DeviceRTException(1003, "not support read card!");
		}
		// The byte argument only selects EventWaiter's package-visible constructor.
		EventWaiter localEventWaiter1 = new EventWaiter(this, (byte)0);
		// The timeout count is fixed at 60 but the unit comes from the caller: TimeUnit.SECONDS
		// gives 60 seconds, MILLISECONDS only 60 milliseconds.
		localCardReader.openCardReader(paramArrayOfOpenCardType, 60L, paramTimeUnit, paramString, paramCardRule, localEventWaiter1);
		try
		{
			localEventWaiter1.await();
		}
		catch (InterruptedException localInterruptedException)
		{
			// On interrupt the pending read is cancelled and the listener told, and the interrupt
			// flag is set again so callers up the stack still see it.
			localCardReader.cancelCardRead();
			paramSwipEmvListener.onCancel();
			Thread.currentThread().interrupt();
			return;
		}
		finally{
			// Runs after both a normal wake and an interrupt, clearing the LCD either way.
			disconnect();
		}
		OpenCardReaderEvent localOpenCardReaderEvent = (OpenCardReaderEvent) localEventWaiter1.event;
		// A user cancel becomes a null event and ends in onCancel. Other failures throw: no cause
		// gives code -100, a runtime cause is rethrown as is, and a checked cause is wrapped with
		// code 1003.
		if (!localOpenCardReaderEvent.isSuccess())
		{
			if (!localOpenCardReaderEvent.isUserCanceled())
			{
				if (localOpenCardReaderEvent.getException() == null) {
					throw new DeviceRTException(-100, "unknown exception!defaultExCode:" + 1003);
				}
				if ((localOpenCardReaderEvent.getException() instanceof RuntimeException)) {
					throw ((RuntimeException)localOpenCardReaderEvent.getException());
				}
				throw new DeviceRTException(1003, "open card reader meet error!", localOpenCardReaderEvent.getException());
			}
			localOpenCardReaderEvent = null;
		}
		OpenCardReaderEvent localOpenCardReaderEvent1 = localOpenCardReaderEvent;
		if (localOpenCardReaderEvent1 == null) {
			paramSwipEmvListener.onCancel();
		}
		else{
			ModuleType[] arrayOfModuleType = localOpenCardReaderEvent1.getOpenedCardReaders();
			// An empty or missing list of opened readers is treated like a cancel rather than an
			// error.
			if ((arrayOfModuleType == null) || (arrayOfModuleType.length <= 0))  {
				logger.info("start cardreader,but return is none!may user canceled?");
				paramSwipEmvListener.onCancel();
				return;
			}
			// Exactly one interface must be reported; two or more abort with code 1003.
			if (arrayOfModuleType.length > 1) {
				logger.warn("should return only one type of cardread action!but is " + arrayOfModuleType.length);
				throw new DeviceRTException(1003, "should return only one type of cardread action!but is " + arrayOfModuleType.length);
			}
			switch (arrayOfModuleType[0])
			{
				default://POS终端不支持请求的刷卡器方式。
					throw new DeviceRTException(1003, "not support cardreader module:" + arrayOfModuleType[0]);
				case COMMON_SWIPER:
					// A swipe the reader already marked failed aborts here; otherwise tracks 2 and
					// 3 are read through getSwipResult(0) and passed on with the amount.
					CardResultType localCardResultType = localOpenCardReaderEvent1.getCardResultType();
					logger.info("========刷卡结果============="+localCardResultType.toString());
					if (localCardResultType == CardResultType.SWIPE_CARD_FAILED) {
						throw new DeviceRTException(1003, "swip failed!");
					}
					SwipResult swipResult= getSwipResult(0);
					if (swipResult.getRsltType() != SwipResultType.SUCCESS)
					{
						throw new DeviceRTException(1003, "swip failed:" + swipResult.getRsltType());
					}
					paramSwipEmvListener.onSwipeResult(swipResult, paramBigDecimal);
					break;
				case COMMON_ICCARD:
					isConnected();
					EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
					// A paramInt of 0 enables online PIN with the same slot, padding, six-digit
					// limit and 30-second timeout as startPinInput; any other value clears the
					// config.
					if (paramInt == 0)
					{
						OnlinePinConfig config = new OnlinePinConfig();
						config.setWorkingKey(new WorkingKey(2));//二号工作密钥
						config.setPinManageType(PinManageType.MKSK);//主密钥方式
						config.setPinPadding(new byte[]{0x46,0x46,0x46,0x46,0x46,0x46,0x46,0x46,0x46,0x46}); //FFFFFFFFFF
						config.setDisplayContent("请输入密码:");
						config.setTimeout(30);//输入密码30秒超时
						config.setInputMaxLen(6);//密码最多6位
						config.setEnterEnabled(true);
						emvModule.setOnlinePinConfig(config);
					}
					else{
						emvModule.setOnlinePinConfig(null);
					}
					// Starts EMV with the amount and a zero second amount; the listener receives
					// the EMV callbacks.
					emvModule.getEmvTransController(paramSwipEmvListener).startEmv(paramBigDecimal, new BigDecimal("0"), true);
					break;
				case COMMON_RFCARD:
					// Contactless cards run QPBOC with the amount and the same 60-unit timeout,
					// and the result goes to onTransInfo.
					QPBOCModule mudule1 = (QPBOCModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_QPBOC);
					paramSwipEmvListener.onTransInfo(mudule1.startQPBOC(paramBigDecimal, 60L, paramTimeUnit));
					break;
			}
		}
	}


	@Override
	public final void connect(Context paramContext, String paramString, DeviceConnParams paramDeviceConnParams, DeviceEventListener paramDeviceEventListener)
	{
		// Only initializes the manager; the link is opened later by afterConnect.
		deviceManager.init(paramContext, paramString, paramDeviceConnParams, paramDeviceEventListener);
		connParams = paramDeviceConnParams;
	}

	@Override
	public final void loadWorkingKey(WorkingKeyType paramWorkingKeyType, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) {
		PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		// Each key type goes to a fixed slot under the same first index 1: DATAENCRYPT to 4,
		// PININPUT to 2, MAC to 3. Any other type fails with code 1009.
		switch (paramWorkingKeyType) {
			default:throw new DeviceRTException(1009, "unknown key type!" + paramWorkingKeyType);
			case DATAENCRYPT:
				pinInput.loadWorkingKeyAndVerify(WorkingKeyType.DATAENCRYPT, 1,
						4, //四号工作密钥
						paramArrayOfByte1, paramArrayOfByte2);
				break;
			case PININPUT:
				pinInput.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, 1, 2, paramArrayOfByte1, paramArrayOfByte2);
				break;
			case MAC:
				pinInput.loadWorkingKeyAndVerify(WorkingKeyType.MAC, 1, 3, paramArrayOfByte1, paramArrayOfByte2);
				break;
		}
	}

	@Override
	public final void requestPin(BigDecimal paramBigDecimal, byte[] paramArrayOfByte, TimeUnit paramTimeUnit, CardEventListener cardListener)
	{
		// Opens the swiper and the IC reader at once through the ME11 external module for 30000 of
		// the caller's unit, reading tracks 2 and 3 with slot 4. Only the first reported interface
		// is acted on, and a type other than swiper or IC card triggers neither branch.
		ME11External me11External = (ME11External) deviceManager.getDevice().getExModule("ME11_EXTERNAL");
		ME11SwipResult localME11SwipResult = me11External.openCardReader(
				new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD},
				30000L, paramTimeUnit,
				new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK},
				(byte)(0XFF &0xFF),
				"BY_UNIONPAY_MODEL", new WorkingKey(4), paramArrayOfByte, null, null);
		ModuleType[] moduleType = localME11SwipResult.getReadModels();
		if (moduleType[0] == ModuleType.COMMON_SWIPER)
		{
			if (localME11SwipResult.getRsltType() != SwipResultType.SUCCESS)
			{
				throw new DeviceRTException(1003, "swip failed:" + localME11SwipResult.getRsltType());
			}
			cardListener.onCardDetected(ModuleType.COMMON_SWIPER);
			String str = "onSwipMagneticCard_me11,swipRslt:" + localME11SwipResult + ",amt:" + paramBigDecimal + ",swipFlag:0";
			// Runs on a new thread so requestPin returns without waiting for the listener to
			// handle the swipe.
			new Thread(new SwipeNotifier(cardListener,localME11SwipResult)).start();
		}
		else if (moduleType[0] == ModuleType.COMMON_ICCARD)
		{
			cardListener.onCardDetected(ModuleType.COMMON_ICCARD);
			isConnected();
			// IC cards on this path use the ME11 EMV module, not the COMMON_EMV module that
			// startCardRead uses.
			EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_ME11EMV);
			emvModule.getEmvTransController(cardListener).startEmv(paramBigDecimal, new BigDecimal("0"), true);
		}
	}

	@Override
	public final void afterConnect() {
		// Must follow connect; setBundle stores the parameters that getConnParams later returns.
		deviceManager.connect();
		deviceManager.getDevice().setBundle(connParams);
	}

	@Override
	public final void updateWorkingKey(WorkingKeyType keyType, byte[] keyValue, byte[] kcv)
	{
		// Loads the key without the device verifying it, then checks the first 4 bytes of the
		// returned value against kcv. kcv must therefore be exactly 4 bytes: an 8-byte kcv never
		// matches.
		PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		byte[] arrayOfByte1;
		switch (keyType)
		{
			case DATAENCRYPT:
				arrayOfByte1 = pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 4, keyValue);
				break;
			case PININPUT:
				arrayOfByte1 = pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, 2, keyValue);
				break;
			case MAC:
				arrayOfByte1 = pinInput.loadWorkingKey(WorkingKeyType.MAC, 1, 3, keyValue);
				break;
				default:
					throw new DeviceRTException(1009, "unknown key type!" + keyType);
		}
		byte[] arrayOfByte2 = new byte[4];
		System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, 4);
		if (!Arrays.equals(arrayOfByte2, kcv)) {
			throw new RuntimeException("failed to check kcv!:[" + Dump.getHexDump(arrayOfByte2) + "," + Dump.getHexDump(kcv) + "]");
		}
	}

	@Override
	public final byte[] calcMac(String accNo, String pinBlock) {
		// first block: length byte followed by the digits, padded with F
		int n = accNo.length();
		byte[]arrayOfByte1 = new byte[8];
		String mapping="";
		// A short account is left-padded with zeros to 4 characters, so "12" becomes "0012". A
		// long one keeps its first 12 characters. An odd length from 5 to 11 gets an F appended,
		// so "12345" becomes "12345F".
		if (n<4){
			mapping = "000000000000";
			mapping = mapping.substring(0,4-n)+accNo;
		}else if (n>12){
			mapping = accNo.substring(0,12);
		}else{
			mapping = n%2!=0?accNo+"F":accNo;
		}
		int len = mapping.length();
		arrayOfByte1[0]=(byte)len;
		// Pads to 14 characters, so "12345F" (length 6) becomes "12345FFFFFFFFF". After packing, 7
		// bytes are copied behind the length byte, filling the 8-byte block.
		String sourceStr = mapping+"FFFFFFFFFFFF".substring(0,14-len);
		byte[]arrayOfByte3 = HexUtil.packAsciiHex(sourceStr);
		System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 1, arrayOfByte1.length -1);
		// second block: two zero bytes followed by the 12 digits before the last character
		n = pinBlock.length();
		byte[]arrayOfByte2 = new byte[8];
		arrayOfByte2[0]=0x00;arrayOfByte2[1]=0x00;
		// Fewer than 13 characters are left-padded with zeros to 13 and the last is dropped, so
		// "123456789" yields "000012345678". Longer input keeps the 12 characters before the last,
		// so a 16-character value yields positions 3 to 14. Either way 6 packed bytes fill bytes 2
		// to 7.
		if (n<13){
			mapping = "0000000000000";
			mapping = mapping.substring(0,13-n)+pinBlock;
			arrayOfByte3 = HexUtil.packAsciiHex(mapping.substring(0,mapping.length()-1));
			System.arraycopy(arrayOfByte3, 0, arrayOfByte2, 2, 6);
		}else{
			n = n-13;
			mapping = pinBlock;
			arrayOfByte3 = HexUtil.packAsciiHex(mapping.substring(n,pinBlock.length()-1));
			System.arraycopy(arrayOfByte3, 0, arrayOfByte2, 2, 6);
		}
		// The two 8-byte blocks are combined by XOR, then encrypted in ECB mode under slot 2, with
		// an 8-byte zero array as the last argument.
		byte[] xor = HexUtil.xor(arrayOfByte1, arrayOfByte2);

		PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		return pinInput.encrypt(
				new WorkingKey(2),
				EncryptType.ECB,
				xor,new byte[8]
		);
	}

	@Override
	public final void reset2() {
		// Only disconnects the manager; unlike close, it does not destroy it.
		deviceManager.disconnect();
	}

	@Override
	public final boolean isConnected() {
		// Reports a missing manager or device as false instead of throwing, and also catches and
		// logs any exception that getDevice raises.
		synchronized (deviceKey) {
			boolean ret = true;
			try {
				if (deviceManager == null || deviceManager.getDevice() == null)
					throw new DeviceOutofLineException("未连接设备!");
			} catch (Exception ex) {
				ret = false;
				Log.w("DeviceControllerImpl", "未连接设备,e:" + ex.getMessage());
			}
			return ret;
		}
	}

	@Override
	public final void disconnect() {
		// Only clears the LCD when the device has one; the link itself stays open.
		final LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
		if (lcd != null)
			lcd.clearScreen();
	}

	@Override
	public final String getDeviceInfo2() {
		// Requires a connected device and returns the CSN field of its device info.
		return deviceManager.getDevice().getDeviceInfo().getCSN();
	}
	@Override
	public final void powerOff() {
		// The only device call here guarded against a missing manager or device; with none it does
		// nothing.
		if (deviceManager != null && deviceManager.getDevice() != null)
			deviceManager.getDevice().reset();
	}
	@Override
	public final DeviceConnState getConnState() {
		return deviceManager.getDeviceConnState();
	}

	@Override
	public final DeviceConnParams getConnParams() {
		Device device = deviceManager.getDevice();
		// Returns null when no device is attached, otherwise the parameters stored by
		// afterConnect.
		return device == null ? null : (DeviceConnParams) device.getBundle();
	}
}
