/*
 * Runs card reads, key loading and status queries on a Bluetooth card reader, and implements
 * DeviceController so that each result reaches one DeviceListener. The constructor opens a
 * DeviceRouter and hands it to CardCommands as its channel. Because of that, the static
 * CardCommands helpers and the direct encode calls here reach the same device. Most operations
 * first check the shared BluetoothPairing.connected flag, then send a command frame and treat the
 * response's last two bytes 0x90 0x00 as success. On success they split the payload into TLV
 * items. setListener has to run before any operation that reports, since the listener field is
 * read without a null check.
 */
package com.cylalix.pos.bluetooth.reader;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.cylalix.bluetooth.util.BluetoothAdapterHelper;
import com.cylalix.bluetooth.util.BluetoothPairing;
import com.cylalix.ccid.HexUtil;
import com.cylalix.device.router.DeviceRouter;
import com.cylalix.emv.CardCommands;
import com.cylalix.emv.Tlv;
import com.cylalix.emv.TlvParser;
import com.cylalix.device.control.DeviceController;
import com.cylalix.device.control.DeviceListener;

public class BluetoothCardReader implements DeviceController {
	private Context mContext;

	/**
	 * Used in two ways: encode is called on it directly, and it is also the channel behind every
	 * static CardCommands call in this class.
	 */
	private DeviceRouter bluetoothConnection;
	/**
	 * Gets every callback; stays null until setListener is called.
	 */
	private DeviceListener l;

	private CardCommands cmds;
	

	/** log tag */
	private String tag = BluetoothCardReader.class.getSimpleName();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public BluetoothCardReader(Context context) {
		mContext = context;
		bluetoothConnection = new DeviceRouter();
		bluetoothConnection.initDevice(mContext, "BlueToothDevice");
		cmds = new CardCommands();
		// The channel is registered through a static method, so the CardCommands calls below are
		// not bound to this particular reader instance.
		CardCommands.setChannel(bluetoothConnection);
		
	}

	/**
	 * Widens each of the first 8 bytes straight to a char, so {0x41,0x42,...} gives "AB..."; a
	 * signed byte above 0x7F sign-extends into the U+FF80..U+FFFF range; input shorter than 8
	 * bytes throws ArrayIndexOutOfBoundsException.
	 */
	private static String bytesToString(byte[] data) {
		String orgString = "";
		char c;
		for (int i = 0; i < 8; i++) {
			c = (char) (data[i]);
			orgString = orgString + c;
		}
		return orgString;
	}

	/**
	 * Left-pads with '0' up to the next multiple of 12: "1500" gives 12 - 4 % 12 = 8 zeros, so
	 * "000000001500"; a 13-character input gets 11 zeros (length 24); a length already divisible
	 * by 12, including 0, comes back unchanged.
	 */
	private static String padToMultipleOf12(String source) {
		int stuffingLength = 12 - source.length() % 12;
		String stuffingString = "";
		if (stuffingLength == 12)
			return source;
		else {
			for (int i = 0; i < stuffingLength; i++)
				stuffingString = stuffingString + "0";
			stuffingString = stuffingString + source;
		}
		return stuffingString;
	}

	/**
	 * Releases the router only while the shared connected flag is set, and the boolean from
	 * release changes nothing; when not connected it only logs.
	 */
	@Override
	public final void start() {
		if (BluetoothPairing.connected) {
			if (bluetoothConnection.release()) {

			} else {

			}

		} else {
			Log.e(tag, "当前无连接，无需做断开连接操作");
		}
	}

	@Override
	public final void setListener(DeviceListener devicListenr) {
		l = devicListenr;

	}

	@Override
	public final void send(String address) {
		// getRemoteDevice rejects an address that is not a valid Bluetooth address by throwing, so
		// address must be well formed; the router's isSupported answer is what onStateChanged
		// reports.
		BluetoothDevice d = BluetoothAdapterHelper.adapter
				.getRemoteDevice(address);
		if (bluetoothConnection.isSupported(d)) {
			l.onStateChanged(true);
		} else {
			l.onStateChanged(false);
			l.onEvent("05", 1, "打开设备失败");
		}
	}

	/**
	 * Preconditions: msgAMOUNT has at most 12 characters, msgTIME has exactly 12, and
	 * createdACTEDATA holds at least 3 bytes; a failed length check emits event "01" and returns
	 * before anything is sent.
	 */
	@Override
	public final void sendData(final byte[] createdACTEDATA, String msgAMOUNT,
			String msgTIME, byte msgFALLBACKFLAGE) {
		// 判断是否连接设备
		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			return;
		}
		if (msgAMOUNT.length() > 12) {
			Log.e(tag, "传入的交易金额长度不对！");
			l.onEvent("01", 4, "传入的交易金额长度不对！");
			return;
		}
		if (msgTIME.length() != 12) {
			Log.e(tag, "传入的交易时间不对！");
			l.onEvent("01", 4, "传入的交易时间长度不对！");
			return;
		}

		String pinBlock = "";
		String szCardSn = "";
		// Read before the card command and passed unchanged to whichever record callback fires.
		String vendorInfo = CardCommands.getResponseHex();
		
		String INFO = "";
		// On a success status, the 8 bytes at offset 15 become INFO via bytesToString; the
		// response must carry at least 23 payload bytes plus the two status bytes.
		byte[] getInfobytes = CardCommands.selectApplication();
		if (getInfobytes != null
				&& getInfobytes[getInfobytes.length - 2] == (byte) 0x90
				&& getInfobytes[getInfobytes.length - 1] == (byte) 0x00) {
			/** 关于银行参数设置 **/
			byte[] MERCHANTID = new byte[15];
			byte[] TERMINALID = new byte[8];
			System.arraycopy(getInfobytes, 0, MERCHANTID, 0, 15);
			System.arraycopy(getInfobytes, 15, TERMINALID, 0, 8);
			String debugTID = HexUtil.bytesToHex(TERMINALID, 8);

			INFO = bytesToString(TERMINALID);

		}

		// Amount "1500" is padded to "000000001500" before encoding; only the first 6 bytes of the
		// encoding are copied.
		byte[] ACTEAMOUNT = CardCommands.encodeNumericString(padToMultipleOf12(String
				.valueOf(msgAMOUNT)));
		byte[] ACTETIME = CardCommands.hexToBytes(msgTIME);
		// Layout of the 17 bytes: 0-5 amount, 6-11 time, 12 the caller's mode flag, 13 the
		// constant 100, 14-16 the first three bytes of createdACTEDATA.
		byte[] ACTEDATA = new byte[17];
		System.arraycopy(ACTEAMOUNT, 0, ACTEDATA, 0, 6);// 交易金额

		System.arraycopy(ACTETIME, 0, ACTEDATA, 6, 6);// 交易时间

		ACTEDATA[12] = msgFALLBACKFLAGE; // 读卡模式
		ACTEDATA[13] = 100;// 超时时间
		System.arraycopy(createdACTEDATA, 0, ACTEDATA, 14, 3);// 交易类型
		byte[] Rspdata = new byte[300];
		int nRet = 0;

		// 读卡指令：指令头 + 交易数据
		byte[] bData = new byte[19];
		bData[0] = (byte) 0xF0;
		bData[1] = (byte) 0xF0;
		bData[4] = 0x0E; // 数据长度
		byte[] mData = new byte[3 + 5 + 14];
		// This final value of byte 4 is 0x11 = 17, the ACTEDATA length; it replaces the 0x0E
		// written earlier, so the frame is 5 header bytes plus 17 data bytes = 22.
		bData[4] = 0x11; // 数据长度
		System.arraycopy(bData, 0, mData, 0, 19);
		// Copying ACTEDATA from offset 5 overwrites everything after the header that came from
		// bData.
		System.arraycopy(ACTEDATA, 0, mData, 5, 17);
		// Writes up to the 300-byte buffer with a 3000L timeout argument; a positive return is the
		// count of response bytes.
		nRet = bluetoothConnection.encode(mData, mData.length, Rspdata,
				3000L);
		if (nRet > 0) {
			byte[] retData = new byte[nRet];
			System.arraycopy(Rspdata, 0, retData, 0, nRet);
			if (retData[retData.length - 2] == (byte) 0x90
					&& retData[retData.length - 1] == (byte) 0x00) {
				// 此处判断卡类型

				byte[] retDataTemp = new byte[retData.length - 2];
				// Skips the leading type byte and the two status bytes: with 10 response bytes,
				// bytes 1..7 fill positions 0..6 and position 7 stays zero.
				System.arraycopy(retData, 1, retDataTemp, 0,
						retData.length - 2 - 1);
				// Type byte 0 takes the magnetic path and 1 the IC path; any other value ends the
				// call with no callback.
				if (retData[0] == 0) { // 返回磁卡数据
					String cardno = "";
					String cardtrack2 = "";
					String cardtrack3 = "";
					String fDE = "";
					// Placeholder reported whenever no secondary item is present.
					String secondary = "11111(hard code)";

					TlvParser tlvParser = new TlvParser(new byte[] { 0x01,
							0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
							0x09, 0x0A });
					Tlv[] resultDatas = tlvParser.parseTlv(retDataTemp);

					// With fewer than 5 items only event "81" fires, but onRecordInfo below still
					// runs, carrying the empty default values.
					if (resultDatas == null || resultDatas.length < 5) {
						l.onEvent("81", 4, "磁卡数据读取不完整");
					} else {
						// Six items map 0 card number, 1 track2, 2 track3, 3 fDE, 5 secondary,
						// with index 4 skipped; five items drop track3, so index 2 is fDE and 4 is
						// secondary. Any other count leaves all fields empty but still requests a
						// PIN.
						if (resultDatas.length == 6) {
							if (resultDatas[0].getData() != null
									&& resultDatas[0].getData().length > 0) {
								cardno = HexUtil.bytesToHex(
										resultDatas[0].getData(),
										resultDatas[0].getData().length);
							}
							if (resultDatas[1].getData() != null
									&& resultDatas[1].getData().length > 0) {
								cardtrack2 = HexUtil.bytesToHex(
										resultDatas[1].getData(),
										resultDatas[1].getData().length);
							}
							if (resultDatas[2].getData() != null
									&& resultDatas[2].getData().length > 0) {
								cardtrack3 = HexUtil.bytesToHex(
										resultDatas[2].getData(),
										resultDatas[2].getData().length);
							}
							if (resultDatas[3].getData() != null
									&& resultDatas[3].getData().length > 0) {
								fDE = HexUtil.bytesToHex(
										resultDatas[3].getData(),
										resultDatas[3].getData().length);
							}

							if (resultDatas[5].getData() != null
									&& resultDatas[5].getData().length > 0) {
								secondary = HexUtil.bytesToHex(
										resultDatas[5].getData(),
										resultDatas[5].getData().length);
							}
						} else if (resultDatas.length == 5) {
							if (resultDatas[0].getData() != null
									&& resultDatas[0].getData().length > 0) {
								cardno = HexUtil.bytesToHex(
										resultDatas[0].getData(),
										resultDatas[0].getData().length);
							}
							if (resultDatas[1].getData() != null
									&& resultDatas[1].getData().length > 0) {
								cardtrack2 = HexUtil.bytesToHex(
										resultDatas[1].getData(),
										resultDatas[1].getData().length);
							}
							if (resultDatas[2].getData() != null
									&& resultDatas[2].getData().length > 0) {
								fDE = HexUtil.bytesToHex(
										resultDatas[2].getData(),
										resultDatas[2].getData().length);
							}

							if (resultDatas[4].getData() != null
									&& resultDatas[4].getData().length > 0) {
								secondary = HexUtil.bytesToHex(
										resultDatas[4].getData(),
										resultDatas[4].getData().length);
							}
						}
						
						//如果卡号中含有f，去掉最后一位
				         if(cardno.indexOf("f")>0){
				        	 cardno=cardno.substring(0,cardno.length()-1);;
				         }
						// 调用pin键盘
						byte[] cmdLength = new byte[5];
						cmdLength[0] = (byte) 0xf0;
						cmdLength[1] = (byte) 0xf1;

						byte[] resData = CardCommands.transmitCommand(cmdLength);
						if (resData != null) {
							if (resData[resData.length - 2] == (byte) 0x90
									&& resData[resData.length - 1] == (byte) 0x00) {
								if (resData.length == 2)
									pinBlock = "FFFFFFFFFFFFFFFF";
								else
									pinBlock = HexUtil.bytesToHex(resData,
											resData.length - 2);

							}

							if (resData[resData.length - 2] == (byte) 0x80
									&& resData[resData.length - 1] == (byte) 0x05) {
								// On cancel the transaction is ended and the method returns
								// without onRecordInfo; the 0x80 0x04 case below reports an event
								// but still falls through with an empty pinBlock.
								l.onEvent("0E", 4, "用户取消操作");
								checkEndTransaction();
								return;
							}
							if (resData[resData.length - 2] == (byte) 0x80
									&& resData[resData.length - 1] == (byte) 0x04) {
								l.onEvent("01", 4, "用户输入超时");
							}
						}

					}

					// szCardSn is still empty on this path; it is only filled by the IC branch.
					l.onRecordInfo("此参数保留", vendorInfo, INFO, "", cardtrack2,
							cardtrack3, pinBlock, secondary, cardno, fDE,
							szCardSn);

					checkEndTransaction();

				} else if (retData[0] == 1) { // 返回的是IC卡数据
					String icData = "";
					String pinPad = "";
					String APPVER = "";
					String TAC = "";
					String BACTYPE;
					// Parses with tags 0x01 to 0x0C, yet only a result of exactly 5 items is used;
					// any other count ends with no callback and no end-of-transaction command.
					TlvParser tlvParser = new TlvParser(new byte[] { 0x01,
							0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09,
							0x0A, 0x0B, 0x0C });
					Tlv[] resultDatas = tlvParser.parseTlv(retDataTemp);
					if (resultDatas != null && resultDatas.length >= 5
							&& resultDatas.length == 5) {
						if (resultDatas[0].getData() != null
								&& resultDatas[0].getData().length > 0) {
							icData = HexUtil.bytesToHex(
									resultDatas[0].getData(),
									resultDatas[0].getData().length);
						}
						if (resultDatas[1].getData() != null
								&& resultDatas[1].getData().length > 0) {
							szCardSn = HexUtil.bytesToHex(
									resultDatas[1].getData(),
									resultDatas[1].getData().length);
                                 
							//如果卡号中含有f，去掉最后一位
					         if(szCardSn.indexOf("f")>0){
					        	 szCardSn=szCardSn.substring(0,szCardSn.length()-1);
					         }
						}
						if (resultDatas[2].getData() != null
								&& resultDatas[2].getData().length > 0) {
							APPVER = HexUtil.bytesToHex(
									resultDatas[2].getData(),
									resultDatas[2].getData().length);

						}
						if (resultDatas[3].getData() != null
								&& resultDatas[3].getData().length > 0) {
							TAC = HexUtil.bytesToHex(
									resultDatas[3].getData(),
									resultDatas[3].getData().length);

						}
						if (resultDatas[4].getData() != null
								&& resultDatas[4].getData().length > 0) {
							BACTYPE = HexUtil.bytesToHex(
									resultDatas[4].getData(),
									resultDatas[4].getData().length);

						} else {
							// Default when item 4 carries no data.
							BACTYPE = "11111(hard code)";
						}

						byte[] cmdLength = new byte[5];

						cmdLength[0] = (byte) 0xf0;
						cmdLength[1] = (byte) 0xf1;

						// Uses the same PIN request and reply handling as the magnetic path,
						// except that a 0x80 0x04 reply also ends the transaction before
						// onDeviceInfo runs; on success no end-of-transaction command follows.
						byte[] resData = CardCommands.transmitCommand(cmdLength);
						if (resData != null) {
							if (resData[resData.length - 2] == (byte) 0x90
									&& resData[resData.length - 1] == (byte) 0x00) {
								if (resData.length == 2)
									pinPad = "FFFFFFFFFFFFFFFF";
								else
									pinPad = HexUtil.bytesToHex(resData,
											resData.length - 2);
							}

							if (resData[resData.length - 2] == (byte) 0x80
									&& resData[resData.length - 1] == (byte) 0x05) {
								l.onEvent("0E", 4, "用户取消操作");
								checkEndTransaction();
								return;
							}
							if (resData[resData.length - 2] == (byte) 0x80
									&& resData[resData.length - 1] == (byte) 0x04) {
								l.onEvent("01", 4, "用户输入超时");
								checkEndTransaction();
							}
						}

						this.l.onDeviceInfo(vendorInfo, INFO, TAC, pinPad,
								BACTYPE, szCardSn, icData, APPVER);
					}

				}
			} else {
				// Only status 0x80 0x05 and 0x80 0x27 produce events; any other failing status is
				// just logged, and no end-of-transaction command is sent.
				Log.e(tag, "刷卡指令数据返回不正确");
                 if (retData[retData.length - 2] == (byte) 0x80
						&& retData[retData.length - 1] == (byte) 0x05) {
					l.onEvent("0E", 4, "用户按了取消键");
				}
				
				if (retData[retData.length - 2] == (byte) 0x80
						&& retData[retData.length - 1] == (byte) 0x27){
					l.onEvent("01", 4,"命令执行超时");
				}
				
			}
		} else {
			Log.e(tag, "刷卡指令返回错误");
			l.onEvent("01", 4, "指令执行超时");
		}
	}

	@Override
	public final void stop() {
		// 判断是否连接设备

		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			return;
		}

		String vendorName = "";
		String softVersion = null;

		// A null reply fires event "F3" but does not stop the method.
		String bResp = CardCommands.getResponseHex();
		if (bResp == null) 
			l.onEvent("F3", 2, "该版本不支持此指令");
		
		vendorName = bResp;
		byte[] getInfobytes = CardCommands.selectApplication();
		if (getInfobytes != null) {
			/** 关于银行参数设置 **/
			if (getInfobytes[getInfobytes.length - 2] == (byte) 0x90
					&& getInfobytes[getInfobytes.length - 1] == (byte) 0x00) {

				byte[] MERCHANTID = new byte[15];
				byte[] TERMINALID = new byte[8];
				System.arraycopy(getInfobytes, 0, MERCHANTID, 0, 15);
				System.arraycopy(getInfobytes, 15, TERMINALID, 0, 8);

				softVersion = bytesToString(TERMINALID);

			}
		} else {
			Log.e(tag, "getMerchantIDTerminalID指令返回数据有误");
			l.onEvent("F3", 2, "该版本不支持此指令");
		}
		// Concatenating with "" turns a null vendorName into the text "null", so onStatus always
		// receives a non-null string.
		l.onStatus(vendorName + "");
	}

	@Override
	public final void setPath(String msgLockPath) {
		// 判断是否连接设备
		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			return;
		}

		String WORKINGKEY = msgLockPath;
		// The key string must be exactly 120 characters; a null value throws before the try block.
		if (WORKINGKEY.length() != 120) {
			Log.e(tag, "工作秘钥参数格式错误");
			l.onFlag(false);
			l.onEvent("06", 3, "工作秘钥长度错误");
			return;
		}

		try {
			// Three chunks are sent in a fixed order: characters 0-39 with selector 1, then 40-79
			// with 2, then 80-119 with 0. Each step runs only after the one before it returns 0x90
			// 0x00, and onFlag(true) fires only after all three succeed.
			String PKstr = WORKINGKEY.substring(0, 40);
			byte[] PK = CardCommands.hexToBytes(PKstr);
			byte[] StatusBytes = CardCommands.issueSignedCommand(1, PK);
			if (StatusBytes == null) {
				Log.e(tag, "设备无响应,更新pin秘钥失败");
				l.onFlag(false);
				// A null first reply reports "F3"; a failing status or null at any later step
				// reports "08".
				l.onEvent("F3", 3, "该版本不支持此指令");
				return;
			}
			if (StatusBytes[StatusBytes.length - 2] == (byte) 0x90
					&& StatusBytes[StatusBytes.length - 1] == 0x00) { // success
				String MKstr = WORKINGKEY.substring(40, 80);
				byte[] MK = CardCommands.hexToBytes(MKstr);
				StatusBytes = CardCommands.issueSignedCommand(2, MK);
				if (StatusBytes != null
						&& StatusBytes[StatusBytes.length - 2] == (byte) 0x90
						&& StatusBytes[StatusBytes.length - 1] == 0x00) {
					String Trackstr = WORKINGKEY.substring(80);
					byte[] DK = CardCommands.hexToBytes(Trackstr);
					StatusBytes = CardCommands.issueSignedCommand(0, DK);
					if (StatusBytes != null
							&& StatusBytes[StatusBytes.length - 2] == (byte) 0x90
							&& StatusBytes[StatusBytes.length - 1] == 0x00) {

						l.onFlag(true);
					} else {
						Log.e(tag, "更新TDK秘钥失败");
						l.onFlag(false);
						l.onEvent("08", 3, "工作秘钥更新失败");
					}
				} else {
					Log.e(tag, "更新MAC秘钥失败");
					l.onFlag(false);
					l.onEvent("08", 3, "工作秘钥更新失败");
				}
			} else {
				Log.e(tag, "更新pin秘钥失败,不继续执行mac秘钥更新，TDK秘钥更新！");
				l.onFlag(false);
				l.onEvent("08", 3, "工作秘钥更新失败");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			l.onFlag(false);
			l.onEvent("08", 3, "工作秘钥更新失败");
		}
	}

	@Override
	public final void reset() {
		// 判断是否连接设备
		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			return;
		}
		String szCardNo = "";

		// Card read with a fixed all-zero amount, fixed time and mode 0x31, which yields only the
		// card number through onText.
		byte[] ACTEAMOUNT = CardCommands.encodeNumericString(padToMultipleOf12(String
				.valueOf("000000000000")));
		byte[] ACTETIME = CardCommands.hexToBytes("141201111111");
		byte[] ACTEDATA = new byte[14];
		System.arraycopy(ACTEAMOUNT, 0, ACTEDATA, 0, 6);// 交易金额

		System.arraycopy(ACTETIME, 0, ACTEDATA, 6, 6);// 交易时间
		byte msgFALLBACKFLAGE = 0x31;
		ACTEDATA[12] = msgFALLBACKFLAGE; // 读卡模式
		ACTEDATA[13] = 100;// 超时时间
		// 发送刷卡指令，等待刷卡结果

		byte[] Rspdata = new byte[300];
		int nRet = 0;

		// 读卡指令：指令头 + 交易数据
		byte[] bData = new byte[19];
		bData[0] = (byte) 0xF0;
		bData[1] = (byte) 0xF0;
		bData[4] = 0x0E; // 数据长度
		byte[] mData = new byte[19];
		bData[4] = 0x0E; // 数据长度
		System.arraycopy(bData, 0, mData, 0, 19);
		// 14 data bytes follow the 5-byte header, and byte 4 holds 0x0E = 14; unlike sendData
		// there are no transaction-type bytes.
		System.arraycopy(ACTEDATA, 0, mData, 5, 14);
		nRet = bluetoothConnection.encode(mData, mData.length, Rspdata,3000L);
		if (nRet > 0) {
			byte[] retData = new byte[nRet];
			System.arraycopy(Rspdata, 0, retData, 0, retData.length);
			if (retData[retData.length - 2] == (byte) 0x90
					&& retData[retData.length - 1] == (byte) 0x00) {
				byte[] retDataTemp = new byte[retData.length - 1 - 1];
				System.arraycopy(retData, 1, retDataTemp, 0,
						retData.length - 2 - 1);

				TlvParser parser = new TlvParser(new byte[] { 0x01, 0x02,
						0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A });

				Tlv[] resultDatas = parser.parseTlv(retDataTemp);
				// Needs at least 4 items: a magnetic card takes item 0 as the number and an IC
				// card takes item 1.
				if (resultDatas != null && resultDatas.length >= 4) {
					if (retData[0] == 0) { // 返回磁卡数据
						if (resultDatas[0].getData() != null
								&& resultDatas[0].getData().length > 0) {
							szCardNo = HexUtil.bytesToHex(
									resultDatas[0].getData(),
									resultDatas[0].getData().length);
						} else {
							Log.e(tag, "卡号读取失败!");
						}
					}
					if (retData[0] == 1) { // 返回的是IC卡数据
						if (resultDatas[1].getData() != null
								&& resultDatas[1].getData().length > 0) {
							szCardNo = HexUtil.bytesToHex(
									resultDatas[1].getData(),
									resultDatas[1].getData().length);

						} else {
							Log.e(tag, "卡号读取失败!");
						}
					}
					if(szCardNo.indexOf("f")>0){
						szCardNo=szCardNo.substring(0,szCardNo.length()-1);;
					}
				}
			}

			// Checked whether or not the read succeeded; onText is called after the
			// end-of-transaction command even when szCardNo is still empty.
			if (retData[retData.length - 2] == (byte) 0x80
					&& retData[retData.length - 1] == (byte) 0x27)
				l.onEvent("01", 5, "刷卡超时");
			if (retData[retData.length - 2] == (byte) 0x80
					&& retData[retData.length - 1] == (byte) 0x05)
				l.onEvent("0E", 5, "用户按了取消键");
			checkEndTransaction();
			l.onText(szCardNo);
		} else {
			Log.e(tag, "刷卡指令返回错误");
			l.onEvent("F3", 5, "该版本不支持此指令");
			checkEndTransaction();
		}
	}

	/**
	 * Despite its name, sends the five-byte command F0 B2 00 03 00 and returns true only on a 0x90
	 * 0x00 reply; every path reports the same value through onToggle, and when not connected
	 * nothing is sent.
	 */
	@Override
	public final boolean isConnected() {
		// 判断是否连接设备
		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			l.onToggle(false);
			return false;
		}

		// 关闭卡指令
		byte[] bData = new byte[3 + 1 + 1];
		bData[0] = (byte) 0xF0;
		bData[1] = (byte) 0xB2;
		bData[3] = 0x03;

		byte[] Rspdata = new byte[300];
		int nRet = 0;

		nRet = bluetoothConnection.encode(bData, bData.length, Rspdata,3000L);

		if (nRet > 0) {
			byte[] retData = new byte[nRet];
			System.arraycopy(Rspdata, 0, retData, 0, retData.length);
			if (retData[retData.length - 2] == (byte) 0x90
					&& retData[retData.length - 1] == (byte) 0x00) {
				l.onToggle(true);
				return true;
			} else {

				Log.e(tag, "关闭卡指令执行失败");
				l.onToggle(false);
				return false;
			}
		} else {
			Log.e(tag, "数据返回长度:！" + nRet);
			l.onToggle(false);
			return false;
		}
	}

	/**
	 * Sends the status command that ends a transaction; failure is only logged and never reaches
	 * the listener, so callers cannot detect it.
	 */
	private void checkEndTransaction() {
		if (!BluetoothPairing.connected) {
			Log.e(tag, "无设备连接，无法通讯！");
			return;
		}
		byte[] readStatus = CardCommands.readStatus();
		if (readStatus == null) {
			Log.e(tag, "设备无响应");
			return;
		} else {
			if (readStatus[readStatus.length - 2] != (byte) 0x90
					|| readStatus[readStatus.length - 1] != 0x00) {
				Log.e(tag, "结束交易指令执行失败");
			}
		}
	}

}
