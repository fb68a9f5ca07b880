/*
 * Background task that asks the owner's config for merchant info from a card string, then routes
 * the UI based on the answer. doInBackground runs fetchCardInfo with the first parameter. onResult
 * reads the returned StateResult and either opens a follow-up page or sends a failure message
 * through the owner's handler. Every path finishes the owner's activity.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardVerifyTask
  extends LoadingTask
{
  final EmvSwiperService owner;
  
  public CardVerifyTask(EmvSwiperService owner, Activity activity, String title, String message)
  {
    super(activity, title, message);
    this.owner = owner;
  }
  
  /**
   * A JSONException yields null, which onResult reports as a network failure.
   */
  private StateResult fetchCardInfo(String... params)
  {
    StateResult result = null;
    try
    {
      result = this.owner.config.buildMerchantInfo(params[0]);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  @Override
  public final void onResult(Object resultObject)
  {
    StateResult result = (StateResult)resultObject;
    if ((result != null) && (result.code != -1))
    {
      if (result.isSuccess())
      {
        // State 2 opens page 36 with the card, price and trade number; any other state opens page
        // 82 with that state as its type.
        if (result.getStateCode() == 2)
        {
          Bundle bundle = new Bundle();
          bundle.putSerializable("cardinfo", this.owner.payApi);
          bundle.putString("pric", this.owner.price);
          bundle.putString("trade_no", this.owner.tradeNo);
          if (this.owner.accountPay == 22) {
            bundle.putInt("type", 1);
          }
          UiEnv.getInstance();
          UiEnv.openPage(36, bundle);
          this.owner.activity.finish();
        }
        else
        {
          Bundle bundle = new Bundle();
          bundle.putInt("type", result.getStateCode());
          UiEnv.getInstance();
          UiEnv.openPage(82, bundle);
          this.owner.activity.finish();
        }
      }
      else
      {
        this.owner.handler.sendMessage(this.owner.handler.textMessage("验证卡失败"));
        this.owner.activity.finish();
      }
      return;
    }
    this.owner.handler.sendMessage(this.owner.handler.textMessage("获取数据失败,请检查网络设置"));
    this.owner.activity.finish();
  }
  
  @Override
  public final Object doInBackground(Object... params)
  {
    return fetchCardInfo((String[])params);
  }
}
