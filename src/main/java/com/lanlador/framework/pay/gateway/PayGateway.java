/*
 * Declares the backend calls that a payment gateway implementation provides: each method takes the
 * fields of one request and returns a result object from the pay.model package. All but eight
 * methods also declare PayException. buildReceiptInfo, buildReceiptInfoAlt, buildReceiptInfoI,
 * buildReceiptInfoK, buildConfigInfo, buildTradeResultEight and buildMerchantInfo declare only
 * JSONException. signParams declares no exception and returns a plain String. Several methods
 * share a return type or even a full signature, so the compiler cannot tell them apart and callers
 * must choose by name.
 */
package com.lanlador.framework.pay.gateway;

import com.lanlador.framework.exception.PayException;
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
import com.lanlador.framework.pay.model.FlightListResult;
import com.lanlador.framework.pay.model.KeyInfo;
import com.lanlador.framework.pay.model.ListResult;
import com.lanlador.framework.pay.model.NameResult;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.pay.model.PagedListResponse;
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
import com.lanlador.framework.pay.model.TradeResult;
import com.lanlador.framework.pay.model.TradeResult2;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.model.TransferRequest;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.model.WeekInfo;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Every method except signParams declares JSONException, so callers must catch or propagate it for
 * any call here. Most parameters are plain Strings named only by position, so the argument order
 * is the whole contract for those methods.
 */
public abstract interface PayGateway
{
  /**
   * arrival comes before departure here, while buildTransferInfo takes departure first, so copying
   * arguments between the two calls swaps the cities silently. isDirect is a String, not a
   * boolean, so its text form is part of the call.
   */
  public abstract FlightListResult createAuthRequest(String airline, String arrival, String departure, String departureDate, String isDirect, String level)
    throws JSONException, PayException;
  
  public abstract BaseResponse fetchApiResponse()
    throws JSONException, PayException;
  
  /**
   * Takes memberId and then code, the opposite order from fetchApiResponseF(code, memberId). Both
   * are Strings, so mixing them up compiles without error.
   */
  public abstract BaseResponse fetchApiResponseByPair(String memberId, String code)
    throws JSONException, PayException;
  
  /**
   * newLoginPwd comes before oldLoginPwd, and buildApiResponse uses the same new-then-old order.
   * Swapping them still compiles.
   */
  public abstract BaseResponse fetchApiResponseByTriple(String loginId, String newLoginPwd, String oldLoginPwd)
    throws JSONException, PayException;
  
  public abstract BaseResponse fetchApiResponseByQuad(String memberId, String loginPwd, String idNo, String memberName)
    throws JSONException, PayException;
  
  /**
   * Takes ten String fields, including money and the two image fields. Any image content must
   * therefore be passed in whatever string form the implementation expects.
   */
  public abstract BaseResponse submitApiRequest(String acctImg, String corpImg, String address, String corpName, String faName, String localTaxNo, String memberNo, String money, String pub, String tax)
    throws JSONException, PayException;
  
  /**
   * A PrefsStore is passed in alongside the int index, so the implementation gets that store from
   * the caller rather than owning one itself.
   */
  public abstract AdInfo createOrderInfo(int index, PrefsStore store)
    throws JSONException, PayException;
  
  /**
   * passengers is a raw ArrayList, so the types of its elements are not checked. The contact is
   * passed separately from that list.
   */
  public abstract OrderTradeInfo queryQualifiedResult(Passenger contact, ArrayList passengers, String amount, TrainInfo train, String seatType)
    throws JSONException, PayException;
  
  /**
   * This takes two raw lists plus an int type. Keep passengers and flights in this order, since both
   * have the same static type and the compiler cannot tell them apart.
   */
  public abstract OrderTradeInfo queryListResult(Passenger contact, ArrayList passengers, String price, ArrayList flights, int teamType)
    throws JSONException, PayException;
  
  /**
   * Both this method and queryResultWide return OrderTradeInfo. The Wide form starts with the two
   * amounts oamount and ramount, plus msg, instead of originalAmount.
   */
  public abstract OrderTradeInfo queryResult(String originalAmount, String loginUserId, String termId, String termMac, String serialNo, String bizCode, String remark)
    throws JSONException, PayException;
  
  public abstract OrderTradeInfo queryResultWide(String oamount, String ramount, String msg, String buyerPhone, String loginUserId, String termId, String termMac, String toUserId)
    throws JSONException, PayException;
  
  /**
   * Has the same parameter types and return type as buildPayResult, so either call compiles with
   * the same arguments.
   */
  public abstract SuccessResult createPayResult(String payChannel, EncryptedCardData cardData, String tradeNo, String coordinates)
    throws JSONException, PayException;
  
  /**
   * Takes the same first three arguments as createPayResult, then termMac, termId and uid in place
   * of coordinates.
   */
  public abstract SuccessResult createPayResultFull(String payChannel, EncryptedCardData cardData, String tradeNo, String termMac, String termId, String uid)
    throws JSONException, PayException;
  
  public abstract TradeResult createBindResult(PhoneRechargeInfo recharge)
    throws JSONException, PayException;
  
  /**
   * Has exactly the same signature as buildCardResult: a TransferRequest in and a TradeResult2
   * out.
   */
  public abstract TradeResult2 createCardResult(TransferRequest request)
    throws JSONException, PayException;
  
  public abstract AccountDetail createTokenInfo(String memberId)
    throws JSONException, PayException;
  
  /**
   * Takes the five Strings of createTradeResultBasic with an AccountDetail in front.
   * createTokenInfo and buildTokenInfoAlt both return that type.
   */
  public abstract OrderStatus createTradeResult(AccountDetail account, String amount, String bizCode, String extOrderNo, String summary, String memberNo)
    throws JSONException, PayException;
  
  public abstract OrderStatus createTradeResultWithType(String amount, String billDate, BillInfo bill, String bizType, String chargeInst, String memo, String phone, String subBizType, String uniquKey)
    throws JSONException, PayException;
  
  public abstract OrderStatus createTradeResultBasic(String amount, String bizCode, String extOrderNo, String summary, String memberNo)
    throws JSONException, PayException;
  
  /**
   * Keeps the first six arguments of buildTradeResult (amount, bizCode, extOrderNo, summary,
   * toCardNo, mobileNumber) and adds cardHolder, cardBank and cardSuffix at the end.
   */
  public abstract OrderStatus createTradeResultExt(String amount, String bizCode, String extOrderNo, String summary, String toCardNo, String mobileNumber, String cardHolder, String cardBank, String cardSuffix)
    throws JSONException, PayException;
  
  /**
   * fields is a raw ArrayList. city comes before province here, while buildPaymentInfo takes
   * province before city.
   */
  public abstract BillResponse createBatchResult(ArrayList fields, String bizType, String checkCode, String city, String company, String province, String uniquKey)
    throws JSONException, PayException;
  
  public abstract AmountInfo createProfileResult(EncryptedCardData cardData)
    throws JSONException, PayException;
  
  public abstract SuccessResult2 createResultInfo(CardInfo card, String loginId)
    throws JSONException, PayException;
  
  /**
   * Like fetchApiResponseByTriple, the new password comes before the old one.
   */
  public abstract BaseResponse buildApiResponse(String loginId, String newPayPwd, String oldPayPwd)
    throws JSONException, PayException;
  
  /**
   * page and pageSize are passed as Strings. buildOrderCode takes the same four arguments with
   * account in front.
   */
  public abstract PagedListResult buildRefundInfo(String gmtStart, String gmtEnd, String page, String pageSize)
    throws JSONException, PayException;
  
  /**
   * Has the same eight String parameters as buildQueryResultAlt, but arriveAccountType is second
   * here and last there. A call written for one still compiles against the other with every field
   * after amount shifted.
   */
  public abstract OrderTradeInfo buildQueryResult(String amount, String arriveAccountType, String loginId, String loginUserId, String payReason, String termId, String termMac, String summary)
    throws JSONException, PayException;
  
  public abstract OrderTradeInfo buildQueryResultWide(String accountAmount, String accountNo, String payAmount, String bank, String bizCodeType, String reason, String termId, String termMac, String userName)
    throws JSONException, PayException;
  
  /**
   * Has the same signature as createPayResult. buildPayResultBasic replaces cardData with memberNo
   * and adds payPassword before coordinates.
   */
  public abstract SuccessResult buildPayResult(String payChannel, EncryptedCardData cardData, String tradeNo, String coordinates)
    throws JSONException, PayException;
  
  public abstract SuccessResult buildPayResultBasic(String payChannel, String memberNo, String tradeNo, String payPassword, String coordinates)
    throws JSONException, PayException;
  
  public abstract ProvinceListResult buildAccountInfo(String bizType)
    throws JSONException, PayException;
  
  public abstract TradeResult2 buildCardResult(TransferRequest request)
    throws JSONException, PayException;
  
  public abstract UserInfo buildBalanceInfo(String memberId, String password)
    throws JSONException, PayException;
  
  /**
   * Declares only JSONException, so a PayException from the other calls cannot reach callers
   * through this method.
   */
  public abstract ResultState buildReceiptInfo(String accountNo, String accountName, String bankCode, String idCard, String member, String mobile, String pwd)
    throws JSONException;
  
  public abstract StringArrayBean buildAppInfo()
    throws JSONException, PayException;
  
  /**
   * Takes the six-argument prefix of createTradeResultExt.
   */
  public abstract OrderStatus buildTradeResult(String amount, String bizCode, String extOrderNo, String summary, String toCardNo, String mobileNumber)
    throws JSONException, PayException;
  
  public abstract PagedListResponse buildOrderCode(String account, String gmtStart, String gmtEnd, String page, String pageSize)
    throws JSONException, PayException;
  
  public abstract BaseResponse buildApiResponseByOne(String memberId)
    throws JSONException, PayException;
  
  public abstract BaseResponse buildApiResponseByPair(String posId, String phone)
    throws JSONException, PayException;
  
  /**
   * arriveAccountType comes last here. See buildQueryResult for the other order.
   */
  public abstract OrderTradeInfo buildQueryResultAlt(String amount, String loginId, String loginUserId, String payReason, String termId, String termMac, String summary, String arriveAccountType)
    throws JSONException, PayException;
  
  public abstract TerminalInfo buildUserInfo(String posId, String deviceId, String loginUserId)
    throws JSONException, PayException;
  
  /**
   * bankCode, cityCode and provinceCode come before keyword and the String paging pair.
   */
  public abstract BranchPage buildSignResult(String bankCode, String cityCode, String provinceCode, String keyword, String page, String pageSize)
    throws JSONException, PayException;
  
  public abstract ListResult buildClientConfig()
    throws JSONException, PayException;
  
  /**
   * province comes before city, the reverse of createBatchResult.
   */
  public abstract CompanyListInfo buildPaymentInfo(String bizType, String province, String city, String uniquKey)
    throws JSONException, PayException;
  
  /**
   * Its arguments after amount match the last five of queryResultWide: buyerPhone, loginUserId,
   * termId, termMac and toUserId.
   */
  public abstract OrderTradeInfo buildQueryResultSix(String amount, String buyerPhone, String loginUserId, String termId, String termMac, String toUserId)
    throws JSONException, PayException;
  
  public abstract WeekInfo buildConfigInfo()
    throws JSONException;
  
  /**
   * departure comes before arrival, the reverse of createAuthRequest.
   */
  public abstract ScheduleListResult buildTransferInfo(String departure, String arrival, String departureDate)
    throws JSONException, PayException;
  
  /**
   * Takes eight Strings and declares only JSONException.
   */
  public abstract OrderStatus buildTradeResultEight(String amount, String bankMobile, String fee, String fromUser, String idCard, String mobile, String toCardNo, String toUserName)
    throws JSONException;
  
  public abstract CityListInfo buildInvoiceInfo(String provinceCode)
    throws JSONException, PayException;
  
  /**
   * Returns the same CityListInfo as buildInvoiceInfo, but selects by bizType and province instead
   * of provinceCode.
   */
  public abstract CityListInfo buildInvoiceInfoByPair(String bizType, String province)
    throws JSONException, PayException;
  
  public abstract AppUpdate buildSettleInfo(String appKey, String version)
    throws JSONException, PayException;
  
  public abstract NameResult buildNoticeInfo(String name)
    throws JSONException, PayException;
  
  public abstract CheckResult buildFeeInfo(String bizType, String company, String uniquKey)
    throws JSONException, PayException;
  
  /**
   * code comes before memberId, the reverse of fetchApiResponseByPair.
   */
  public abstract BaseResponse fetchApiResponseF(String code, String memberId)
    throws JSONException, PayException;
  
  /**
   * The image arguments come first, in the order head then id, and loginId comes last.
   */
  public abstract BaseResponse fetchApiResponseFTriple(String headImagePath, String idImagePath, String loginId)
    throws JSONException, PayException;
  
  public abstract AccountDetail buildTokenInfoAlt(String id)
    throws JSONException, PayException;
  
  /**
   * Takes the same code-then-memberId order as fetchApiResponseF, with password added last.
   */
  public abstract BaseResponse fetchApiResponseG(String code, String memberId, String password)
    throws JSONException, PayException;
  
  public abstract EmptyResponse buildStatusInfo(String signImage, String tradeNo)
    throws JSONException, PayException;
  
  /**
   * Takes a single ksn, like buildReportInfo, but returns KeyInfo instead of TpkInfo.
   */
  public abstract KeyInfo buildLogInfo(String ksn)
    throws JSONException, PayException;
  
  public abstract AmountResult buildReportInfoHash(String amount, String bizCode, String terminalId)
    throws JSONException, PayException;
  
  /**
   * Has the same signature as buildReceiptInfoI, so only the method name separates the two calls.
   */
  public abstract ResultState buildReceiptInfoAlt(String accountNo, String member)
    throws JSONException;
  
  public abstract TpkInfo buildReportInfo(String ksn)
    throws JSONException, PayException;
  
  /**
   * bankCode comes first, then the two picture Strings in the order card then member.
   */
  public abstract BaseResponse fetchApiResponseI(String bankCode, String cardPic, String memberPic)
    throws JSONException, PayException;
  
  public abstract PayDetailResult buildChannelInfo(String orderNo)
    throws JSONException, PayException;
  
  public abstract ResultState buildReceiptInfoI(String accountNo, String member)
    throws JSONException;
  
  /**
   * Declares only JSONException.
   */
  public abstract StateResult buildMerchantInfo(String bankCard)
    throws JSONException;
  
  /**
   * The only member with no throws clause, so callers need no try block. It takes three positional
   * Strings and returns a String.
   */
  public abstract String signParams(String first, String second, String third);
  
  public abstract ResultState buildReceiptInfoK(String accountNo, String member, String noteCode)
    throws JSONException;
}
