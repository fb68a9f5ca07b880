/*
 * Receives callbacks from the cswiper4 card-swiper library and pushes their results into the
 * shared SwiperService. Plug events start a card search and unplugging clears the stored KSN,
 * while waiting, timeout and error events post status or text messages through the service
 * callback. onDecodeCompleted stores the decoded card in service.order and branches on
 * service.operation. Depending on the branch it rejects a card equal to the payee number, retries
 * when track 2 is unusable, opens the next page, returns the card with result 273, or starts
 * BankCardQueryTask. Accepted swipes finish the activity, either directly or in that task's
 * onResult.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.core.UiEnv;

import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;

final class CSwiperListener
  implements CSwiperStateChangedListener
{
  final SwiperService service;

  private CSwiperListener(SwiperService paramSwiperService)
  {
    this.service = paramSwiperService;
  }

  /**
   * The byte argument is ignored; it only gives other package classes a way to reach the private
   * constructor.
   */
  CSwiperListener(SwiperService paramSwiperService, byte paramByte)
  {
    this(paramSwiperService);
  }

  public final void EmvOperationWaitiing()
  {
  }

  public final void onCardSwipeDetected()
  {
    Log.i("AICSwiperService", "onCardSwipeDetected");
  }

  /**
   * Only some decoder values are kept: the second string as KSN, the third as encrypted track 2,
   * the fourth as working key, the fifth as masked PAN and the seventh as expiry date, plus the
   * second and third ints as track lengths. Each call replaces service.order.
   */
  public final void onDecodeCompleted(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, int paramInt4, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    Log.i("AICSwiperService", "onDecodeCompleted");
    this.service.order = new EncryptedCardData();
    this.service.order.setKsn(paramString2);
    this.service.order.setEncWorkingKey(paramString4);
    this.service.order.setEncTrack2(paramString3);
    this.service.order.setTrack2Length(String.valueOf(paramInt2));
    this.service.order.setTrack3Length(String.valueOf(paramInt3));
    this.service.order.setMaskedPan(paramString5);
    this.service.order.setExpiryDate(paramString7);
    // A null or empty masked PAN counts as a bad swipe. searchCard restarts reading, and the user
    // sees retry text with state 2.
    if ((this.service.order.getMaskedPan() == null) || (this.service.order.getMaskedPan().equals("")))
    {
      this.service.searchCard();
      this.service.callback.sendMessage(this.service.callback.textMessage("刷卡失败,请重新刷卡"));
      this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡失败,请重新刷卡"));
      this.service.callback.sendMessage(this.service.callback.stateMessage(2));
      return;
    }
    // Operations 0, 1, 3, 4 and 5 have branches. Any other value, such as 2, keeps the new order
    // and does nothing else.
    if (this.service.operation == 0)
    {
      // The check only runs when a payee card number was given. It compares exact masked-PAN
      // strings, and a match ends the flow with an error.
      if ((this.service.cardNumber.length() > 0) && (this.service.order.getMaskedPan().equals(this.service.cardNumber)))
      {
        this.service.callback.sendMessage(this.service.callback.textMessage("支付银行卡不能与收款银行卡相同"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
        this.service.activity.finish();
      }
      else if ((Integer.parseInt(this.service.order.getTrack2Length()) > 0) && (!this.service.order.getEncTrack2().equals("")) && (Integer.parseInt(this.service.order.getTrack2Length()) != 255))
      {
        // Track 3 length 255 or 0 is normalized to "0" with empty data, so later pages see one
        // form for a missing track 3.
        if ((Integer.parseInt(this.service.order.getTrack3Length()) == 255) || (Integer.parseInt(this.service.order.getTrack3Length()) == 0))
        {
          this.service.order.setTrack3Length("0");
          this.service.order.setEncTrack3("");
        }
        Bundle localBundle2 = new Bundle();
        localBundle2.putSerializable("cardinfo", this.service.order);
        localBundle2.putString("pric", this.service.price);
        localBundle2.putString("trade_no", this.service.tradeNo);
        // As in BankCardQueryTask, isAccountPay 22 is the only case that adds type 1.
        if (this.service.isAccountPay == 22)
          localBundle2.putInt("type", 1);
        UiEnv.getInstance();
        UiEnv.openPage(36, localBundle2);
        this.service.activity.finish();
      }
      else
      {
        this.service.searchCard();
        this.service.callback.sendMessage(this.service.callback.textMessage("刷卡失败,请重新刷卡"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡失败,请重新刷卡"));
      }
    }
    else if (this.service.operation == 1)
    {
      if ((Integer.parseInt(this.service.order.getTrack2Length()) > 0) && (!this.service.order.getEncTrack2().equals("")) && (Integer.parseInt(this.service.order.getTrack2Length()) != 255))
      {
        if ((Integer.parseInt(this.service.order.getTrack3Length()) == 255) || (Integer.parseInt(this.service.order.getTrack3Length()) == 0))
        {
          this.service.order.setTrack3Length("0");
          this.service.order.setEncTrack3("");
        }
        UiEnv.getInstance();
        // If page 41 is not open, it is opened with the card. Otherwise the card goes back to the
        // caller under result code 273.
        if (UiEnv.findActivity(Integer.valueOf(41)) == null)
        {
          Bundle localBundle1 = new Bundle();
          localBundle1.putSerializable("cardinfo", this.service.order);
          UiEnv.getInstance();
          UiEnv.openPage(41, localBundle1);
        }
        else
        {
          Intent localIntent = this.service.activity.getIntent();
          localIntent.putExtra("cardinfo", this.service.order);
          this.service.activity.setResult(273, localIntent);
        }
        this.service.activity.finish();
      }
      else
      {
        this.service.searchCard();
        this.service.callback.sendMessage(this.service.callback.textMessage("刷卡失败,请重新刷卡"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡失败,请重新刷卡"));
      }
    }
    else if (this.service.operation == 3)
    {
      // Operation 3 returns the card right away without checking track data.
      Intent localIntent = this.service.activity.getIntent();
      localIntent.putExtra("cardinfo", this.service.order);
      this.service.activity.setResult(273, localIntent);
      this.service.activity.finish();
    }
    else if (this.service.operation == 4)
    {
      if ((this.service.cardNumber.length() > 0) && (this.service.order.getMaskedPan().equals(this.service.cardNumber)))
      {
        this.service.callback.sendMessage(this.service.callback.textMessage("支付银行卡不能与收款银行卡相同"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
        this.service.activity.finish();
      }
      else if ((Integer.parseInt(this.service.order.getTrack2Length()) > 0) && (!this.service.order.getEncTrack2().equals("")) && (Integer.parseInt(this.service.order.getTrack2Length()) != 255))
      {
        if ((Integer.parseInt(this.service.order.getTrack3Length()) == 255) || (Integer.parseInt(this.service.order.getTrack3Length()) == 0))
        {
          this.service.order.setTrack3Length("0");
          this.service.order.setEncTrack3("");
        }
        // Operation 4 does not finish the activity here; BankCardQueryTask.onResult does so in
        // every outcome.
        new BankCardQueryTask(this.service, this.service.activity, "正在加载", "获取数据失败").execute(new String[] { this.service.order.getMaskedPan() });
      }
      else
      {
        this.service.searchCard();
        this.service.callback.sendMessage(this.service.callback.textMessage("刷卡失败,请重新刷卡"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡失败,请重新刷卡"));
      }
    }
    else if (this.service.operation == 5)
    {
      if ((this.service.cardNumber.length() > 0) && (this.service.order.getMaskedPan().equals(this.service.cardNumber)))
      {
        this.service.callback.sendMessage(this.service.callback.textMessage("支付银行卡不能与收款银行卡相同"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
        this.service.activity.finish();
      }
      else if ((Integer.parseInt(this.service.order.getTrack2Length()) > 0) && (!this.service.order.getEncTrack2().equals("")) && (Integer.parseInt(this.service.order.getTrack2Length()) != 255))
      {
        if ((Integer.parseInt(this.service.order.getTrack3Length()) == 255) || (Integer.parseInt(this.service.order.getTrack3Length()) == 0))
        {
          this.service.order.setTrack3Length("0");
          this.service.order.setEncTrack3("");
        }
        Bundle localBundle3 = new Bundle();
        localBundle3.putSerializable("cardinfo", this.service.order);
        localBundle3.putString("pric", this.service.price);
        localBundle3.putString("trade_no", this.service.tradeNo);
        if (this.service.isAccountPay == 22)
          localBundle3.putInt("type", 1);
        // Operation 5 builds the same bundle as operation 0 but routes it through page 85, with
        // goAct naming page 36.
        localBundle3.putInt("goAct", 36);
        UiEnv.getInstance();
        UiEnv.openPage(85, localBundle3);
        this.service.activity.finish();
      }
      else
      {
        this.service.searchCard();
        this.service.callback.sendMessage(this.service.callback.textMessage("刷卡失败,请重新刷卡"));
        this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡失败,请重新刷卡"));
      }
    }
  }

  /**
   * Whatever the DecodeResult, operation 2 posts the same re-swipe text and status. Every other
   * operation only logs.
   */
  public final void onDecodeError(DecodeResult paramDecodeResult)
  {
    Log.i("AICSwiperService", "onDecodeError,e:" + paramDecodeResult.toString());
    if (this.service.operation == 1)
    {
      if ((paramDecodeResult != DecodeResult.DECODE_SWIPE_FAIL) && (paramDecodeResult != DecodeResult.DECODE_CRC_ERROR) && (paramDecodeResult != DecodeResult.DECODE_UNKNOWN_ERROR))
      {
        DecodeResult localDecodeResult1 = DecodeResult.DECODE_COMM_ERROR;
      }
    }
    else if (this.service.operation == 2)
    {
      if ((paramDecodeResult != DecodeResult.DECODE_SWIPE_FAIL) && (paramDecodeResult != DecodeResult.DECODE_CRC_ERROR) && (paramDecodeResult != DecodeResult.DECODE_UNKNOWN_ERROR))
      {
        DecodeResult localDecodeResult2 = DecodeResult.DECODE_COMM_ERROR;
      }
      this.service.callback.sendMessage(this.service.callback.textMessage("刷卡不良好,请重刷"));
      this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡不良好,请重刷"));
    }
  }

  public final void onDecodingStart()
  {
    Log.i("AICSwiperService", "onDecodingStart");
  }

  public final void onDevicePlugged()
  {
    Log.i("AICSwiperService", "onDevicePlugged");
    this.service.searchCard();
  }

  public final void onDeviceUnplugged()
  {
    Log.i("AICSwiperService", "onDeviceUnplugged");
    this.service.callback.sendMessage(this.service.callback.statusMessage("请插入刷卡器..."));
    this.service.callback.sendMessage(this.service.callback.stateMessage(1));
    this.service.ksn = null;
  }

  public final void onError(int paramInt, String paramString)
  {
    Log.i("AICSwiperService", "onError,code:" + paramInt + ",msg:" + paramString);
    // Only the numeric code reaches the user; the message text goes to the log.
    this.service.callback.sendMessage(this.service.callback.textMessage("读卡器错误,code:" + paramInt));
  }

  public final void onICResponse(int paramInt, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
  }

  public final void onInterrupted()
  {
    Log.i("AICSwiperService", "onInterrupted");
  }

  public final void onNoDeviceDetected()
  {
    Log.i("AICSwiperService", "onNoDeviceDetected");
  }

  public final void onTimeout()
  {
    Log.i("AICSwiperService", "onTimeout");
    this.service.callback.sendMessage(this.service.callback.statusMessage("请重新插入卡头后再试"));
  }

  public final void onWaitingForCardSwipe()
  {
    this.service.callback.sendMessage(this.service.callback.statusMessage("请刷卡..."));
    this.service.callback.sendMessage(this.service.callback.stateMessage(2));
    Log.i("AICSwiperService", "onWaitingForCardSwipe");
  }

  public final void onWaitingForDevice()
  {
    Log.i("AICSwiperService", "onWaitingForDevice");
  }
}
