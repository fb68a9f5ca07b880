/*
 * Looks up a swiped card's masked number on a background thread through LoadingTask, then decides
 * where the UI goes next. doInBackground hands the first string to the shared SwiperService's
 * paySettings, and onResult reads the resulting StateResult alongside the service's order, price,
 * trade number and isAccountPay. Every outcome ends by finishing the service's activity, either
 * after opening a page or after posting a text message through the service callback.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BankCardQueryTask extends LoadingTask
{
  final SwiperService service;

  public BankCardQueryTask(SwiperService paramSwiperService, Activity paramActivity, String paramString1, String paramString2)
  {
    super(paramActivity, paramString1, paramString2);
    this.service = paramSwiperService;
  }

  /**
   * Only the first argument is used. A JSONException is printed and the method returns null, which
   * onResult reports as a data-fetch failure.
   */
  private StateResult queryCardInfo(String... paramArrayOfString)
  {
    StateResult localObject = null;
    try
    {
      localObject = this.service.paySettings.buildMerchantInfo(paramArrayOfString[0]);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localObject;
  }

  @Override
  public final void onResult(Object paramObject)
  {
    StateResult localStateResult = (StateResult)paramObject;
    // A null result or code -1 takes the network-failure branch. Any other code is then checked
    // with isSuccess.
    if ((localStateResult != null) && (localStateResult.code != -1))
    {
      if (localStateResult.isSuccess())
      {
        // State code 2 opens page 36 with the swiped card. Any other successful state code is
        // forwarded as the "type" extra to page 82.
        if (localStateResult.getStateCode() == 2)
        {
          Bundle localBundle1 = new Bundle();
          localBundle1.putSerializable("cardinfo", this.service.order);
          localBundle1.putString("pric", this.service.price);
          localBundle1.putString("trade_no", this.service.tradeNo);
          // Only isAccountPay 22 adds type 1. Otherwise page 36 gets no "type" key at all.
          if (this.service.isAccountPay == 22)
            localBundle1.putInt("type", 1);
          UiEnv.getInstance();
          UiEnv.openPage(36, localBundle1);
          this.service.activity.finish();
        }
        else
        {
          Bundle localBundle2 = new Bundle();
          localBundle2.putInt("type", localStateResult.getStateCode());
          UiEnv.getInstance();
          UiEnv.openPage(82, localBundle2);
          this.service.activity.finish();
        }
      }
      else
      {
        this.service.callback.sendMessage(this.service.callback.textMessage("验证卡失败"));
        this.service.activity.finish();
      }
    }
    else
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("获取数据失败,请检查网络设置"));
      this.service.activity.finish();
    }
  }

  public final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The execute varargs arrive as Object[] and are cast to String[]. CSwiperListener passes a
    // single masked PAN.
    return queryCardInfo((String[])paramArrayOfObject);
  }
}
