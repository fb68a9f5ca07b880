/*
 * Drives a card reader through request and reply exchanges. Each public request method stores its
 * listener in a shared field, sets mCommandId to an id for that command, and sends a CommandApdu
 * whose data is a TLV list. onDataReceived splits off the two trailing status bytes and passes any
 * status other than 0x90 0x00 to dispatchCommand as an error code. Otherwise it picks the branch
 * for the current mCommandId, which decodes the payload and calls the stored listener. Routing
 * rests on that single field, so a request sent before the previous reply arrives takes over that
 * reply's routing. startPboc chains three requests.
 */
package com.landicorp.comm.link;

import android.util.Log;

import com.landicorp.comm.link.emv.AcResult;
import com.landicorp.comm.link.emv.CardCheckParams;
import com.landicorp.comm.link.emv.CardData;
import com.landicorp.comm.link.emv.CardResponse;
import com.landicorp.comm.link.emv.CardResult;
import com.landicorp.comm.link.emv.CardSelectResult;
import com.landicorp.comm.link.emv.CardSelection;
import com.landicorp.comm.link.emv.CommandApdu;
import com.landicorp.comm.link.emv.ControlFrame;
import com.landicorp.comm.link.emv.DataElement;
import com.landicorp.comm.link.emv.DataEvent;
import com.landicorp.comm.link.emv.DeviceCapability;
import com.landicorp.comm.link.emv.DisplayRequest;
import com.landicorp.comm.link.emv.DolType;
import com.landicorp.comm.link.emv.ElementType;
import com.landicorp.comm.link.emv.EmvTradeParams;
import com.landicorp.comm.link.emv.ErrorReporter;
import com.landicorp.comm.link.emv.OfflinePinRequest;
import com.landicorp.comm.link.emv.OnlineRequest;
import com.landicorp.comm.link.emv.PinMethod;
import com.landicorp.comm.link.emv.ReaderFlags;
import com.landicorp.comm.link.emv.TerminalInfo;
import com.landicorp.comm.link.emv.TradeResponse;
import com.landicorp.comm.link.emv.TradeResult;
import com.landicorp.comm.link.emv.TransactionDecision;
import com.landicorp.comm.link.emv.TransactionInfo;
import com.landicorp.comm.util.ByteUtil;
import com.landicorp.comm.util.HexUtil;
import com.landicorp.comm.util.TlvItem;
import com.landicorp.comm.util.TlvParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * EMV读卡器
 */
public final class BasicReader extends AbstractReader {
	/**
	 * Charset that requestText uses, through getCharsetName, to turn the FF07 and FF03 strings
	 * into bytes. The reply decoding in onDataReceived does not read this field.
	 */
	private  static String charsetName = "GBK";
	
	public static String getCharsetName() {
		return charsetName;
	}
	
	/**
	 * Reports a failure code to the listener of the command now recorded in mCommandId. The ids
	 * are tested one after another, and the first equal one decides. A matching id whose listener
	 * is null reports nothing, and so does an id that no test matches. Codes arrive from several
	 * places: from the link through onError, from non-success status words in onDataReceived, as
	 * 19 and 21 from the reply parsers, and as 3 from onReady. ErrorReporter.describe supplies the
	 * text passed beside the code.
	 */
	private void dispatchCommand(int error) {
		if (debugEnabled)
			Log.e("BasicReader", "error mCommandId=" + mCommandId);
		String errorStr = ErrorReporter.describe(error);

		// error 0x8E11 is not reported while a sensor module is attached
		if(sensorModule!=null&&error==36369){
		}else if (mCommandId == 1095216660480L) {
			if (secureModule != null) 
				secureModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095216791552L) {
			 if(transferModule!=null)
			        transferModule.onFailure(error,errorStr);
		} else if (mCommandId == 1095216857088L) {
			if (errorModule != null)
				errorModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095216857344L) {
			if (modeModule != null)
				modeModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095216922624L) {
			if (dataEventListener != null)
				dataEventListener.onFailure(error, errorStr);
		} else if (mCommandId == 1095216922625L) {
			if (valueModule != null)
				valueModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095217053696L) {
			if (flowModule != null)
				flowModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095233437696L) {
			// Matching this id ends the chain without a callback, even when clockModule is set.
			if (clockModule != null)
			{
			}
		} else if (mCommandId == 1095233503232L) {
			if (dataCallback != null)
				dataCallback.onFailure(error, errorStr);
		} else if (mCommandId == 1095233568768L) {
			if (statusCallback != null)
				statusCallback.onFailure(error, errorStr);
		} else if (mCommandId == 1095250280448L) {
			if (queueModule != null)
				queueModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095250214912L) {
			if (responseModule != null)
				responseModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095267057664L) {
			if (bufferModule != null)
				bufferModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095283769344L) {
			if (versionModule != null)
				versionModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095283769600L) {
			if (flagModule != null)
				flagModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095283769856L) {
			if (serialModule != null)
				serialModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095283770112L) {
			if (firmwareModule != null)
				firmwareModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095283770368L) {
			if (memoryModule != null)
				memoryModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095300546560L) {
			// commandModule receives failures for this id and for the next one.
			if (commandModule != null)
				commandModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095300547072L) {
			if (commandModule != null)
				commandModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095384432640L) {
			if (scannerModule != null)
				scannerModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095384498176L) {
			if (motorModule != null)
				motorModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095384498177L) {
			if (tamperModule != null)
				tamperModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095384563712L) {
			if (keyboardModule != null)
				keyboardModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095401209856L) {
			// no listener for this command
		} else if (mCommandId == 1097565470720L) {
			if (protocolModule != null)
				protocolModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097565536256L) {
			if (readerFeatureModule != null)
				readerFeatureModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095401275392L) {
			if (logModule != null)
				logModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095401340928L) {
			// no listener for this command
		} else if (mCommandId == 1095401406464L) {
			if (screenModule != null)
				screenModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095401472000L) {
			// no listener for this command
		} else if (mCommandId == 1095468384256L) {
			if (rangeModule != null)
				rangeModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095468318720L) {
			if (timerModule != null)
				timerModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095468449792L) {
			if (readerConfig != null)
				readerConfig.onFailure(error, errorStr);
		} else if (mCommandId == 1097380921344L) {
			if (lcdModule != null)
				lcdModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097380986880L) {
			if (barcodeModule != null)
				barcodeModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381511168L) {
			if (batteryModule != null)
				batteryModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381052416L) {
			// magCardModule takes precedence. icCardModule hears of the failure only when
			// magCardModule is null, so the two never both receive it.
			if (magCardModule != null)
				magCardModule.onFailure(error, errorStr);
			else if (icCardModule != null)
				icCardModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381117952L) {
			if (displayModule != null)
				displayModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381183488L) {
			if (signatureModule != null)
				signatureModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381249024L) {
			if (certModule != null)
				certModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381380096L) {
			if (startListener != null)
				startListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097381445632L) {
			if (pinpadModule != null)
				pinpadModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097381969920L) {
			if (tickListener != null)
				tickListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097382035456L) {
			if (resetModule != null)
				resetModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097382100992L) {
			if (writeEventListener != null)
				writeEventListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097382166528L) {
			if (readEventListener != null)
				readEventListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097382232064L) {
			if (timeoutModule != null)
				timeoutModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097382297600L) {
			if (readerStatusModule != null)
				readerStatusModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097531982080L) {
			if (doneListener != null)
				doneListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097531982336L) {
			if (signalListener != null)
				signalListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097531982592L) {
			if (cutterModule != null)
				cutterModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097531982593L) {
			if (ticketModule != null)
				ticketModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097532047360L) {
			if (beeperModule != null)
				beeperModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097532112896L) {
			if (bytesListener != null)
				bytesListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097532178688L) {
			if(cardDataListener!=null)
		       cardDataListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097532178432L) {
			if (reportModule != null)
				reportModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097532244224L) {
			if (dataCodeModule != null)
				dataCodeModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097532243968L) {
			if (messageListener != null)
				messageListener.onFailure(error, errorStr);
		} else if (mCommandId == 1097548693504L) {
			if(testModule!=null)
				testModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097548759040L) {
			if(printerModule!=null)
				printerModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097548824576L) {
			if(paperModule!=null)
				paperModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097548890112L) {
			if(powerModule!=null)
				powerModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097548955648L) {
			// extraModule is also the target for id 280976794124288L further down, so it can
			// receive failures from either command.
			if(extraModule!=null)
				extraModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097532043008L) {
			if (feedModule != null)
				feedModule.onFailure(error, errorStr);
		} else if (mCommandId == -255L) {
			if(updateModule!=null)
				updateModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095367655424L) {
			if(audioModule!=null)
				audioModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095367655424L) {
			if(audioModule!=null)
				audioModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095216988416L) {
			// Same precedence rule as the card-module pair above: contactModule is used only when
			// slotModule is null.
			if (slotModule != null)
				slotModule.onFailure(error, errorStr);
			else if (contactModule != null)
				contactModule.onFailure(error, errorStr);
		} else if (mCommandId == 1095216988160L) {
			if (deviceInfoModule != null)
				deviceInfoModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097383018496L) {
			if (receiveCallback != null)
				receiveCallback.onFailure(error, errorStr);
		} else if (mCommandId == 1097383084032L) {
			if (sendCallback != null)
				sendCallback.onFailure(error, errorStr);
		} else if (mCommandId == 1097383149568L) {
			if (chipModule != null)
				chipModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097383280640L) {
			if (paramModule != null)
				paramModule.onFailure(error, errorStr);
		} else if (mCommandId == 1097383215104L) {
			if (countModule != null)
				countModule.onFailure(error, errorStr);
		} else if (mCommandId == 280976794058752L) {
			if(powerOffModule!=null)
				powerOffModule.onFailure(error, errorStr);
		} else if (mCommandId == 280976794124288L) {
			if(extraModule!=null)
				extraModule.onFailure(error, errorStr);
		}else if(mCommandId==280968271233024L){
			if(connectionCallback!=null)
				connectionCallback.onFailure(error, errorStr);
		}else if(mCommandId==280414153342976L){
			if(ledModule!=null)
				ledModule.onFailure(error, errorStr);
		}else if(mCommandId==-1L){
			if (slaveModule != null)
				slaveModule.onFailure(error, errorStr);
		}else if(mCommandId==4287430656L){
			if(menuModule!=null)
				menuModule.onFailure(error, errorStr);
		}else if(mCommandId==4287430912L){
			if(networkModule!=null)
				networkModule.onFailure(error, errorStr);
		}else if(mCommandId==4279304192L){
			if (cryptoModule != null) {
				cryptoModule.onFailure(error, errorStr);
			}
		}else if(mCommandId==1095501873152L){
			if(hashModule!=null)
				hashModule.onFailure(error, errorStr);
		}else if(mCommandId==1097532440576L){
			if(configModule!=null)
				configModule.onFailure(error, errorStr);
		}else if(mCommandId==1097532506112L){
			
			if(textListener!=null)
				textListener.onFailure(error, errorStr);
		}else if(mCommandId==1095485095936L){
			
			if(keyModule!=null)
				keyModule.onFailure(error, errorStr);
		}else if(mCommandId==1095485161472L){
			
			if(pinModule!=null)
				pinModule.onFailure(error, errorStr);
		}else if(mCommandId==1095485227008L){
			
			if(recordModule!=null)
				recordModule.onFailure(error, errorStr);
		}
		else if(mCommandId==1095485292544L){
			
			if(buzzerModule!=null)
				buzzerModule.onFailure(error, errorStr);
		}
		else if(mCommandId==1095485358080L){
			
			if(rfCardModule!=null)
				rfCardModule.onFailure(error, errorStr);
		}
		else if(mCommandId==1095485423616L){
			
			if(optionModule!=null)
				optionModule.onFailure(error, errorStr);
		}
		else if(mCommandId==1095485489152L){
			
			if(keyCodeModule!=null)
				keyCodeModule.onFailure(error, errorStr);
		}
		else if(mCommandId==1095485554688L){
			
			if(statusModule!=null)
				statusModule.onFailure(error, errorStr);
		}

	}
	
	/**
	 * Link-level errors reach the listener of the pending command unchanged. The code is passed
	 * straight to dispatchCommand with no translation.
	 */
	@Override
	public final void onError(int error){
		dispatchCommand(error);
	}

	/**
	 * Builds the DataEvent delivered by the requestDeviceInfo reply branch. The payload is decoded
	 * once into a table keyed by tag text, and each known tag fills one field. An absent tag
	 * leaves its field untouched, so a payload with none of these tags yields an empty event
	 * rather than an error. The toUpperCase calls leave the already upper-case literals unchanged.
	 * Most text tags are decoded as US-ASCII, a charset every Java platform must support.
	 */
	private static DataEvent parseCardResponse(byte[] response) {
		DataEvent event = new DataEvent();
		Hashtable<String, TlvItem> ht = TlvParser.decode(response);

		// vendorCode is taken only from a one-byte FF1C. A two-byte or empty FF1C leaves
		// vendorCode null. The caller treats a null code as a match, so such a reply is still
		// delivered through onDataEvent.
		TlvItem vendorTag = (TlvItem) ht.get("FF1C".toUpperCase());
		if (vendorTag != null) {
			if (vendorTag.getValue() != null && vendorTag.getValue().length == 1) {
				event.vendorCode = vendorTag.getValue()[0];
			}
		}

		TlvItem appNameTag = ((TlvItem) ht.get("FF21".toUpperCase()));
		if (appNameTag != null) {

			try {
				event.appName = new String(appNameTag.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		TlvItem appVersionTag = ((TlvItem) ht.get("FF22".toUpperCase()));
		if (appVersionTag != null) {
			try {
				event.appVersion = new String(appVersionTag.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// FF26 is checked for a null value before decoding, so an FF26 item without a value leaves
		// txnDate unset.
		TlvItem txnDate = ((TlvItem) ht.get("FF26".toUpperCase()));
		if (txnDate != null) {
			try {
				if (txnDate.getValue() != null) {
					event.txnDate = new String(txnDate.getValue(), "US-ASCII");

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		TlvItem txnTime = ((TlvItem) ht.get("FF27".toUpperCase()));
		if (txnTime != null) {
			try {
				event.txnTime = new String(txnTime.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		TlvItem txnAmount = ((TlvItem) ht.get("FF28".toUpperCase()));
		if (txnAmount != null) {
			try {
				event.txnAmount = new String(txnAmount.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		TlvItem txnCurrency = ((TlvItem) ht.get("FF2A".toUpperCase()));
		if (txnCurrency != null) {
			try {
				event.currency = new String(txnCurrency.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// FF53 goes through ByteUtil.toText inside a catch for any Exception. Whatever that call
		// throws only leaves extraInfo unset, and parsing continues with the next tag.
		TlvItem extJurisdiction = ((TlvItem) ht.get("FF53".toUpperCase()));
		if (extJurisdiction != null) {
			try {
				event.extraInfo = ByteUtil.toText(extJurisdiction.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		TlvItem cardHolder = ((TlvItem) ht.get("FF76".toUpperCase()));
		if (cardHolder != null) {
			try {
				event.cardHolder = new String(cardHolder.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		TlvItem cardSequence = (TlvItem) ht.get("FF29".toUpperCase());
		if (cardSequence != null) {
			try {
				event.cardSequence = new String(cardSequence.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		TlvItem aidItem = (TlvItem) ht.get("FF1E".toUpperCase());
		if (aidItem != null) {
			try {
				event.aid = new String(aidItem.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		TlvItem raw = (TlvItem) ht.get("FF69");
		if (raw != null) {
			event.raw = raw.getValue();
		}
		
		// DF01 and FF37 both feed terminalCode. FF37 is applied second, so when a reply carries
		// both, the FF37 text wins. With only one of them present, that one is used.
		TlvItem terCodeItem = (TlvItem) ht.get("DF01");
		TlvItem topiaTer = (ht.containsKey("FF37")) ? (TlvItem) ht
				.get("FF37") : null;
		if (terCodeItem != null) {
			event.terminalCode = ByteUtil.toText(terCodeItem.getValue());
		}
		if (topiaTer != null) {
			event.terminalCode = ByteUtil.toText(topiaTer.getValue());
		}

		TlvItem cardData = (TlvItem) ht.get("FF6A");
		if (cardData != null) {
			event.cardData = cardData.getValue();
		}

		/** 设备能力标签 ***/
		TlvItem deviceCapability = ((TlvItem) ht.get("FF2F".toUpperCase()));
		// DeviceCapability is built only from a non-empty value; an FF2F of length zero leaves
		// capabilities null.
		if (deviceCapability != null) {
			if (deviceCapability.getValue() != null && deviceCapability.getValue().length > 0) {
				event.capabilities = new DeviceCapability(deviceCapability.getValue());
			}
		}

		TlvItem vendorFlag = ((TlvItem) ht.get("FF30".toUpperCase()));
		if (vendorFlag != null) {
			if (vendorFlag.getValue() != null && vendorFlag.getValue().length > 0) {
				// String.valueOf on a byte widens it to a signed int, so the text is the signed
				// decimal of the first byte. For example, 0x05 gives "5" and 0x85 gives "-123".
				// Bytes after the first are ignored.
				event.vendorFlag = String.valueOf(vendorFlag.getValue()[0]);
			}
		}

		TlvItem tradeType = (TlvItem) ht.get("FF1F".toUpperCase());
		if (tradeType != null) {
			try {
				event.tradeType = new String(tradeType.getValue(), "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return event;
	}

	/**
	 * 检查必需的TLV标签，缺少时报告解析错误。
	 */
	private  void checkRequiredTags(byte[] data) {

		if(reportModule!=null){
			Hashtable<String, TlvItem> tags = TlvParser.decode(data);
			try{
			
			TlvItem appName = tags.get("FF0B".toUpperCase());
			if(appName==null){
				dispatchCommand(19);
			}else{
				new String(appName.getValue(), "US-ASCII");
			
				TlvItem appVersion = tags.get("FF0C".toUpperCase());
				if(appVersion==null){
					dispatchCommand(19);
				}else{
					new String(appVersion.getValue(), "US-ASCII");
				
					TlvItem publishDate = tags.get("FF0D".toUpperCase());
					if(publishDate==null){
						dispatchCommand(19);
					}else{
						new String(publishDate.getValue(), "US-ASCII");
					}
				}
			}
			
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
				dispatchCommand(19);
			}
		}

	}

	/**
	 * Extracts card number, track texts and expiry from checkCard's reply and from the reply to id
	 * 1097532375040L, and delivers them through cardDataListener. Nothing happens while that
	 * listener is null. Later tags override earlier ones. At least one of track2 or track3 must
	 * end up non-null; otherwise 19 is reported and onCardData is not called.
	 */
	private void parseCardInfo(byte[] response) {
		String track3 = null;
		if (cardDataListener != null) {
			String cardNo = null;
			String track2 = null;
			String expiry = null;
			Hashtable<String, TlvItem> tags = TlvParser.decode(response);
			
			try {
				// Expiry is the raw 5F24 bytes read as US-ASCII. Card number and tracks are
				// instead rendered as hex text of their bytes.
				TlvItem expItem = (TlvItem) tags.get("5F24".toUpperCase());
				if (expItem != null) {
					expiry = new String(expItem.getValue(), "US-ASCII");
				}

				TlvItem cardNoItem = (TlvItem) tags.get("FF23".toUpperCase());
				if (cardNoItem != null) {
					cardNo = HexUtil.toHex(cardNoItem.getValue(), cardNoItem.getValue().length);
				}

				TlvItem tr2Item = (TlvItem) tags.get("FF24".toUpperCase());
				if (tr2Item != null) {
					track2 = HexUtil.toHex(tr2Item.getValue(), tr2Item.getValue().length);
				}

				TlvItem tr3Item = (TlvItem) tags.get("FF25".toUpperCase());
				if (tr3Item != null) {
					track3 = HexUtil.toHex(tr3Item.getValue(), tr3Item.getValue().length);
				}
				// DF01, when present, replaces the FF23 card number with its text, because it is
				// read later.
				TlvItem ter = (TlvItem) tags.get("DF01");
				if (ter != null) {
					cardNo = ByteUtil.toText(ter.getValue());
				}

				// FF08 overrides both tracks. Setting track3 to "" makes it non-null, so a reply
				// carrying only FF08 passes the track check below.
				TlvItem emvTag = (TlvItem) tags.get("FF08".toUpperCase());
				if (emvTag != null) {
					String emvStr = HexUtil.toHex(emvTag.getValue(), emvTag.getValue().length);
					track2 = emvStr;
					track3 = "";
				}

				TlvItem mult = (TlvItem) tags.get("FF40".toUpperCase());
				if (mult != null) {
					HexUtil.toHex(mult.getValue(), mult.getValue().length);
				}

				// Worked case: a reply with only FF23 and 5F24 leaves both tracks null. Error 19
				// then goes to cardDataListener through dispatchCommand, and the card number is
				// not delivered.
				if (track2 == null && track3 == null) {
					dispatchCommand(19);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				dispatchCommand(19);
				return;
			}

			
			// Arguments go in the order card number, track 2, track 3, expiry. Any of them may be
			// null, except that the two tracks are never both null here.
			this.cardDataListener.onCardData(cardNo, track2, track3, expiry);
		}
	}
	
	/**
	 * Sends code, sub-code and data as one payload field. For example, code 0x01, sub-code 0x02
	 * and three data bytes give a five-byte field. The success reply is routed through mCommandId
	 * 1097531982336L to signalListener.onSignal.
	 */
	public final synchronized void sendEmvStart(CardResult result,SignalListener listener){
		// Listener and mCommandId are stored first and stay set even when building the packet
		// fails. Any error later reported through dispatchCommand therefore goes to this listener.
		signalListener = listener;
		mCommandId = 1097531982336L;
		try{
			  CommandApdu apdu = new CommandApdu();
			  apdu.reset();
			  apdu.setIns((byte)0x8a);
			  apdu.setP1((byte)0x01);
			  apdu.setP2((byte)0x02);
			  // A missing code, sub-code or data throws IllegalArgumentException, which the catch
			  // below only prints. Nothing is sent and the listener gets no callback.
			  if(result.getCode()==null||result.getSubCode()==null||result.getData()==null){
				  throw new IllegalArgumentException();
			  }
			  byte[] code = new byte[result.getData().length + 2];
			  code[0] = result.getCode().byteValue();
			  code[1] = result.getSubCode().byteValue();
			  System.arraycopy(result.getData(), 0, code, 2, result.getData().length);
			  apdu.setData(code);
			  apdu.clearLe();
			  sendPacket(apdu);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Same payload layout as sendEmvStart, with P2 0x01. The success reply calls
	 * doneListener.onDone.
	 */
	public final synchronized void sendEmvAuth(CardResult result,DoneListener listener){
		doneListener = listener;
		mCommandId = 1097531982080L;
		try{
			  CommandApdu apdu = new CommandApdu();
			  apdu.reset();
			  apdu.setIns((byte)0x8a);
			  apdu.setP1((byte)0x01);
			  apdu.setP2((byte)0x01);
			  // Same null check as sendEmvStart. A missing part is only printed by the catch, and
			  // no packet or callback follows.
			  if(result.getCode()==null||result.getSubCode()==null||result.getData()==null){
				  throw new IllegalArgumentException();
			  }
			  
			  byte[] code = new byte[result.getData().length+2];
			  code[0] = result.getCode().byteValue();
			  code[1] = result.getSubCode().byteValue();
			  System.arraycopy(result.getData(), 0, code, 2, result.getData().length);
			  apdu.setData(code);
			  apdu.clearLe();
			  sendPacket(apdu);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each TLV is added only when its field is non-null, so the device receives only the parts the
	 * caller set. The reply's FF03 text goes to messageListener.onMessage.
	 */
	public final synchronized  void sendPinParams(CardResponse response,MessageListener listener){
		this.messageListener = listener;
		mCommandId = 1097532243968L;
		try{
		
			 CommandApdu apdu = new CommandApdu();
			 apdu.reset();
			 apdu.setIns((byte)0x8a);
			 apdu.setP1((byte)0x05);
			 apdu.setP2((byte)0);
			 
			 List<TlvItem> items = new ArrayList<TlvItem>();
			 // Status, SW1 and SW2 are each sent as a single byte from byteValue, and the body
			 // goes as given under FF40. The items reach TlvParser.encode in this order: FF1C,
			 // FF40, FF45, FF1A.
			 if(response.getStatus()!=null){
				 TlvItem tag_1c = new TlvItem("FF1C",new byte[]{response.getStatus().byteValue()});
				 items.add(tag_1c);
			 }
			 if(response.getBody()!=null){
				 TlvItem tag_40 = new TlvItem("FF40",response.getBody());
				 items.add(tag_40);
			 }
			 if(response.getSw1()!=null){
				 TlvItem tag_45 = new TlvItem("FF45",new byte[]{response.getSw1().byteValue()});
				 items.add(tag_45);
			 }
			 if(response.getSw2()!=null){
				 TlvItem tag_1a = new TlvItem("FF1A",new byte[]{response.getSw2().byteValue()});
				 items.add(tag_1a);
			 }
			
			 byte[] data= TlvParser.encode(items);
			 apdu.setData(data);
			 apdu.clearLe();
			 sendPacket(apdu);
		 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins every hex string of dataBlockList into one hex text, prefixes it with the number of
	 * list entries as one byte, and sends the result under FF56. The DOL type byte goes under
	 * FF55. The reply is acknowledged through startListener.onStart without looking at its
	 * payload.
	 */
	public final synchronized void sendDataBlock(DolType type,List<String> dataBlockList,StartListener listener){
		this.startListener = listener;
		this.mCommandId = 1097381380096L;
		try{
			StringBuilder builder = new StringBuilder();  
			for(int i=0;i<dataBlockList.size();i++){
				String str = dataBlockList.get(i);
				builder.append(str);
			}
			
			
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte)0x81);
			apdu.setP1((byte)0x07);
			apdu.setP2((byte)0);
			
			List<TlvItem> items = new ArrayList<TlvItem>();
			TlvItem tag_55 = new TlvItem("FF55",new byte[]{type.getValue()});
			items.add(tag_55);
			
			// The count is of list entries, not bytes, and only its low eight bits are kept.
			// Example: entries "9F0206" and "9A03" join to "9F02069A03", five bytes after fromHex.
			// FF56 then carries 0x02 followed by those five bytes, six bytes in all. With 256
			// entries the count would be sent as 0x00.
			byte[] tlvLen = new byte[]{(byte)(dataBlockList.size()&0xff)};
			byte[] values = HexUtil.fromHex(builder.toString());
			byte[] tag_56_data = new byte[tlvLen.length + values.length];
			
			System.arraycopy(tlvLen, 0, tag_56_data, 0, tlvLen.length);
			System.arraycopy(values, 0, tag_56_data, tlvLen.length, values.length);
			TlvItem tag_56 = new TlvItem("FF56",tag_56_data);
			items.add(tag_56);
			
			byte[] data = TlvParser.encode(items);
			apdu.setData(data);
			apdu.clearLe();
			sendPacket(apdu);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends up to three optional items: FF07 and FF03 as text in the getCharsetName charset, and
	 * FF42 as one byte. It waits with a 6000 timeout instead of the default. The reply branch
	 * hands FF07's text to textListener.onText, or an empty string when FF07 is absent.
	 */
	public final void requestText(DisplayRequest request, TextListener listener) {
		mCommandId = 1097532506112L;
		this.textListener = listener;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x8a);
			apdu.setP1((byte) 0x09);
			List<TlvItem> items = new ArrayList<TlvItem>();
			if (request.tagFF07 != null) {
				// Text is encoded with the charset name returned by getCharsetName.
				items.add(new TlvItem("FF07", request.tagFF07.getBytes(getCharsetName())));
			}
			if (request.tagFF42 != null) {
				items.add(new TlvItem("FF42", new byte[]{request.tagFF42.byteValue()}));
			}
			if (request.tagFF03 != null) {
				items.add(new TlvItem("FF03", request.tagFF03.getBytes(getCharsetName())));
			}
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			apdu.setP2((byte) 0);
			sendPacketWithTimeout(apdu, 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * FF6F is sent only when set. The reply is decided by FF71 in the readEventListener branch.
	 */
	public final synchronized void requestOfflinePin(OfflinePinRequest request, ReadEventListener listener) {
		readEventListener = listener;
		mCommandId = 1097382166528L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x81);
			apdu.setP1((byte) 0x13);
			apdu.setP2((byte) 0);
			List<TlvItem> items = new ArrayList<TlvItem>();
			// With no FF6F set, the list stays empty and the command goes out with no items.
			// startPboc relies on this by passing a fresh OfflinePinRequest.
			if (request.getTagFF6F() != null) {
				items.add(new TlvItem("FF6F", new byte[]{request.getTagFF6F().getValue()}));
			}
			PinMethod pinMethod = PinMethod.OFFLINE_PIN_AUTH;
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			sendPacket(apdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the EMV trade. The reply's FF71 drives the card-selection branch in onDataReceived,
	 * which reports through tickListener.onTick.
	 */
	public final synchronized void startTrade(EmvTradeParams params, TickListener listener) {
		tickListener = listener;
		mCommandId = 1097381969920L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x81);
			apdu.setP1((byte) 0x10);
			// P2 carries the three option bits
			byte p2;
			// Worked example: bit 2 and bit 0 set with bit 1 clear give p2 = 4, then 4 | 1 = 5.
			// All three set give 7, and none set give 0.
			if (params.isP2Bit2()) {
				p2 = 4;
			} else {
				p2 = 0;
			}
			if (params.isP2Bit1()) {
				p2 |= 2;
			}
			apdu.setP2(params.isP2Bit0() ? (byte) (p2 | 1) : p2);
			List<TlvItem> items = new ArrayList<TlvItem>();
			if (params.getTagFF49() != null) {
				// The boolean becomes 1 or 0. A null FF49 is left out rather than sent as 0.
				items.add(new TlvItem("FF49", new byte[]{params.getTagFF49().booleanValue() ? (byte) 1 : (byte) 0}));
			}
			if (params.getTransactionType() != null) {
				items.add(new TlvItem("9C", new byte[]{params.getTransactionType().byteValue()}));
			}
			// Amount texts go through HexUtil.fromHex as given, with no padding or length check
			// here. The caller therefore supplies them already in the layout sent under 9F02 and
			// 9F03.
			if (params.getAmount() != null) {
				String amount = params.getAmount();
				items.add(new TlvItem("9F02", HexUtil.fromHex(amount)));
			}
			if (params.getOtherAmount() != null) {
				String otherAmount = params.getOtherAmount();
				items.add(new TlvItem("9F03", HexUtil.fromHex(otherAmount)));
			}
			// Date and time follow the same rule and go under 9A and 9F21 only when set.
			if (params.getDate() != null) {
				items.add(new TlvItem("9A", HexUtil.fromHex(params.getDate())));
			}
			if (params.getTime() != null) {
				items.add(new TlvItem("9F21", HexUtil.fromHex(params.getTime())));
			}
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			// The reply is handled by the tickListener branch. FF71 0xA0 or 0xFE calls onTick,
			// 0xFF reports 21, and anything else reports 19.
			sendPacketWithTimeout(apdu, 60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a chip card: startTrade selects the application, readCardData then hands the card data
	 * to cardListener, and requestOfflinePin the reader's decision with its data (the ARQC block)
	 * to resultListener. A step that fails reports to the listener waiting at that step.
	 */
	public final synchronized void startPboc(EmvTradeParams params, final WriteEventListener cardListener,
			final ReadEventListener resultListener) {
		// Each later step is issued from inside the previous step's success callback. That
		// callback runs within onDataReceived after its branch has been chosen. The new request
		// can therefore replace mCommandId and the listener fields without re-routing the reply
		// being handled.
		startTrade(params, new TickListener() {
			public void onTick() {
				// A 0xFE fallback reply to startTrade also calls onTick, so readCardData is sent
				// for fallback cards as well.
				readCardData(new WriteEventListener() {
					public void onWriteEvent(CardData data) {
						cardListener.onWriteEvent(data);
						// This runs after every onWriteEvent, including the fallback result whose
						// only field is authMethod IC_FALL_BACK. The empty OfflinePinRequest sends
						// no FF6F.
						requestOfflinePin(new OfflinePinRequest(), resultListener);
					}

					// Failures of readCardData reach cardListener. resultListener is registered
					// only by the next step, so it hears only of requestOfflinePin failures.
					public void onFailure(int code, String message) {
						cardListener.onFailure(code, message);
					}
				});
			}

			// A startTrade failure ends the chain here, and no further request is sent. Status
			// 0xFF arrives as code 21.
			public void onFailure(int code, String message) {
				cardListener.onFailure(code, message);
			}
		});
	}

	/**
	 * The reply must contain FF07, whose bytes go to bytesListener.onBytes.
	 */
	public final synchronized void requestOnline(OnlineRequest request, BytesListener listener) {
		bytesListener = listener;
		mCommandId = 1097532112896L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x8a);
			apdu.setP1((byte) 0x03);
			apdu.setP2((byte) 0);
			List<TlvItem> items = new ArrayList<TlvItem>();
			// Each optional item is added only when set. FF1C, FF42 and FF05 are single bytes from
			// byteValue, while FF18, FF04, FF40 and FF03 are sent as the caller's byte arrays.
			if (request.getTagFF1C() != null) {
				items.add(new TlvItem("FF1C", new byte[]{request.getTagFF1C().byteValue()}));
			}
			if (request.getTagFF18() != null) {
				items.add(new TlvItem("FF18", request.getTagFF18()));
			}
			if (request.getTagFF04() != null) {
				items.add(new TlvItem("FF04", request.getTagFF04()));
			}
			if (request.getTagFF40() != null) {
				items.add(new TlvItem("FF40", request.getTagFF40()));
			}
			if (request.getTagFF42() != null) {
				items.add(new TlvItem("FF42", new byte[]{request.getTagFF42().byteValue()}));
			}
			if (request.getTagFF05() != null) {
				items.add(new TlvItem("FF05", new byte[]{request.getTagFF05().byteValue()}));
			}
			if (request.getTagFF03() != null) {
				items.add(new TlvItem("FF03", request.getTagFF03()));
			}
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			sendPacketWithTimeout(apdu, 90000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void checkCard(CardCheckParams params, CardDataListener listener) {
		// The reply is parsed by parseCardInfo and delivered through cardDataListener.onCardData.
		cardDataListener = listener;
		mCommandId = 1097532178688L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x8a);
			apdu.setP1((byte) 0x04);
			apdu.setP2((byte) 0x01);
			List<TlvItem> items = new ArrayList<TlvItem>();
			// FF1C, FF44, FF06 and FF1B are single bytes from byteValue, and FF40 is the caller's
			// array. Each one is sent only when set.
			if (params.getTagFF1C() != null) {
				items.add(new TlvItem("FF1C", new byte[]{params.getTagFF1C().byteValue()}));
			}
			if (params.getTagFF40() != null) {
				items.add(new TlvItem("FF40", params.getTagFF40()));
			}
			if (params.getTagFF44() != null) {
				items.add(new TlvItem("FF44", new byte[]{params.getTagFF44().byteValue()}));
			}
			if (params.getTagFF06() != null) {
				items.add(new TlvItem("FF06", new byte[]{params.getTagFF06().byteValue()}));
			}
			if (params.getTagFF1B() != null) {
				items.add(new TlvItem("FF1B", new byte[]{params.getTagFF1B().byteValue()}));
			}
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			sendPacket(apdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends no data field. The reply is handled by the writeEventListener branch, which needs FF71
	 * and, on 0xA0, FF6C and FF03.
	 */
	public final synchronized void readCardData(WriteEventListener listener) {
		writeEventListener = listener;
		mCommandId = 1097382100992L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x81);
			apdu.setP1((byte) 0x12);
			apdu.setP2((byte) 0);
			apdu.setData(null);
			apdu.clearLe();
			sendPacket(apdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * expectedVendorCode is set to 13 before sending. The reply branch accepts the parsed
	 * DataEvent only when FF1C is absent or equals 13; otherwise it calls onFailure with code 2.
	 */
	public final synchronized void requestDeviceInfo(DataEventListener dataEventListener) {
		this.dataEventListener = dataEventListener;
		expectedVendorCode = 13;
		mCommandId = 1095216922624L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0);
			apdu.setP1((byte) 0x04);
			apdu.setP2((byte) 0);
			apdu.setData(null);
			apdu.clearLe();
			sendPacket(apdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * FF06 always carries the single byte 100, and 9F02 carries the amount from HexUtil.fromHex.
	 * FF15 wraps a MID DataElement only when merchantId is given. The reply's one-byte FF4E,
	 * decoded in the dataCallback branch, tells which kind of card was presented.
	 */
	public final synchronized void waitForCard(CheckCardType type, String amount, String merchantId, DataCallback listener) {
		dataCallback = listener;
		mCommandId = 1095233503232L;
		try {
			CommandApdu apdu = new CommandApdu();
			apdu.reset();
			apdu.setIns((byte) 0x01);
			apdu.setP1((byte) 0x01);
			apdu.setP2((byte) 0);
			List<TlvItem> items = new ArrayList<TlvItem>();
			byte[] timeout = {100};
			items.add(new TlvItem("FF06", timeout));
			items.add(new TlvItem("9F02", HexUtil.fromHex(amount)));
			if (merchantId != null) {
				// ByteArrayOutputStream.write(byte[]) is declared to throw IOException. The outer
				// catch absorbs that along with any other failure, and then nothing is sent.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				stream.write(new DataElement(ElementType.MID, merchantId).toBytes());
				items.add(new TlvItem("FF15", stream.toByteArray()));
			}
			// FF4E is a one-byte mask: 1 magnetic, 2 IC, 4 RF, with 3 = 1|2 and 7 = 1|2|4 for the
			// combinations. The starting 0xFF is never sent, because FF4E is added only in a
			// branch that overwrites it. A null or other type leaves FF4E out.
			byte[] cardType = {-1};
			if (type == CheckCardType.MAGNETIC_CARD) {
				cardType[0] = 1;
				items.add(new TlvItem("FF4E", cardType));
			} else if (type == CheckCardType.IC_CARD) {
				cardType[0] = 2;
				items.add(new TlvItem("FF4E", cardType));
			} else if (type == CheckCardType.MAGNETIC_IC_CARD) {
				cardType[0] = 3;
				items.add(new TlvItem("FF4E", cardType));
			} else if (type == CheckCardType.RF_CARD) {
				cardType[0] = 4;
				items.add(new TlvItem("FF4E", cardType));
			} else if (type == CheckCardType.MAGNETIC_IC_CARD_RFCARD) {
				cardType[0] = 7;
				items.add(new TlvItem("FF4E", cardType));
			}
			apdu.setData(TlvParser.encode(items));
			apdu.clearLe();
			sendPacketWithTimeout(apdu, 60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every failure found here or in a branch goes through dispatchCommand. It therefore reaches
	 * the listener of the same pending command that the reply is routed to.
	 */
	@Override
	public final void onDataReceived(byte[] data) {
		
		// A reply shorter than the two status bytes is reported as error 19 before any frame is
		// built.
		if(data.length<2){
			dispatchCommand(19);
			return;
		}
		
		// The last byte is stored as the flag (logged as SW2) and the one before it as the type
		// (SW1). Everything before them is the payload. A two-byte reply makes cmdData an empty
		// array.
		ControlFrame frame = new ControlFrame();
		frame.setFlag(data[data.length-1]);
		frame.setType(data[data.length-2]);
		byte[] cmdData = new byte[data.length - 2];
		System.arraycopy(data, 0, cmdData, 0, cmdData.length);
		frame.setPayload(cmdData);
		// Only 0x90 followed by 0x00 counts as success. The & 0xff masks compare the unsigned byte
		// values.
		boolean error = (frame.getType() & 0xff) != 0x90 || (frame.getFlag() & 0xff) != 0x00;
		if (debugEnabled)
			Log.e("BasicReader", "SW1:" + Integer.toHexString(frame.getType() & 0xff) + " SW2:" + Integer.toHexString(frame.getFlag() & 0xff));

		// The status bytes form one error code, SW1 * 256 + SW2. Example: 0x6A 0x82 gives 106 *
		// 256 + 130 = 27266. Likewise 0x8E 0x11 gives 36369, the code dispatchCommand drops while
		// sensorModule is set.
		int swReturn = (frame.getType() & 0xff) * 256 + (frame.getFlag() & 0xff);
		if (error) {
			dispatchCommand(swReturn);
			return;
		}

		if (debugEnabled)
			Log.e("BasicReader", "mCommandId=" + mCommandId);
		
		// From here the payload is decoded by the branch for the pending mCommandId. Only the
		// first equal test runs, and an id with no test here is ignored.
		if(mCommandId==1095216660480L){
			if(secureModule!=null){
				
			}
		}else if(mCommandId==1095216791552L){
			// FF2F is required while transferModule is set; without it, error 19 is reported.
			byte[] payload = frame.getPayload();
			if(transferModule!=null){
				TlvItem deviceTag = (TlvItem) TlvParser.decode(payload).get("FF2F".toUpperCase());
				if(deviceTag==null){
					dispatchCommand(19);
				}else{
					new DeviceCapability(deviceTag.getValue());
				}
			}
			
		}else if(mCommandId==1095216857088L){
			// If US-ASCII decoding fails, errorModule is called directly with 19. dispatchCommand
			// would reach the same listener for this id.
			if(errorModule!=null){
				try {
					new String(frame.getPayload(), "US-ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					errorModule.onFailure(19, ErrorReporter.describe(19));
				}
			}
		}else if(mCommandId==1095216857344L){
			if(modeModule!=null){
				
			}
		}else if(mCommandId==1095216922624L){
			if(dataEventListener!=null){

				// Worked case: with FF1C absent, vendorCode is null and the event is delivered.
				// FF1C = 0x0D equals expectedVendorCode 13 and is delivered too. FF1C = 0x0E gives
				// onFailure(2, ...).
				DataEvent event = parseCardResponse(frame.getPayload());
				if(event.vendorCode==null){
					dataEventListener.onDataEvent(event);
				}else if(event.vendorCode!=null&&event.vendorCode.byteValue()==expectedVendorCode){
					dataEventListener.onDataEvent(event);
				}else{
					dataEventListener.onFailure(2, "厂商代码错");
				}
			}
		}else if(mCommandId==1095216922625L){
			if(valueModule!=null){
				
			}
		}else if(mCommandId==1095217053696L){
			if(flowModule!=null){
				
			}
		}else if(mCommandId==1095233437696L){
			if(clockModule!=null){
				
			}
		}else if(mCommandId==1095233503232L){
			   // FF4E must be exactly one byte: 0x01 maps to MAGNETIC_CARD, 0x02 to IC_CARD and
			   // 0x04 to RF_CARD. Any other value, including the combined masks 3 and 7 that
			   // waitForCard can request, goes to dataCallback.onFailure with 19.
			   if(dataCallback!=null){
				   if(frame.getPayload()!=null){
					   TlvItem cardResponse = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF4E");
					   if(cardResponse==null){
						   dataCallback.onFailure(19, ErrorReporter.describe(19));
						   dispatchCommand(19);
					   }else{
						  if(cardResponse.getLength()!=1){
							  dataCallback.onFailure(19, ErrorReporter.describe(19));
						  }else{
							 byte value = cardResponse.getValue()[0];
						     if(value==0x02){
						    	 dataCallback.onData(CardType.IC_CARD);
						     }else if(value==0x01){
						    	 dataCallback.onData(CardType.MAGNETIC_CARD);
						     }else if(value==0x04){
						    	 dataCallback.onData(CardType.RF_CARD);
						     }else{
						    	 dataCallback.onFailure(19, ErrorReporter.describe(19));
						     }
						  }
						   
					   }
					   
				   }else{
					   dispatchCommand(19);
				   }
				   
			   }
		}else if(mCommandId==1095233568768L){
			if(statusCallback!=null){
			}
		}else if(mCommandId==1095250280448L){
			// The FF4F check runs only when queueModule is set and a payload exists. A missing
			// FF4F then reports 19.
			if(queueModule!=null&&frame.getPayload()!=null){
				TlvItem queueTag = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF4F");
				if (queueTag == null) {
					dispatchCommand(19);
				} else {
					ByteUtil.toText(queueTag.getValue());
				}
			}
		}else if(mCommandId==1095250214912L){
			if (responseModule != null) {

			}
		}else if(mCommandId==1095267057664L){
			
		    if (bufferModule != null) {
				// A null payload reports 19 only while bufferModule is set.
				if (frame.getPayload() != null) {
					TlvParser.decode(frame.getPayload()).get("FF4D");
				} else {
					dispatchCommand(19);
				}

			}
		}else if (mCommandId == 1095283769344L) {
			if (versionModule != null) {

			}
		} else if (mCommandId == 1095283769600L) {

			if (flagModule != null) {

			}
		} else if (mCommandId == 1095283769856L) {

			if (serialModule != null) {

			}
		} else if (mCommandId == 1095283770112L) {

			if (firmwareModule != null) {

			}
		} else if (mCommandId == 1095283770368L) {

			if (memoryModule != null) {
			}
		} else if (mCommandId == 1095300546560L) {
			if (commandModule != null) {
				 
			}
		} else if (mCommandId == 1095300547072L) {
			if (commandModule != null) {

			}
		} else if (mCommandId == 1095384432640L) {

			if (scannerModule != null) {
			
			}
		} else if (mCommandId == 1095367655424L) {
			// FF31 must be present with at least one byte, and its first byte sets one flag: 13
			// enter, 27 escape, anything else other. A missing or empty FF31, or a missing
			// payload, reports 19 instead.
			if (audioModule != null) {
				byte[] payload = frame.getPayload();
				ReaderFlags flags = new ReaderFlags();
				if (payload != null) {
					TlvItem keyItem = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF31");
					if (keyItem == null || keyItem.getValue() == null || keyItem.getValue().length == 0) {
						dispatchCommand(19);
					} else if (keyItem.getValue()[0] == 13) {
						flags.enter = true;
					} else if (keyItem.getValue()[0] == 27) {
						flags.escape = true;
					} else {
						flags.other = true;
					}
				} else {
					dispatchCommand(19);
				}
			}
		} else if (mCommandId == 1095216988160L) {
			if (deviceInfoModule != null) {

			}
		} else if (mCommandId == 1095216988416L) {
			// Collects the FF02, FF2D, FF51, FF52, FF53 and DF01 values into a TerminalInfo.
			// Absent text tags become empty strings and an absent DF01 becomes null. This branch
			// runs whether or not slotModule or contactModule is set. The empty catch below
			// swallows any decoding exception without reporting an error.
			byte[] payload = frame.getPayload();
			String number = "";
			String prefix = "";
			String defaultValue = "";
			try {
				if (payload != null) {
					Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
					TlvItem itemFF02 = ht.get("FF02");
					TlvItem itemFF2D = ht.get("FF2D");
					TlvItem itemFF52 = ht.get("FF52");
					TlvItem itemFF51 = ht.get("FF51");
					TlvItem itemFF53 = ht.get("FF53");
					TlvItem itemDF01 = ht.get("DF01");
					if (itemFF02 != null) {
						number = new String(itemFF02.getValue(), "US-ASCII");
					}
					if (itemFF2D != null) {
						prefix = new String(itemFF2D.getValue(), "US-ASCII");
						new StringBuilder(String.valueOf(prefix)).append(number);
					}
					String valueFF52 = itemFF52 != null ? new String(itemFF52.getValue(), "US-ASCII") : defaultValue;
					String valueFF51 = itemFF51 != null ? new String(itemFF51.getValue(), "US-ASCII") : "";
					String valueFF53 = itemFF53 != null ? new String(itemFF53.getValue(), "US-ASCII") : "";
					byte[] dataDF01 = itemDF01 != null ? itemDF01.getValue() : null;
					byte[] rawDF01 = itemDF01 != null ? itemDF01.getValue() : dataDF01;
					TerminalInfo info = new TerminalInfo();
					info.tagFF2D = prefix;
					info.tagFF02 = number;
					info.tagFF51 = valueFF51;
					info.tagFF52 = valueFF52;
					info.tagDF01 = rawDF01;
					info.tagFF53 = valueFF53;
				} else {
					dispatchCommand(19);
				}
			} catch (Exception e) {
			}
		} else if (mCommandId == 1095384498176L) {

			if (motorModule != null) {
			
			}
		} else if (mCommandId == 1095384498177L) {

			if (tamperModule != null) {

			}
		} else if (mCommandId == 1095384563712L) {

			byte[] payload = frame.getPayload();
			// Starts at BAD_BATTERY, so both FF54 = 0x00 and any value above 0x05 end as
			// BAD_BATTERY. Values 0x01 to 0x05 step up through NEED_CHARGE, LOW, NORMAL, HIGH and
			// FULL. FF54 must be exactly one byte, otherwise 19 is reported.
			BatteryLevel batLevel = BatteryLevel.BAD_BATTERY;
			if (payload != null) {
				TlvItem batLevelTag = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF54");
				if (batLevelTag != null && batLevelTag.getValue() != null && batLevelTag.getValue().length == 1) {
					byte value = batLevelTag.getValue()[0];
					if (value == 0x00) {
						batLevel = BatteryLevel.BAD_BATTERY;
					} else if (value == 0x01) {
						batLevel = BatteryLevel.NEED_CHARGE;
					} else if (value == 0x02) {
						batLevel = BatteryLevel.LOW_BATTERY;
					} else if (value == 0x03) {
						batLevel = BatteryLevel.NORMAL_BATTERY;
					} else if (value == 0x04) {
						batLevel = BatteryLevel.HIGH_BATTERY;
					} else if (value == 0x05) {
						batLevel = BatteryLevel.FULL_BATTERY;
					}
				} else {
					dispatchCommand(19);
				}
			} else {
				dispatchCommand(19);
			}
			if (keyboardModule != null) {
			}
		} else if (mCommandId == 1095401209856L) {
			// no response handling for this command
		} else if (mCommandId == 1097565470720L) {
			if (protocolModule != null) {

			}
		} else if (mCommandId == 1097565536256L) {
			TlvParser.decode(frame.getPayload()).get("FF48");
			if (readerFeatureModule != null) {
			}

		} else if (mCommandId == 1095401275392L) {
			byte[] payload = frame.getPayload();
			// Same scheme as the battery branch, using FF37. The default PRINT_NORMAL covers 0x00
			// and any value above 0x06, while 0x01 to 0x06 select the other states. A missing,
			// empty or longer FF37 reports 19.
			PrintStatus printStatus = PrintStatus.PRINT_NORMAL;
			if (payload != null) {
				TlvItem printState = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF37");
				if (printState != null && printState.getValue() != null && printState.getValue().length == 1) {
					byte value = printState.getValue()[0];
					if (value == 0x00) {
						printStatus = PrintStatus.PRINT_NORMAL;
					} else if (value == 0x01) {
						printStatus = PrintStatus.OUT_OF_PAPER;
					} else if (value == 0x02) {
						printStatus = PrintStatus.PRINT_BUSY;
					} else if (value == 0x03) {
						printStatus = PrintStatus.NOT_RESPONSE;
					} else if (value == 0x04) {
						printStatus = PrintStatus.PRINT_ERROR;
					} else if (value == 0x05) {
						printStatus = PrintStatus.LOW_BATTERY;
					} else if (value == 0x06) {
						printStatus = PrintStatus.NO_BATTERY;
					}
				} else {
					dispatchCommand(19);
				}
			} else {
				dispatchCommand(19);
			}

			if (logModule != null) {
			}
		} else if (mCommandId == 1095401340928L) {
			// no response handling for this command
		} else if (mCommandId == 1095401406464L) {

			if (screenModule != null) {

			}
		} else if (mCommandId == 1095401472000L) {
			// no response handling for this command
		} else if (mCommandId == 1095468384256L) {

			if (rangeModule != null) {

			}
		} else if (mCommandId == 1095468318720L) {
			byte[] payload = frame.getPayload();
			// The FF5E check happens only while timerModule is set, because the && skips decoding
			// otherwise.
			if (timerModule != null && TlvParser.decode(payload).get("FF5E".toUpperCase()) == null) {
				dispatchCommand(19);
			}
		} else if (mCommandId == 1095468449792L) {

			if (readerConfig != null) {

			}
		} else if (mCommandId == 1097380921344L) {

			if (lcdModule != null) {

			}
		} else if (mCommandId == 1097380986880L) {
			if (barcodeModule != null) {
			}
		} else if (mCommandId == 1097381511168L) {
			if (batteryModule != null) {
			}
		} else if (mCommandId == 1097381052416L) {

			// Mirrors dispatchCommand's precedence: FF36 is looked at only for icCardModule, and
			// only when magCardModule is null.
			if (magCardModule == null && icCardModule != null) {
				TlvParser.decode(frame.getPayload()).get("FF36");
			}
		} else if (mCommandId == 1097381117952L) {
			if (displayModule != null) {
			}
		} else if (mCommandId == 1097381183488L) {

			if (signatureModule != null) {
			}
		} else if (mCommandId == 1097381249024L) {
			if (certModule != null) {

			}
		} else if (mCommandId == 1097381380096L) {
			// The acknowledgement for sendDataBlock carries nothing this branch reads, so any
			// success status calls onStart.
			if (startListener != null) {
				startListener.onStart();
			}
		} else if (mCommandId == 1097381445632L) {

			if (pinpadModule != null) {
			}
		} else if (mCommandId == 1097383149568L || mCommandId == 1097383280640L) {
			// no response handling for these commands
		} else if (mCommandId == 1097383215104L) {
			// FF77 must be present, and its text from ByteUtil.toText is parsed as a decimal int.
			// A non-numeric text makes Integer.parseInt throw NumberFormatException, which this
			// method does not catch.
			if (frame.getPayload() == null) {
				dispatchCommand(19);
			} else {
				Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
				if (ht.get("FF77") != null) {
					Integer.parseInt(ByteUtil.toText(ht.get("FF77").getValue()));
				} else {
					dispatchCommand(19);
				}
			}
		} else if (mCommandId == 1097383018496L) {
			if (receiveCallback != null) {
				if (frame.getPayload() == null) {
					dispatchCommand(19);
				} else {
					// FF71 must be one byte. 0 maps to offline approve, 1 to offline refuse, 2 to
					// online, 0xFD (-3) to payoff and 0xFF (-1) to failure. Any other value
					// reports 19.
					TlvItem resultItem = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF71");
					if (resultItem != null && resultItem.getValue() != null && resultItem.getValue().length == 1) {
						if (resultItem.getValue()[0] == 0) {
							EmvResult result = EmvResult.OFFLINE_APPROVE;
						} else if (resultItem.getValue()[0] == 1) {
							EmvResult result = EmvResult.OFFLINE_REFUSE;
						} else if (resultItem.getValue()[0] == 2) {
							EmvResult result = EmvResult.TURN_ONLINE;
						} else if (resultItem.getValue()[0] == -3) {
							EmvResult result = EmvResult.TURN_PAYOFF;
						} else if (resultItem.getValue()[0] == -1) {
							EmvResult result = EmvResult.FAILURE;
						} else if (resultItem.getValue()[0] == -1) {
							dispatchCommand(21);
						} else {
							dispatchCommand(19);
						}
					} else {
						dispatchCommand(19);
					}
				}
			}
		} else if (mCommandId == 1097383084032L) {
			if (frame.getPayload() == null) {
				dispatchCommand(19);
			} else {
				// FF74 holds a nested TLV list, which is decoded again for the date (9A), time
				// (9F21) and currency (5F2A). The other fields come from the outer list. Missing
				// inner tags leave date, time and currency as empty strings.
				Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
				TlvItem dataItem = ht.get("FF74");
				TlvItem panItem = ht.get("FF03");
				TlvItem expiryItem = ht.get("5F24");
				TlvItem amountItem = ht.get("9F02");
				TlvItem sequenceItem = ht.get("5F34");
				TlvItem extraItem = ht.get("DF03");
				TransactionInfo info = new TransactionInfo();
				if (dataItem != null && dataItem.getValue() != null) {
					Hashtable<String, TlvItem> outer = TlvParser.decode(frame.getPayload());
					info.setTlvData(dataItem.getValue());
					Hashtable<String, TlvItem> inner = TlvParser.decode(outer.get("FF74").getValue());
					String date = "";
					String time = "";
					if (inner.containsKey("9A") && inner.get("9A") != null
							&& inner.get("9A").getValue() != null) {
						date = ByteUtil.toText(inner.get("9A").getValue());
					}
					if (inner.containsKey("9F21") && inner.get("9F21") != null
							&& inner.get("9F21").getValue() != null) {
						time = ByteUtil.toText(inner.get("9F21").getValue());
					}
					if (inner.containsKey("5F24") && inner.get("5F24").getValue() != null) {
						ByteUtil.toText(inner.get("5F24").getValue());
					}
					String currency = inner.containsKey("5F2A") && inner.get("5F2A").getValue() != null
							? ByteUtil.toText(inner.get("5F2A").getValue()) : "";
					info.setDate(date);
					info.setTime(time);
					info.setCurrencyCode(currency);
				}
				if (panItem != null && panItem.getValue() != null) {
					// new String without a charset uses the platform default charset, here and for
					// 5F34 below. This differs from the explicit US-ASCII and gbk decoding
					// elsewhere in this class.
					info.setPan(new String(panItem.getValue()));
				}
				if (amountItem != null && amountItem.getValue() != null) {
					info.setAmount(ByteUtil.toText(amountItem.getValue()));
				}
				if (expiryItem != null && expiryItem.getValue() != null) {
					info.setExpiryDate(ByteUtil.toText(expiryItem.getValue()));
				}
				if (sequenceItem != null && sequenceItem.getValue() != null) {
					info.setPanSequence(new String(sequenceItem.getValue()));
				}
				if (extraItem != null && extraItem.getValue() != null) {
					info.setExtraData(extraItem.getValue());
				}
			}
		} else if (mCommandId == 1097381969920L) {
			// Reply to startTrade. FF71 must be exactly one byte. 0xA0 records the selection and
			// calls onTick. 0xFE records IC_CARD_FALLBACK and also calls onTick. 0xFF reports 21,
			// and a missing tag, wrong length or other value reports 19.
			if (tickListener != null) {
				CardSelection response = new CardSelection();
				if (frame.getPayload() == null) {
					dispatchCommand(19);
				} else {
					Hashtable<String, TlvItem> tags = TlvParser.decode(frame.getPayload());
					TlvItem itemStatus = tags.get("FF71");
					if (itemStatus == null) {
						dispatchCommand(19);
					} else {
						if (itemStatus.getValue() != null) {
							if (itemStatus.getValue().length == 1) {
								byte status = itemStatus.getValue()[0];
								// The status byte is signed, so 0xA0 is cast to byte (-96) before
								// comparing; 0xFE and 0xFF are handled the same way.
								if (status == (byte) (0xA0)) {
									// Example: a payload holding only FF71 = A0 gives a table of
									// size 1 and SELECT_COMPLETE. FF71 = A0 plus one more tag
									// gives size 2 and SELECT_MANUAL.
									if (tags.keySet().size() == 1) {
										response.setSelection(CardSelectResult.SELECT_COMPLETE);
										response.submit();
									} else {
										response.setSelection(CardSelectResult.SELECT_MANUAL);
										response.submit();
									}
									tickListener.onTick();
								} else if (status == (byte) 0xFE) {
									// fall back
									response.setSelection(CardSelectResult.IC_CARD_FALLBACK);
									response.submit();
									tickListener.onTick();
								} else if (status == (byte) (0xFF)) {
									dispatchCommand(21);

								} else {
									dispatchCommand(19);
								}
							} else {
								dispatchCommand(19);
							}
						} else {
							dispatchCommand(19);
						}
					}
				}

			}
		} else if (mCommandId == 1097382035456L) {
			// Decodes FF71 exactly as the startTrade branch does, but calls no listener on
			// success. Only the 19 and 21 failures reach resetModule, through dispatchCommand.
			if (resetModule != null) {
				CardSelection response = new CardSelection();
				if (frame.getPayload() == null) {
					dispatchCommand(19);
				} else {
					Hashtable<String, TlvItem> tags = TlvParser.decode(frame.getPayload());
					TlvItem itemStatus = tags.get("FF71");
					if (itemStatus == null) {
						dispatchCommand(19);
					} else {
						if (itemStatus.getValue() != null) {
							if (itemStatus.getValue().length == 1) {
								byte status = itemStatus.getValue()[0];
								if (status == (byte) (0xA0)) {
									if (tags.keySet().size() == 1) {
										response.setSelection(CardSelectResult.SELECT_COMPLETE);
										response.submit();
									} else {
										response.setSelection(CardSelectResult.SELECT_MANUAL);
										response.submit();
									}
								} else if (status == (byte) 0xFE) {
									// fall back
									response.setSelection(CardSelectResult.IC_CARD_FALLBACK);
									response.submit();
								} else if (status == (byte) (0xFF)) {
									dispatchCommand(21);
								} else {
									dispatchCommand(19);
								}
							} else {
								dispatchCommand(19);
							}
						} else {
							dispatchCommand(19);
						}
					}
				}
			}
		} else if (mCommandId == 1097382100992L) {
			// Reply to readCardData. On FF71 = 0xA0, the verification method (FF6C) and the PAN
			// (FF03) are required, while track 2, holder name, expiry and PAN sequence are
			// optional. On 0xFE, the CardData delivered has authMethod IC_FALL_BACK as its only
			// field. 0xFF reports 21 and other values report 19.
			if (writeEventListener != null) {
				CardData result = new CardData();
				if (frame.getPayload() == null) {
					dispatchCommand(19);
				} else {
					Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
					TlvItem itemStatus = ht.get("FF71");
					if (itemStatus == null) {
						dispatchCommand(19);
					} else {
						if (itemStatus.getValue() != null) {
							if (itemStatus.getValue().length == 1) {
								byte status = itemStatus.getValue()[0];
								if (status == (byte) (0xA0)) {
									if (frame.getPayload() != null) {
										PinMethod pinMethod = null;
										TlvItem authItem = ht.get("FF6C");
										// FF6C must be one byte: 0 WITHOUT_ONLINE_PIN, 1
										// ONLINE_PIN_AUTH, 2 OFFLINE_PIN_AUTH, 5 CREDENTIAL_AUTH.
										// Any other case reports 19 and leaves pinMethod null,
										// which makes the method return right below. Example: FF6C
										// = 0x03 gives one error 19 and no onWriteEvent.
										if (authItem == null) {
											dispatchCommand(19);
										} else {
											if (authItem.getValue() != null) {
												if (authItem.getValue().length == 1) {
													byte authMethod = authItem.getValue()[0];
													if (authMethod == 0x00) {
														pinMethod = PinMethod.WITHOUT_ONLINE_PIN;
													} else if (authMethod == 0x01) {
														pinMethod = PinMethod.ONLINE_PIN_AUTH;
													} else if (authMethod == 0x02) {
														pinMethod = PinMethod.OFFLINE_PIN_AUTH;
													} else if (authMethod == 0x05) {
														pinMethod = PinMethod.CREDENTIAL_AUTH;
													} else {
														dispatchCommand(19);
													}
												} else {
													dispatchCommand(19);
												}
											} else {
												dispatchCommand(19);
											}
										}
										if (pinMethod == null) {
											return;
										}
										TlvItem panItem = ht.get("FF03");
										// Each EMV tag goes to its own field: 57 track 2 equivalent data, 5F20
										// cardholder name, 5F24 expiry (YYMMDD, kept as YYMM), 5F34 PAN sequence
										// number (in track3).
										TlvItem track2Item = ht.get("57");
										if (track2Item != null && track2Item.getValue() != null) {
											try {
												// Java charset names are case-insensitive, so "gbk"
												// names the same charset as "GBK". A decoding
												// failure is swallowed and leaves the field unset.
												result.setTrack2(new String(track2Item.getValue(), "gbk"));
											} catch (Exception e) {
											}
										}
										TlvItem holderNameItem = ht.get("5F20");
										if (holderNameItem != null && holderNameItem.getValue() != null) {
											try {
												result.setHolderName(new String(holderNameItem.getValue(), "gbk"));
											} catch (Exception e) {
											}
										}
										TlvItem expiryItem = ht.get("5F24");
										if (expiryItem != null && expiryItem.getValue() != null) {
											try {
												String expiry = new String(expiryItem.getValue(), "gbk");
												// An expiry shorter than four characters makes
												// substring throw, and the empty catch leaves the
												// expiry unset.
												result.setExpiry(expiry.substring(0, 4));
											} catch (Exception e) {
											}
										}
										TlvItem trackItem = ht.get("5F34");
										if (trackItem != null && trackItem.getValue() != null) {
											try {
												result.setTrack3(new String(trackItem.getValue(), "gbk"));
											} catch (Exception e) {
											}
										}
										// The PAN check comes after the optional fields. A missing
										// FF03 reports 19 and discards the fields already filled.
										if (panItem == null) {
											dispatchCommand(19);
											return;
										}
										String pan = null;
										try {
											pan = new String(panItem.getValue(), "US-ASCII");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
											dispatchCommand(19);
										}
										result.setAuthMethod(pinMethod);
										result.setPan(pan);
										writeEventListener.onWriteEvent(result);
									} else {
										dispatchCommand(19);
									}
								} else if (status == (byte) 0xFE) {
									// fall back
									result.setAuthMethod(PinMethod.IC_FALL_BACK);
									writeEventListener.onWriteEvent(result);
								} else if (status == (byte) (0xFF)) {
									dispatchCommand(21);
								} else {
									dispatchCommand(19);
								}
							} else {
								dispatchCommand(19);
							}
						} else {
							dispatchCommand(19);
						}
					}
				}
			}
		} else if (mCommandId == 1097382166528L) {
			// Reply to requestOfflinePin. FF71 0x00 (APPROVE) and 0x02 (ONLINE_REQUEST) both need
			// a non-empty FF56: scriptResult gets its full value, and arqc gets the same bytes
			// without the first. 0xA0 reports 19 and 0xFF reports 21.
			if (readEventListener != null) {
				TradeResult response = new TradeResult();
				if (frame.getPayload() == null) {
					dispatchCommand(19);
				} else {
					Hashtable<String, TlvItem> tags = TlvParser.decode(frame.getPayload());
					TlvItem statusItem = tags.get("FF71");
					if (statusItem == null) {
						dispatchCommand(19);
					} else {
						if (statusItem.getValue() != null) {
							if (statusItem.getValue().length == 1) {
								// 0x00, 0x01 and 0x02 fit in a positive byte and need no cast,
								// unlike 0xA0 and 0xFF below.
								byte status = statusItem.getValue()[0];
								if (status == 0x00) {
									TransactionDecision decision = TransactionDecision.APPROVE;
									TlvItem tlv = tags.get("FF56");
									if (tlv != null && tlv.getValue() != null && tlv.getValue().length > 0) {
										// Example: a nine-byte FF56 value gives arqc its bytes 1
										// to 8, eight bytes in all, and scriptResult all nine. A
										// one-byte value gives an empty arqc rather than an error.
										byte[] arqc = new byte[tlv.getValue().length - 1];
										System.arraycopy(tlv.getValue(), 1, arqc, 0, tlv.getValue().length - 1);
										response.setDecision(decision);
										response.setScriptResult(tlv.getValue());
										response.setArqc(arqc);
										readEventListener.onReadEvent(response);
									} else {
										dispatchCommand(19);
									}
								} else if (status == 0x01) {
									response.setDecision(TransactionDecision.DENIAL);
									// DENIAL needs no FF56 and leaves arqc and scriptResult unset.
									readEventListener.onReadEvent(response);
								} else if (status == 0x02) {
									TransactionDecision decision = TransactionDecision.ONLINE_REQUEST;
									TlvItem itemTlv = tags.get("FF56");
									if (itemTlv != null && itemTlv.getValue() != null && itemTlv.getValue().length > 0) {
										byte[] arqc = new byte[itemTlv.getValue().length - 1];
										System.arraycopy(itemTlv.getValue(), 1, arqc, 0, itemTlv.getValue().length - 1);
										response.setDecision(decision);
										response.setArqc(arqc);
										response.setScriptResult(itemTlv.getValue());
										readEventListener.onReadEvent(response);
									} else {
										dispatchCommand(19);
									}

								} else if (status == (byte) (0xA0)) {
									dispatchCommand(19);
								} else if (status == (byte) 0xFF) {
									dispatchCommand(21);
								} else {
									dispatchCommand(19);
								}
							} else {
								dispatchCommand(19);
							}
						} else {
							dispatchCommand(19);
						}
					}
				}
			}
		} else if (mCommandId == 1097382232064L) {
			// FF71 0x00 maps to AC_APPROVE and 0x01 to AC_DENIAL, and both need a non-empty FF56.
			// Like the offline-PIN branch, that value is split into issuerAuthData (all but the
			// first byte) and scriptResult (all bytes). Any other one-byte status sets
			// IC_TRADE_FAILED without needing FF56.
			if (timeoutModule != null) {
				TradeResponse response = new TradeResponse();
				if (frame.getPayload() != null) {
					Hashtable<String, TlvItem> tags = TlvParser.decode(frame.getPayload());
					TlvItem acItem = tags.get("FF71");
					if (acItem == null) {
						dispatchCommand(19);
					} else {
						if (acItem.getValue() != null) {
							if (acItem.getValue().length == 1) {
								byte status = acItem.getValue()[0];
								if (status == (byte) (0x00)) {
									AcResult acResult = AcResult.AC_APPROVE;
									TlvItem itemTlv = tags.get("FF56");
									if (itemTlv != null && itemTlv.getValue() != null && itemTlv.getValue().length > 0) {
										byte[] issuerAuthData = new byte[itemTlv.getValue().length - 1];
										System.arraycopy(itemTlv.getValue(), 1, issuerAuthData, 0, itemTlv.getValue().length - 1);
										response.setAcResult(acResult);
										response.setIssuerAuthData(issuerAuthData);
										response.setScriptResult(itemTlv.getValue());
									} else {
										dispatchCommand(19);
									}
								} else if (status == (byte) (0x01)) {
									AcResult acResult = AcResult.AC_DENIAL;
									TlvItem itemTlv = tags.get("FF56");
									if (itemTlv != null && itemTlv.getValue() != null && itemTlv.getValue().length > 0) {
										byte[] issuerAuthData = new byte[itemTlv.getValue().length - 1];
										System.arraycopy(itemTlv.getValue(), 1, issuerAuthData, 0, itemTlv.getValue().length - 1);
										response.setAcResult(acResult);
										response.setIssuerAuthData(issuerAuthData);
										response.setScriptResult(itemTlv.getValue());

									} else {
										dispatchCommand(19);
									}
								} else {

									response.setAcResult(AcResult.IC_TRADE_FAILED);
								}
							} else {
								dispatchCommand(19);
							}
						} else {
							dispatchCommand(19);
						}
					}
				} else {

					dispatchCommand(19);
				}

			}
		} else if (mCommandId == 1097382297600L) {

			if (readerStatusModule != null) {
			}
		} else if (mCommandId == 1097531982080L) {

			// Reply to sendEmvAuth: any success status calls onDone, whatever the payload holds.
			if (doneListener != null) {
				doneListener.onDone();
			}

		} else if (mCommandId == 1097531982336L) {
			// Reply to sendEmvStart: any success status calls onSignal, whatever the payload
			// holds.
			if (signalListener != null) {
				signalListener.onSignal();
			}
		} else if (mCommandId == 1097531982592L) {
			if (cutterModule != null) {
			}
		} else if (mCommandId == 1097531982593L) {
			if (ticketModule != null) {
			}
		} else if (mCommandId == 1097532047360L) {
			// FF0E must be present. While beeperModule is set, a missing tag or a missing payload
			// reports 19.
			if (beeperModule != null) {
				if (frame.getPayload() != null) {
					Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
					TlvItem motorTag = ht.get("FF0E");
					if (motorTag == null) {
						dispatchCommand(19);
					}
				} else {
					dispatchCommand(19);
				}

			}
		} else if (mCommandId == 1097532112896L) {
			// Reply to requestOnline: the raw FF07 value is handed over undecoded. A missing FF07
			// or a missing payload reports 19.
			if (bytesListener != null) {
				if (frame.getPayload() != null) {
					Hashtable<String, TlvItem> ht = TlvParser.decode(frame.getPayload());
					TlvItem track1 = ht.get("FF07");
					if (track1 != null) {
						bytesListener.onBytes(track1.getValue());
					} else {
						dispatchCommand(19);
					}
				} else {
					dispatchCommand(19);
				}
			}
		} else if (mCommandId == 1097532178688L) {
            // checkCard's reply and the reply to id 1097532375040L share parseCardInfo, which does
            // nothing while cardDataListener is null.
            parseCardInfo(frame.getPayload());
		} else if (mCommandId == 1097532375040L) {
			parseCardInfo(frame.getPayload());
		} else if(mCommandId == 1097532178432L){
			// checkRequiredTags reports only missing tags, and it acts only while reportModule is
			// set.
			checkRequiredTags(frame.getPayload());
		}else if(mCommandId==1097532244224L){
			byte[] data2 = frame.getPayload();
			if(dataCodeModule!=null){
				TlvItem dataCodeTag = (TlvItem) TlvParser.decode(data2).get("FF0F".toUpperCase());
				if(dataCodeTag==null){
					dispatchCommand(19);
				}else{
					HexUtil.toHex(dataCodeTag.getValue(), dataCodeTag.getValue().length);
				}
			}
			
		}else if(mCommandId==1097532243968L){
			byte[] data2 = frame.getPayload();
			// Reply to sendPinParams: the FF03 value is decoded as US-ASCII and passed to
			// onMessage. A missing FF03 reports 19.
			if(messageListener!=null){
				try{
					TlvItem messageTag = (TlvItem) TlvParser.decode(data2).get("FF03".toUpperCase());
					if(messageTag==null){
						dispatchCommand(19);
					}else{
						String message = new String(messageTag.getValue(),"US-ASCII");
						messageListener.onMessage(message);
					}
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					dispatchCommand(19);
				}
			}
			
		}else if(mCommandId==1097532178432L){
			checkRequiredTags(frame.getPayload());
		}else if(mCommandId==1097548693504L){
			if(testModule!=null){
				// An empty payload reports 19. Otherwise a first byte of 0xFF selects
				// NO_MASTERKEY, and any other value selects HAS_MATERKEY.
				if(frame.getPayload().length>0){
					if( (byte)0xFF != frame.getPayload()[0]){
						MasterKeyState keyState = MasterKeyState.HAS_MATERKEY;
						Byte.valueOf(frame.getPayload()[0]);
					}else{
						MasterKeyState keyState = MasterKeyState.NO_MASTERKEY;
					}
				}else{
					dispatchCommand(19);
				}
			}
		}else if(mCommandId==1097548759040L){
			if(printerModule!=null){
				
			}
		}else if(mCommandId==1097548824576L){
			if(paperModule!=null){
				
			}
		}else if(mCommandId==1097548890112L){
			if(powerModule!=null){
				
			}
		}else if(mCommandId==1097548955648L){
			if(extraModule!=null){
				
			}
		}else if(mCommandId==280976794124288L){
			if(extraModule!=null){
				
			}
		}else if(mCommandId==1097532043008L){
			if(feedModule!=null&&frame.getPayload()!=null){
				TlvParser.decode(frame.getPayload());
			}
		}else if(mCommandId==-255L){
			if(updateModule!=null){
			
			}
		}else if(mCommandId==280976794058752L){
			// FF78 is required when a payload exists. A null payload ends the branch without any
			// report.
			if(frame.getPayload()!=null){
				TlvItem powerOffTag = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF78");
				if (powerOffTag == null) {
					dispatchCommand(19);
				} else {
					ByteUtil.toText(powerOffTag.getValue());
				}
			}
		}else if(mCommandId==280968271233024L){
			if(frame.getPayload()!=null&&TlvParser.decode(frame.getPayload()).get("FF73")!=null){
			}
		}else if(mCommandId==1097532964864L){
			if(frame.getPayload()!=null&&TlvParser.decode(frame.getPayload()).get("FF73")!=null){
			}
		}else if(mCommandId==280414153342976L){
			if(frame.getPayload()!=null){
				TlvItem nameTag = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF31");
				if(nameTag!=null){
					try{
						new String(nameTag.getValue(),"US-ASCII");
					}catch(UnsupportedEncodingException e){
						e.printStackTrace();
					}
				}
			}
		}else if(mCommandId==4287430656L){
			if(menuModule!=null){
			}
		}else if(mCommandId==4287430912L){
			if(networkModule!=null){
			}
		}else if(mCommandId==4279304192L){
			if(frame.getPayload()!=null){
				TlvParser.decode(frame.getPayload()).get("FF35");
			}
		}
		else if(mCommandId==-1L){
			if(frame.getPayload()!=null){
				ByteUtil.toText(frame.getPayload());
			}
		}else if(mCommandId==1095501873152L){
			// A missing FF35 reports 19. An FF35 with an empty value is accepted, and nothing is
			// converted.
			TlvItem tag35 = (TlvItem) TlvParser.decode(frame.getPayload()).get("FF35".toUpperCase());
			if (tag35 == null) {
				dispatchCommand(19);
			} else if (tag35.getValue().length != 0) {
				HexUtil.toHex(tag35.getValue(), tag35.getValue().length);
			}
		}else if(mCommandId==1097532440576L){
			// configModule hears of a missing payload directly, with its own message text rather
			// than ErrorReporter's. FF40 is optional.
			if(configModule!=null){
				if(frame.getPayload()!=null){
					Hashtable<String, TlvItem> table =TlvParser.decode(frame.getPayload());
					if(table.containsKey("FF40")){
						ByteUtil.toText(table.get("FF40").getValue());
					}
				}else{
					configModule.onFailure(19, "tlv解析错误");
				}
			}
		}else if(mCommandId==1097532506112L){
			// A missing FF07 still calls onText, with an empty string. Only a missing payload
			// becomes onFailure(19).
			if(textListener!=null){
				if(frame.getPayload()!=null){
					Hashtable<String, TlvItem> table = TlvParser.decode(frame.getPayload());
					String text = table.containsKey("FF07")
							? ByteUtil.toText(table.get("FF07").getValue()) : "";
				    textListener.onText(text);
					
				}else{
					textListener.onFailure(19, "tlv解析错误");
				}
			}
		}else if(mCommandId==1095485095936L){
			// DF30, DF31 and DF32 are each optional and converted only when present.
			if(keyModule!=null&&frame.getPayload()!=null){
				Hashtable<String, TlvItem> table = TlvParser.decode(frame.getPayload());
				if(table.containsKey("DF30")){
					ByteUtil.toText(table.get("DF30").getValue());
				}
				if(table.containsKey("DF31")){
					ByteUtil.toText(table.get("DF31").getValue());
				}
				if(table.containsKey("DF32")){
					ByteUtil.toText(table.get("DF32").getValue());
				}
			}
		}else if(mCommandId==1095485161472L){
			if(pinModule!=null){
			}
		}else if(mCommandId==1095485227008L&&recordModule!=null&&frame.getPayload()!=null){
			Hashtable<String, TlvItem> table = TlvParser.decode(frame.getPayload());
			if(table.containsKey("FF38")){
				ByteUtil.toText(table.get("FF38").getValue());
			}
		}
	}

	/**
	 * Called after a packet is sent, and acts only for the waitForCard command. It turns the sent
	 * bytes into hex text, upper-cases it and looks it up in a table of prompt codes. For example,
	 * a sent packet CE 0A, whether rendered as ce0a or CE0A, matches key CE0A after upper-casing.
	 */
	@Override
	public final void onDataSent(byte[] data) {
		if(mCommandId==1095233503232L){
			Dictionary<String,String> dic = new Hashtable<String,String>();
			dic.put("CE01", "请刷卡");
			dic.put("CE02", "请确认卡号");
			dic.put("CE03", "请输入密码");
			dic.put("CE04", "不支持的指令");
			dic.put("CE05", "非法参数");
			dic.put("CE06", "Data域内容有误");
			dic.put("CE07", "Le不为0");
			dic.put("CE08", "用户操作超时");
			dic.put("CE09", "用户取消操作");
			dic.put("CE0A", "请重刷");
			dic.put("CE10", "请插卡");
			dic.put("CE11", "请刷卡或插入IC卡");
			dic.put("CE12", "请插入IC卡");
			dic.get(HexUtil.toHex(data, data.length).toUpperCase());
		}
	}
    
	/**
	 * The link reports readiness as code 3 through dispatchCommand. It reaches the pending
	 * command's onFailure like any other error code.
	 */
	@Override
	public final void onReady(){
		dispatchCommand(3);
	}
	
	/**
	 * Set to 13 by requestDeviceInfo before sending, and compared with the FF1C byte in that
	 * command's reply branch. Because the field is static, every BasicReader shares the value.
	 */
	private static  byte expectedVendorCode;
	public static BasicReader instance;

	/**
	 * Lazily creates the shared reader under the class lock. If construction throws, instance
	 * stays null and null is returned, so the next call tries again. instance is public, so code
	 * outside this method can also replace it.
	 */
	public static synchronized BasicReader getInstance() {
		if(instance!=null)
			return instance;
		try{
			instance = new BasicReader();
			return instance;
		}catch(Exception e){
			instance = null;
			return instance;
		}
	}

	public  Constants tlvHelper = new Constants();

}
