/*
 * Wraps one shared BLE card-reader controller for swiping, key renewal, reading card and PSAM
 * numbers, printing receipts and resetting the link. getInstance creates the singleton and its
 * controller on the first call and must come before any static method, since those all use the
 * controller it sets. Each blocking device command is bracketed by setting the public transacting
 * flag true, then false. Outcomes other than success are reported as text through the controller's
 * current listener rather than thrown.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Application;

import com.lanlador.framework.pay.devapi.trade.TradeRecord;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.DateUtils;
import com.itron.android.bluetooth.DeviceSearchListener;
import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommunicationListener;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;

import java.util.Date;

public class BleDeviceManager
{
  /**
   * Set only by getInstance; the static methods dereference it, so they fail if called before the
   * first getInstance call.
   */
  private static BLECommandController controller;
  private static BleDeviceManager instance;
  private static Logger logger = Logger.getInstance(BleDeviceManager.class);
  /**
   * Guards resetComm so that a reset already in progress is not started again.
   */
  private boolean stopping = false;
  /**
   * Readable by callers; it is true only while a blocking device command in this class is in
   * flight.
   */
  public boolean transacting = false;
  
  private BleDeviceManager() {}
  
  public static int openDevice(String address)
  {
    return controller.openDevice(address);
  }
  
  /**
   * Later calls keep the controller built for the first application but replace its listener, so
   * messages go to the most recently passed listener.
   */
  public static BleDeviceManager getInstance(Application application, CommunicationListener listener)
  {
    if (instance == null)
    {
      instance = new BleDeviceManager();
      controller = BLECommandController.GetInstance(application, listener);
    }
    controller.setlistener(listener);
    return instance;
  }
  
  public static void closeDevice()
  {
    controller.closeDevice();
  }
  
  public static void searchDevices(DeviceSearchListener listener)
  {
    controller.searchDevices(listener);
  }
  
  /**
   * Builds the receipt as an array of text entries, each starting with a two-character prefix that
   * is sent to the printer along with the text. A null transaction type prints as the sale label.
   * Returns true when the print call answers 0 or 64, and false on any other code or a null reply.
   */
  public static boolean printBill(TradeRecord record)
  {
    String[] lines = new String[] { "11" + record.getProductName() + "\n\n商户存根            请妥善保管", "12" + record.getProductName() + "\n\n持卡人存根          请妥善保管", "00商户名称（MERCHANT NAME）：\n" + record.getMemberName(), "00商户编号（MERCHANT NO）：\n" + record.getMemberNo(), "00终端编号（TERMINAL NO）：\n" + record.getTermNo(), "00卡号（CARD NUMBER）：\n" + record.getCardNo(), "00交易类型（TRANS TYPE）：\n    " + (record.getTransType() == null ? "消费（SALE）" : record.getTransType()), "00交易时间（DATE/TIME）：\n    " + record.getDate(), "00流水号（TRADE NO）：\n" + record.getTradeNo(), "00交易金额（AMOUNT）： RMB " + record.getAmount(), "00备注（REFERENCE）：" + record.getReason(), "21持卡人签名（SIGNATURE）：\n\n\n\n\n\n\n本人确认以上交易，同意将其计入本账户\nI ACKNOWLEDGE SATISFACTORY RECEIPT OF RELATIVE GOODS/SERVICES", "22" };
    CommandReturn result = controller.Set_PtrData(2, lines, 20);
    return (result != null) && ((result.Return_Result == 0) || (result.Return_Result == 64));
  }
  
  public static void stopSearch()
  {
    controller.stopSearchDevices();
  }
  
  public static boolean isConnected()
  {
    return controller.isConnected();
  }
  
  /**
   * Asks the reader to repair its public key and shows a message for results -1, 0 and 1; any
   * other code is returned with no message.
   */
  public static int repairPublicKey()
  {
    int result = controller.publickeyRepair();
    if (result == -1) {
      controller.getlistener().onShowMessage("公钥修复失败");
    } else if (result == 0) {
      controller.getlistener().onShowMessage("公钥修复成功");
    } else if (result == 1) {
      controller.getlistener().onShowMessage("无需公钥修复");
    }
    return result;
  }
  
  /**
   * Starts a card read for the given transaction type and amount and returns the encrypted data it
   * gathers. The returned object is never null: on any failure it comes back with no fields set,
   * so callers must check the fields they need.
   */
  public final EncryptedCardData swipeCard(String transType, String amount)
  {
    EncryptedCardData cardData = new EncryptedCardData();
    new CommandReturn();
    // Two flag bytes parsed from binary strings fill the first two slots of the four-byte array
    // below; the last two slots stay zero.
    int firstFlags = Util.binaryStr2Byte("01100000");
    int secondFlags = Util.binaryStr2Byte("01011011");
    TransactionInfo transactionInfo = new TransactionInfo();
    Date now = new Date();
    TransactionDateTime transactionDateTime = new TransactionDateTime();
    // Date and time are both taken from the same Date, so they cannot fall on opposite sides of a
    // second boundary.
    transactionDateTime.setDateTime(DateUtils.formatDate(now));
    TransationTime transationTime = new TransationTime();
    transationTime.setTime(DateUtils.formatTime(now));
    TransationCurrencyCode currencyCode = new TransationCurrencyCode();
    currencyCode.setCode("0156");
    TransationType transationType = new TransationType();
    transationType.setType(transType);
    transactionInfo.setDateTime(transactionDateTime);
    transactionInfo.setCurrencyCode(currencyCode);
    transactionInfo.setTime(transationTime);
    transactionInfo.setType(transationType);
    this.transacting = true;
    byte[] swipeFlags = new byte[4];
    swipeFlags[0] = (byte)firstFlags;
    swipeFlags[1] = (byte)secondFlags;
    // The amount is sent in hundredths, rounded to the nearest cent: "12.50" becomes "1250". Here
    // a null or non-numeric amount throws.
    CommandReturn result = controller.statEmvSwiper(1, 1, 1, 1, swipeFlags, null, String.valueOf((int)Math.round(100.0D * Double.parseDouble(amount))), null, 60, transactionInfo);
    this.transacting = false;
    // On success, copy each value the reader returned and leave absent ones unset.
    if ((result != null) && (result.Return_Result == 0))
    {
      if (result.Return_PSAMNo != null) {
        cardData.setKsn(Util.BytesToString(result.Return_PSAMNo));
      }
      if (result.Return_PSAMPIN != null) {
        cardData.setEncPin(Util.BinToHex(result.Return_PSAMPIN, 0, result.Return_PSAMPIN.length));
      }
      if (result.Return_PSAMTrack != null)
      {
        cardData.setEncTrack2(Util.BinToHex(result.Return_PSAMTrack, 0, result.Return_PSAMTrack.length));
        // The length is that of the hex string, which is twice the byte count: a 24-byte track
        // gives "48".
        cardData.setTrack2Length(String.valueOf(cardData.getEncTrack2().length()));
      }
      if (result.Return_ENCCardNo != null) {
        cardData.setMaskedPan(Util.BytesToString(result.Return_ENCCardNo));
      }
      // Card type 1 also carries EMV data. Tag 23 is "0" plus the hex of the serial, so serial
      // bytes {0x01} become "001", and tag 55 is the hex of the EMV data block.
      if (1 == result.CardType)
      {
        cardData.setEmvTag14("");
        cardData.setEmvTag23(result.CardSerial == null ? "" : "0" + Util.BinToHex(result.CardSerial, 0, result.CardSerial.length));
        cardData.setEmvTag55(Util.BinToHex(result.emvDataInfo, 0, result.emvDataInfo.length));
        new CommandReturn();
        // Sends a reply back to the card after the read; its outcome only produces a message and
        // does not change the returned data.
        CommandReturn writeBack = controller.secondIssuanceRe("00", null);
        if ((writeBack != null) && (writeBack.Return_Result == 0)) {
          controller.getlistener().onShowMessage("回写IC数据成功");
        } else if (writeBack != null) {
          controller.getlistener().onShowMessage("失败,应答码:" + Util.toHex(writeBack.Return_Result));
        } else {
          controller.getlistener().onShowMessage("通信失败");
        }
      }
    }
    else if ((result != null) && (result.Return_Result == -14))
    {
      // Return code -14: retry with the extended operator command
      cardData = new EncryptedCardData();
      new CommandReturn();
      CommandReturn operatorResult;
      // On this path an absent amount, including the literal text "null", sends no amount instead
      // of parsing one.
      if ((amount != null) && (!"".equals(amount)) && (!"null".equals(amount)))
      {
        this.transacting = true;
        operatorResult = controller.Get_ExtCtrlConOperator(1, 1, 1, 1, (byte)15, null, String.valueOf((int)Math.round(100.0D * Double.parseDouble(amount))).getBytes(), null, 60);
        this.transacting = false;
      }
      else
      {
        this.transacting = true;
        operatorResult = controller.Get_ExtCtrlConOperator(1, 1, 1, 1, (byte)15, null, null, null, 60);
        this.transacting = false;
      }
      // Unlike the first path, this branch sets no EMV tags and sends no write-back.
      if (operatorResult != null)
      {
        if (operatorResult.Return_Result == 0)
        {
          if (operatorResult.Return_PSAMNo != null)
          {
            cardData.setKsn(Util.BytesToString(operatorResult.Return_PSAMNo));
            new StringBuilder("PSAMNo:").append(cardData.getKsn()).append("\n");
          }
          if (operatorResult.Return_PSAMPIN != null)
          {
            cardData.setEncPin(Util.BinToHex(operatorResult.Return_PSAMPIN, 0, operatorResult.Return_PSAMPIN.length));
            new StringBuilder("PSAMPIN:").append(cardData.getEncPin()).append("\n");
          }
          if (operatorResult.Return_PSAMTrack != null)
          {
            cardData.setEncTrack2(Util.BinToHex(operatorResult.Return_PSAMTrack, 0, operatorResult.Return_PSAMTrack.length));
            new StringBuilder("PSAMTrack:").append(cardData.getEncTrack2()).append("\n");
            cardData.setTrack2Length(String.valueOf(cardData.getEncTrack2().length()));
          }
          if (operatorResult.Return_ENCCardNo != null)
          {
            cardData.setMaskedPan(Util.BytesToString(operatorResult.Return_ENCCardNo));
            new StringBuilder("ENCCardNo:").append(cardData.getMaskedPan());
          }
        }
        else if (operatorResult.Return_Result == 10)
        {
          // Code 10 is handled as a user cancellation here and in the other reader commands; the
          // message says that the user cancelled.
          controller.getlistener().onShowMessage("用户取消了本次操作");
        }
        else
        {
          controller.getlistener().onShowMessage("Return_Result:" + operatorResult.Return_Result);
        }
      }
      else
      {
        controller.getlistener().onShowMessage("通信失败");
      }
    }
    else if (result != null)
    {
      // Any other reply code is shown in hex via Util.toHex; a null reply means the link itself
      // failed.
      controller.getlistener().onShowMessage("失败,应答码:" + Util.toHex(result.Return_Result));
    }
    else
    {
      controller.getlistener().onShowMessage("通信失败");
    }
    return cardData;
  }
  
  /**
   * Converts the same hex key three times and passes the copies as all three key arguments.
   * Returns true only when the reader answers 0; a cancel (10), any other code or a null reply
   * gives false after a message.
   */
  public final boolean renewKey(String key)
  {
    boolean renewed = true;
    byte[] firstKey = Util.HexToBin(key);
    byte[] secondKey = Util.HexToBin(key);
    byte[] thirdKey = Util.HexToBin(key);
    this.transacting = true;
    CommandReturn result = controller.Get_RenewKey(firstKey, secondKey, thirdKey);
    this.transacting = false;
    if (result != null)
    {
      if (result.Return_Result == 0)
      {
        controller.getlistener().onShowMessage("密钥成功");
      }
      else if (result.Return_Result == 10)
      {
        controller.getlistener().onShowMessage("用户取消了本次操作");
        renewed = false;
      }
      else
      {
        controller.getlistener().onShowMessage("Return_Result:" + result.Return_Result);
        renewed = false;
      }
    }
    else
    {
      controller.getlistener().onShowMessage("通信失败");
      renewed = false;
    }
    return renewed;
  }
  
  /**
   * Reads the card number, passing 30 as the wait argument. The masked PAN is set only for a
   * non-empty reply; otherwise the returned object stays empty.
   */
  public final EncryptedCardData readCardNo()
  {
    EncryptedCardData cardData = new EncryptedCardData();
    this.transacting = true;
    CommandReturn result = controller.Get_CardNo(30);
    this.transacting = false;
    if (result != null)
    {
      if (result.Return_Result == 0)
      {
        if ((result.Return_CardNo != null) && (result.Return_CardNo.length > 0))
        {
          cardData.setMaskedPan(Util.BytesToString(result.Return_CardNo));
          logger.error("Return_CardNo=" + cardData.getMaskedPan());
        }
      }
      else if (result.Return_Result == 10) {
        controller.getlistener().onShowMessage("用户取消了本次操作");
      } else {
        controller.getlistener().onShowMessage("Return_Result:" + result.Return_Result);
      }
    }
    else {
      controller.getlistener().onShowMessage("通信失败");
    }
    return cardData;
  }
  
  /**
   * Resets the link and then exits the current command, in that order; a call made while stopping
   * is true returns without doing either.
   */
  public final void resetComm()
  {
    if (!this.stopping)
    {
      this.stopping = true;
      controller.comm_reset();
      controller.Get_CommExit();
      this.stopping = false;
      logger.error("  INSTOP IS " + this.stopping);
    }
  }
  
  /**
   * Returns the PSAM number as text, or null on a failure, a cancel or an empty reply.
   */
  public final String readPsamNo()
  {
    String psamNo = null;
    this.transacting = true;
    CommandReturn result = controller.Get_ExtPsamNo();
    this.transacting = false;
    if (result != null)
    {
      if (result.Return_Result == 0)
      {
        new StringBuilder("Return_Result:").append(result.Return_Result);
        if ((result.Return_PSAMNo != null) && (result.Return_PSAMNo.length > 0)) {
          psamNo = Util.BytesToString(result.Return_PSAMNo);
        }
      }
      else if (result.Return_Result == 10)
      {
        controller.getlistener().onShowMessage("用户取消了本次操作");
      }
      else
      {
        controller.getlistener().onShowMessage("Return_Result:" + result.Return_Result);
      }
    }
    else
    {
      controller.getlistener().onShowMessage("通信失败");
    }
    return psamNo;
  }
}
