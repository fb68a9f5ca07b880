package com.lanlador.framework.pay.gateway;

import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.model.AdInfo;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.pay.model.BillInfo;
import com.lanlador.framework.pay.model.BillResponse;
import com.lanlador.framework.pay.model.BranchPage;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.CheckResult;
import com.lanlador.framework.pay.model.CityListInfo;
import com.lanlador.framework.pay.model.CompanyListInfo;
import com.lanlador.framework.pay.model.EmptyResponse;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.model.KeyInfo;
import com.lanlador.framework.pay.model.ListResult;
import com.lanlador.framework.pay.model.NameResult;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.pay.model.PagedListResult;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.model.PayDetailResult;
import com.lanlador.framework.pay.model.PhoneRechargeInfo;
import com.lanlador.framework.pay.model.ProvinceListResult;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.pay.model.ScheduleListResult;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.pay.model.StringArrayBean;
import com.lanlador.framework.pay.model.SuccessResult;
import com.lanlador.framework.pay.model.SuccessResult2;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.pay.model.TradeQuery;
import com.lanlador.framework.pay.model.TradeQueryResult;
import com.lanlador.framework.pay.model.TradeResult;
import com.lanlador.framework.pay.model.TradeResult2;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.model.WeekInfo;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Every method except requestRaw declares JSONException, so callers must catch or propagate it for
 * any call here. Most parameters are plain Strings named only by position, so the argument order
 * is the whole contract for those methods.
 */
public abstract interface PayGateway
{
  /**
   * All six arguments are Strings. Swapping two of them still compiles, so check the order against
   * the implementation, not against the compiler.
   */
  public abstract SuccessResult submitInfo(String value1, String value2, String value3, String value4, String value5, String value6)
    throws JSONException;
  
  public abstract BaseResponse loadBaseInfo()
    throws JSONException;
  
  public abstract BaseResponse sendRequest(String value1, String value2)
    throws JSONException;
  
  public abstract BaseResponse sendCommand(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract BaseResponse updateInfo(String value1, String value2, String value3, String value4)
    throws JSONException;
  
  /**
   * This method takes ten positional Strings and is the easiest one in this interface to call with
   * two values in the wrong order without any compile error.
   */
  public abstract BaseResponse submitForm(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10)
    throws JSONException;
  
  /**
   * A PrefsStore is passed in alongside the int type, so the implementation gets that store from
   * the caller rather than owning one itself.
   */
  public abstract AdInfo loadAdInfo(int type, PrefsStore prefsStore)
    throws JSONException;
  
  /**
   * The item lists are raw ArrayLists. The element type is not checked here, so callers and
   * implementations must agree on what the lists hold, or a cast fails at run time.
   */
  public abstract OrderTradeInfo createTrainOrder(Passenger passenger, ArrayList items, String value, TrainInfo trainInfo, String value2)
    throws JSONException;
  
  /**
   * This takes two raw lists plus an int type. Keep items and items2 in this order, since both
   * have the same static type and the compiler cannot tell them apart.
   */
  public abstract OrderTradeInfo createPassengerOrder(Passenger passenger, ArrayList items, String value, ArrayList items2, int type)
    throws JSONException;
  
  public abstract OrderTradeInfo createOrder(String value1, String value2, String value3, String value4, String value5, String value6, String value7)
    throws JSONException;
  
  public abstract OrderTradeInfo placeOrder(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
    throws JSONException;
  
  public abstract PayDetailResult payBill(String value1, BillInfo billInfo, String value2, String value3)
    throws JSONException;
  
  public abstract PayDetailResult payBillDetailed(String value1, BillInfo billInfo, String value2, String value3, String value4, String value5)
    throws JSONException;
  
  public abstract TradeResult2 transfer(TransferRequest transferRequest)
    throws JSONException;
  
  public abstract TradeQueryResult queryTrade(TradeQuery tradeQuery)
    throws JSONException;
  
  public abstract CardInfo getCardInfo(String value)
    throws JSONException;
  
  public abstract TradeResult tradeWithCard(CardInfo cardInfo, String value1, String value2, String value3, String value4, String value5)
    throws JSONException;
  
  public abstract TradeResult tradeWithCardData(String value1, String value2, EncryptedCardData cardData, String value3, String value4, String value5, String value6, String value7, String value8)
    throws JSONException;
  
  public abstract TradeResult trade(String value1, String value2, String value3, String value4, String value5)
    throws JSONException;
  
  public abstract TradeResult tradeWithDetails(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9)
    throws JSONException;
  
  /**
   * The items list here is also a raw ArrayList, with the same agreement needed on its element
   * type as in the order methods.
   */
  public abstract ScheduleListResult queryScheduleList(ArrayList items, String value1, String value2, String value3, String value4, String value5, String value6)
    throws JSONException;
  
  public abstract BillResponse queryBill(BillInfo billInfo)
    throws JSONException;
  
  public abstract SuccessResult2 submitTpk(TpkInfo tpkInfo, String value)
    throws JSONException;
  
  public abstract BaseResponse confirmRequest(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract BranchPage queryBranchPage(String value1, String value2, String value3, String value4)
    throws JSONException;
  
  public abstract OrderTradeInfo submitOrder(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
    throws JSONException;
  
  public abstract OrderTradeInfo submitOrderWithDetails(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9)
    throws JSONException;
  
  public abstract PayDetailResult queryBillPayment(String value1, BillInfo billInfo, String value2, String value3)
    throws JSONException;
  
  public abstract PayDetailResult queryPayDetail(String value1, String value2, String value3, String value4, String value5)
    throws JSONException;
  
  public abstract NameResult queryName(String value)
    throws JSONException;
  
  public abstract TradeQueryResult queryTradeHistory(TradeQuery tradeQuery)
    throws JSONException;
  
  public abstract ResultState checkResultState(String value1, String value2)
    throws JSONException;
  
  public abstract StateResult updateState(String value1, String value2, String value3, String value4, String value5, String value6, String value7)
    throws JSONException;
  
  public abstract StringArrayBean loadStringArray()
    throws JSONException;
  
  public abstract TradeResult tradeWithOptions(String value1, String value2, String value3, String value4, String value5, String value6)
    throws JSONException;
  
  public abstract PagedListResult queryPagedList(String value1, String value2, String value3, String value4, String value5)
    throws JSONException;
  
  public abstract BaseResponse sendSimpleRequest(String value)
    throws JSONException;
  
  public abstract BaseResponse verifyRequest(String value1, String value2)
    throws JSONException;
  
  public abstract OrderTradeInfo modifyOrder(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
    throws JSONException;
  
  public abstract CheckResult check(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract PhoneRechargeInfo rechargePhone(String value1, String value2, String value3, String value4, String value5, String value6)
    throws JSONException;
  
  public abstract KeyInfo loadKeyInfo()
    throws JSONException;
  
  public abstract AmountInfo queryAmountInfo(String value1, String value2, String value3, String value4)
    throws JSONException;
  
  public abstract OrderTradeInfo createSimpleOrder(String value1, String value2, String value3, String value4, String value5, String value6)
    throws JSONException;
  
  public abstract AppUpdate checkAppUpdate()
    throws JSONException;
  
  public abstract CityListInfo queryCityList(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract TradeResult tradeWithExtras(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
    throws JSONException;
  
  public abstract UserInfo getUserInfo(String value)
    throws JSONException;
  
  public abstract UserInfo queryUserInfo(String value1, String value2)
    throws JSONException;
  
  public abstract EmptyResponse sendEmptyRequest(String value1, String value2)
    throws JSONException;
  
  public abstract ProvinceListResult queryProvinceList(String value)
    throws JSONException;
  
  public abstract OrderStatus queryOrderStatus(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract BaseResponse saveInfo(String value1, String value2)
    throws JSONException;
  
  public abstract BaseResponse saveDetail(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract CardInfo queryCardInfo(String value)
    throws JSONException;
  
  public abstract BaseResponse cancelRequest(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract CompanyListInfo queryCompanyList(String value1, String value2)
    throws JSONException;
  
  public abstract TerminalInfo getTerminalInfo(String value)
    throws JSONException;
  
  public abstract AmountResult queryAmountResult(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract StateResult queryState(String value1, String value2)
    throws JSONException;
  
  public abstract AccountDetail getAccountDetail(String value)
    throws JSONException;
  
  public abstract BaseResponse applyRequest(String value1, String value2, String value3)
    throws JSONException;
  
  public abstract ListResult queryList(String value)
    throws JSONException;
  
  public abstract StateResult checkState(String value1, String value2)
    throws JSONException;
  
  public abstract WeekInfo queryWeekInfo(String value)
    throws JSONException;
  
  /**
   * This is the only method without a throws clause and the only one returning a bare String
   * instead of a model type. Callers get no JSONException from it and do any parsing themselves.
   */
  public abstract String requestRaw(String value1, String value2, String value3);
  
  public abstract StateResult changeState(String value1, String value2, String value3)
    throws JSONException;
}
