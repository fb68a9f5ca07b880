/*
 * Turns JSON replies from the payment gateway into the app's result model objects, one static
 * method per kind of reply. Most methods call getResponseBody to find the envelope object named
 * after the API, read its required "success" flag, and then copy fields into a new model. On
 * failure they copy "result_code" and "result_code_msg". They share one signal scheme: null means
 * a JSONException was thrown while reading, code -1 means the envelope key was absent, and any
 * other code comes from the reply or is set to 0. A few methods (parseAdvertisement, parseCsvData,
 * parseDescResult, parseWeekContext) read top-level "code", "desc", "data" or their own keys
 * instead of an envelope. Two methods touch shared state: parseAdvertisement reads and writes the
 * "ver" preference, and parseFlightList looks up city names in AppEnv's pendingItems.
 */
package com.lanlador.framework.pay.gateway;

import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.model.AdInfo;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.pay.model.BillInfo;
import com.lanlador.framework.pay.model.BillItem;
import com.lanlador.framework.pay.model.BillResponse;
import com.lanlador.framework.pay.model.BranchPage;
import com.lanlador.framework.pay.model.CabinInfo;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.CardInfo2;
import com.lanlador.framework.pay.model.CheckResult;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.CityListInfo;
import com.lanlador.framework.pay.model.CompanyListInfo;
import com.lanlador.framework.pay.model.ContactInfo;
import com.lanlador.framework.pay.model.EmptyResponse;
import com.lanlador.framework.pay.model.FlightInfo;
import com.lanlador.framework.pay.model.FlightListResult;
import com.lanlador.framework.pay.model.FormFieldInfo;
import com.lanlador.framework.pay.model.KeyInfo;
import com.lanlador.framework.pay.model.ListResult;
import com.lanlador.framework.pay.model.NameResult;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.pay.model.PagedListResponse;
import com.lanlador.framework.pay.model.PagedListResult;
import com.lanlador.framework.pay.model.PayDetailResult;
import com.lanlador.framework.pay.model.PaymentOrder;
import com.lanlador.framework.pay.model.ProvinceListResult;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.pay.model.ScheduleListResult;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.pay.model.StringArrayBean;
import com.lanlador.framework.pay.model.SuccessResult;
import com.lanlador.framework.pay.model.SuccessResult2;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.TicketOrder;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.pay.model.TradeRecord;
import com.lanlador.framework.pay.model.TradeResult;
import com.lanlador.framework.pay.model.TradeResult2;
import com.lanlador.framework.pay.model.TrainInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.model.WeekInfo;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口响应解析
 */
public final class PayResponseParser
	{

	/**
	 * Builds an OrderTradeInfo from the envelope: "tradeNo" (camelCase), "result_code" and
	 * "result_code_msg" are each copied only when present, on both the success and failure paths.
	 * Only "success" itself is required, so a reply holding just {"success":true} yields a
	 * successful object with no trade number.
	 */
	public static OrderTradeInfo parseTradeResult( JSONObject jsonStr, String apiName )
		{
		OrderTradeInfo info = null;
		try
			{
			// The model is created inside the try. The catch then swaps it for null, so a caller
			// can tell a malformed reply (null) from a missing envelope (non-null, code -1).
			info = new OrderTradeInfo();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				// getBoolean throws JSONException when "success" is absent or not a boolean, so
				// such a reply ends in the catch and the method returns null rather than a
				// half-filled object.
				if ( responseText.getBoolean( "success" ) )
					{
					info.setSuccess( true );
					if ( responseText.has( "tradeNo" ) )
						{
						String tradeNo = responseText.getString( "tradeNo" );
						info.setTradeNo( tradeNo );
						}
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						info.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						info.msg = msg;
						}
					}
				else
					{
					info.setSuccess( false );
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						info.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						info.msg = msg;
						}
					}
				}
			else
				{
				// -1 marks "no <api>_response key in the reply". The caller checks it in place of
				// a server code, and it is the only case in which the gateway's own result fields
				// are never read.
				info.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			info = null;
			}
		return info;
		}

	/**
	 * Reads only the status fields. On success just "result_code" is required. On failure both
	 * "result_code" and "result_code_msg" are required, and either one missing turns the whole
	 * result into null through the catch.
	 */
	public static SuccessResult parseStatusResult( JSONObject jsonStr, String apiName )
		{
		SuccessResult detail = null;
		try
			{
			detail = new SuccessResult();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					detail.setSuccess( true );
					// The message is not read on success, so msg keeps whatever SuccessResult's
					// constructor left in it.
					detail.code = responseText.getInt( "result_code" );
					}
				else
					{
					detail.setSuccess( false );
					detail.code = responseText.getInt( "result_code" );
					detail.msg = responseText.getString( "result_code_msg" );
					}
				}
			else
				{
				detail.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			detail = null;
			}
		return detail;
		}

	/** 获取会员信息 **/
	public static AccountDetail parseMemberInfo( JSONObject jsonStr, String apiName )
		{
		// Fills an AccountDetail with "name" and "phone" from the optional "member" object, plus
		// optional code and message. Every field is guarded with has(), so the only keys whose
		// absence makes this return null are "success" and a "member" value that is not an object.
		AccountDetail detail = null;
		try
			{
			detail = new AccountDetail();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					detail.setSuccess( true );

					if ( responseText.has( "member" ) )
						{

						// getJSONObject throws if "member" is present but not an object (for
						// example a string), and that throw sends the whole parse to the catch.
						JSONObject member = responseText.getJSONObject( "member" );
						if ( member.has( "name" ) )
							{
							detail.setName( member.getString( "name" ) );
							}
						if ( member.has( "phone" ) )
							{
							detail.setPhone( member.getString( "phone" ) );
							}
						}
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						detail.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						detail.msg = msg;
						}
					}
				else
					{
					detail.setSuccess( false );
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						detail.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						detail.msg = msg;
						}
					}
				}
			else
				{
				detail.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			detail = null;
			}
		return detail;
		}

	/** 获取订单编号 **/
	public static OrderTradeInfo parseOrderResult( JSONObject jsonStr, String apiName )
		{
		// Reads the same keys the same way as parseTradeResult ("tradeNo", optional code and
		// message). The two methods return the same OrderTradeInfo shape, so callers may use
		// either for endpoints that answer with camelCase "tradeNo".
		OrderTradeInfo info = null;
		try
			{
			info = new OrderTradeInfo();

			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					info.setSuccess( true );
					if ( responseText.has( "tradeNo" ) )
						{
						String tradeNo = responseText.getString( "tradeNo" );
						info.setTradeNo( tradeNo );
						}
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						info.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						info.msg = msg;
						}
					}
				else
					{
					info.setSuccess( false );
					if ( responseText.has( "result_code" ) )
						{
						int code = responseText.getInt( "result_code" );
						info.code = code;
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						String msg = responseText.getString( "result_code_msg" );
						info.msg = msg;
						}
					}

				}
			else
				{
				info.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			info = null;
			}
		return info;
		}

	/** 获取密钥 **/
	public static TpkInfo parseWorkKey( JSONObject jsonStr, String apiName )
		{
		// Pulls the terminal work key. On success the optional "workkey" string is stored through
		// setTpk.
		TpkInfo workInfo = null;
		try
			{
			workInfo = new TpkInfo();

			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					workInfo.setSuccess( true );

					if ( responseText.has( "workkey" ) )
						{
						String workkey = responseText.getString( "workkey" );
						workInfo.setTpk( workkey );
						}
					}
				else
					{
					// The failure branch records only the flag: code and msg are not copied, so
					// callers get no server reason from this method.
					workInfo.setSuccess( false );
					}

				}
			else
				{
				workInfo.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			workInfo = null;
			}
		return workInfo;
		}

	/** 获取密钥和pinkey **/
	public static KeyInfo parseWorkKeyAndPin( JSONObject jsonStr, String apiName )
		{
		// Reads both keys of a key-exchange reply into a KeyInfo: "workkey" goes to the track key
		// and "pin_key" to the PIN key. Each is stored only when present, and the failure branch,
		// like parseWorkKey, sets just the flag.
		KeyInfo workInfo = null;
		try
			{
			workInfo = new KeyInfo();

			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					workInfo.setSuccess( true );

					if ( responseText.has( "workkey" ) )
						{
						String workkey = responseText.getString( "workkey" );
						// The gateway's "workkey" field is stored as the track key here, while
						// parseWorkKey stores the same field as a TPK. Which setter receives it
						// depends only on which parser the caller picks.
						workInfo.setTrackkey( workkey );
						}
					if ( responseText.has( "pin_key" ) )
						{
						String pinkey = responseText.getString( "pin_key" );

						workInfo.setPinkey( pinkey );
						}
					}
				else
					{
					workInfo.setSuccess( false );
					}

				}
			else
				{
				workInfo.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			workInfo = null;
			}
		return workInfo;
		}

	/** 获取交易明细 **/
	public static PayDetailResult parseDataResult( JSONObject jsonStr, String apiName )
		{
		// Keeps the raw "data" string and also picks two positional fields out of it. Unlike most
		// parsers here, this one has no branch for a missing envelope. In that case it returns the
		// fresh PayDetailResult with its code left as the constructor set it, not -1.
		PayDetailResult detail = null;

		try
			{
			detail = new PayDetailResult();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					detail.setSuccess( true );
					if ( responseText.has( "result_code" ) )
						{

						detail.code = responseText.getInt( "result_code" );

						}
					if ( responseText.has( "result_code_msg" ) )
						{
						detail.msg = responseText.getString( "result_code_msg" );
						}
					if ( responseText.has( "data" ) )
						{
						// The whole pipe-separated string is stored untouched first, so callers
						// can still read every field even when the split below finds too few
						// parts.
						detail.setData( responseText.getString( "data" ) );
						String s = responseText.getString( "data" );
						// split takes a regex, so the pipe must be escaped. For example
						// "a|b|c|d|e|f|12.00" gives seven parts: details becomes "f" (index 5) and
						// amount becomes "12.00" (index 6).
						String[] array = s.split( "\\|" );

						// At least seven parts are needed because index 6 is read. With six parts
						// such as "a|b|c|d|e|f", neither details nor amount is set, and no
						// exception is thrown.
						if ( array.length > 6 )
							{
							detail.setDetails( array[5] );

							detail.setAmount( array[6] );
							}
						}
					}
				else
					{
					detail.setSuccess( false );
					if ( responseText.has( "result_code" ) )
						{
						detail.code = responseText.getInt( "result_code" );
						}
					if ( responseText.has( "result_code_msg" ) )
						{
						detail.msg = responseText.getString( "result_code_msg" );
						}
					}
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			detail = null;
			}

		return detail;
		}

	public static SuccessResult parseSimpleResult( JSONObject jsonStr, String apiName )
		{
		// A strict status parser: "result_code" and "result_code_msg" are required on both paths.
		// A successful reply that omits the message therefore yields null, not a success.
		// parseOptionalMsgResult covers that case.
		SuccessResult result = null;
		try
			{
			result = new SuccessResult();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					result.setSuccess( true );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}
				else
					{
					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}
				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	public static TradeResult2 parseTradeNoResult( JSONObject jsonStr, String apiName )
		{
		// Reads the snake_case "trade_no" from a successful envelope. Failure copies the required
		// code and message.
		TradeResult2 result = null;

		try
			{
			result = new TradeResult2();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					// Success forces code to 0 whatever "result_code" says, so callers can test
					// code == 0 without reading the flag.
					result.code = 0;
					result.setSuccess( true );
					result.setTradeNo( responseText.getString( "trade_no" ) );
					}
				else
					{
					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}
				}
			else
				{
				result.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	/** 获取银行列表 **/
	public static ListResult parseBankList( JSONObject jsonStr, String apiName )
		{
		// Converts the "list" array of banks into CardInfo2 entries, in reply order. When "list"
		// is absent the result's list is never set, which callers must tell apart from an empty
		// array (empty list).
		ListResult result = null;

		try
			{
			result = new ListResult();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					result.setSuccess( true );
					result.code = 0;
					if ( responseText.has( "list" ) )
						{
						JSONArray list = responseText.getJSONArray( "list" );

						ArrayList<CardInfo2> info2s = new ArrayList<CardInfo2>();
						for ( int i = 0; i < list.length(); i++ )
							{
							CardInfo2 bankInfo = new CardInfo2();
							JSONObject object = list.getJSONObject( i );
							// The bank code goes into the card-number slot of CardInfo2. Both
							// "bank_code" and "status" are required per entry, so one incomplete
							// entry makes the whole result null, not just that entry.
							bankInfo.setCardNo( object.getString( "bank_code" ) );

							bankInfo.setStatus( object.getString( "status" ) );

							info2s.add( bankInfo );

							}

						result.setList( info2s );
						}
					}
				else
					{

					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}
				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	public static OrderStatus parseResultOrderNo( JSONObject jsonStr, String apiName )
		{
		// Stores the required "result_order_no" as the trade number and sets code to 0 on success.
		// A successful reply without that key fails the whole parse and returns null.
		OrderStatus result = null;
		try
			{
			result = new OrderStatus();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					result.setSuccess( true );
					result.setTradeNo( responseText.getString( "result_order_no" ) );
					result.code = 0;

					}
				else
					{
					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}

				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	/** 获取交易状态码及交易状态名称 **/
	public static StateResult parseStatusModel( JSONObject jsonStr, String apiName )
		{
		// Reads the optional "model" object's numeric "status_code" and "status_name" into a
		// StateResult, with code forced to 0 on success. Either inner key may be missing
		// independently.
		StateResult result = null;
		try
			{
			result = new StateResult();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					result.setSuccess( true );

					result.code = 0;
					if ( responseText.has( "model" ) )
						{
						JSONObject model = responseText.getJSONObject( "model" );

						if ( model.has( "status_code" ) )
							{
							result.setStateCode( model.getInt( "status_code" ) );
							}
						if ( model.has( "status_name" ) )
							{
							result.setStateName( model.getString( "status_name" ) );
							}

						}
					}
				else
					{
					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}

				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	public static ResultState parseResultState( JSONObject jsonStr, String apiName )
		{
		// On success sets code 0 and, if present, reads the integer "result_state".
		ResultState result = null;
		try
			{
			result = new ResultState();
			JSONObject responseText = getResponseBody( jsonStr, apiName );
			if ( responseText != null )
				{
				if ( responseText.getBoolean( "success" ) )
					{
					result.setSuccess( true );

					result.code = 0;
					if ( responseText.has( "result_state" ) )
						{

						result.setResultState( responseText.getInt( "result_state" ) );
						// The success message is read only inside the "result_state" branch, and
						// there it is required. A reply carrying "result_state" but no
						// "result_code_msg" therefore yields null.
						result.msg = responseText.getString( "result_code_msg" );

						}
					}
				else
					{
					result.setSuccess( false );
					result.code = responseText.getInt( "result_code" );
					result.msg = responseText.getString( "result_code_msg" );
					}
				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			result = null;
			}
		return result;
		}

	/**
	 * Finds the envelope for an API by name: each dot in apiName becomes an underscore (the regex
	 * "\\." matches a literal dot) and "_response" is appended. For example "member.balance.get"
	 * becomes the key "member_balance_get_response". It returns null when the key is absent, which
	 * callers turn into code -1. It throws JSONException when the key holds something other than
	 * an object, which callers turn into a null result.
	 */
	private static JSONObject getResponseBody( JSONObject jsonStr, String apiName ) throws JSONException
		{
		String rspKey = apiName.replaceAll( "\\.", "_" ) + "_response";
		if ( jsonStr.has( rspKey ) )
			{
			return jsonStr.getJSONObject( rspKey );
			}
		return null;
		}

	/**
	 * The plainest envelope reader: code 0 on success, otherwise the required code and message. No
	 * success flag is set on BaseResponse, so callers judge the outcome by code alone.
	 */
	public static BaseResponse parseCodeResult( JSONObject jsonStr, String apiName )
		{
		BaseResponse baseResult = null;
		try
			{
			baseResult = new BaseResponse();
			JSONObject subJsonObj = getResponseBody( jsonStr, apiName );
			if ( subJsonObj != null )
				{
				if ( subJsonObj.getBoolean( "success" ) )
					{
					baseResult.code = 0;
					}
				else
					{
					baseResult.code = subJsonObj.getInt( "result_code" );
					baseResult.msg = subJsonObj.getString( "result_code_msg" );
					}
				}
			else
				{
				baseResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace();
			baseResult = null;
			}
		return baseResult;
		}

	/**
	 * Reads an advertisement reply that has no API envelope. It takes the top-level "code" and
	 * "desc", plus an "entity" object nested inside a JSON string under "data". When an entity of
	 * advType 2 carries a version not yet stored under "ver", it reports the event through
	 * FlightUtils and then saves the version. Unlike the envelope parsers, the AdInfo is created
	 * outside the try, but a JSONException still turns it into null.
	 */
	public static AdInfo parseAdvertisement( JSONObject jsonObject, PrefsStore prefs, String apiname )
		{
		AdInfo adInfo = new AdInfo();
		try
			{
			if ( jsonObject.has( "code" ) )
				{
				String code = jsonObject.getString( "code" );
				// "code" arrives as a string and is parsed with Integer.parseInt. A non-numeric
				// value throws NumberFormatException, which is not a JSONException, so it is not
				// caught here and reaches the caller.
				adInfo.code = Integer.parseInt( code );
				}
			if ( jsonObject.has( "data" ) )
				{
				String s = jsonObject.getString( "data" );
				// "data" holds JSON text, not an object, so it is read as a string and parsed a
				// second time. Text that is not a valid JSON object throws JSONException and the
				// method returns null.
				JSONObject obj2 = new JSONObject( s );
				if ( obj2.has( "entity" ) )
					{
					JSONObject obj = obj2.getJSONObject( "entity" );
					if ( obj.has( "pubTime" ) )
						{
						adInfo.setPubTime( obj.getString( "pubTime" ) );
						}
					if ( obj.has( "id" ) )
						{
						adInfo.setId( obj.getInt( "id" ) );
						}
					if ( obj.has( "fullName" ) )
						{
						adInfo.setFullName( obj.getString( "fullName" ) );
						}
					if ( obj.has( "remark" ) )
						{
						adInfo.setRemark( obj.getString( "remark" ) );
						}
					if ( obj.has( "link" ) )
						{
						adInfo.setLink( obj.getString( "link" ) );
						}
					if ( obj.has( "advType" ) )
						{
						adInfo.setAdvType( obj.getInt( "advType" ) );
						}
					if ( obj.has( "version" ) )
						{
						adInfo.setVersion( obj.getString( "version" ) );
						// The advType check works only because "advType" is read above, before
						// "version". Moving the version block earlier would compare against
						// AdInfo's default advType and skip the report.
						if ( adInfo.getAdvType( ) == 2 )
							{
							// The version last seen is kept under "ver". A new version is recorded
							// once and then saved, so later responses with the same version skip
							// reportEvent.
							String ver = prefs.prefs.getString( "ver", "" );
							if ( !ver.equals( adInfo.getVersion( ) ) )// 版本不相等表示未做记录
								{
								FlightUtils.reportEvent( apiname );

								String temp = adInfo.getVersion( );
								prefs.prefs.edit( ).putString( "ver", temp ).commit( );
								}
							}
						}
					if ( obj.has( "content" ) )
						{
						String content = obj.getString( "content" );
						if ( content != null && content.length( ) > 0 )
							{
							// The content string lists picture entries separated by pipes. For
							// example "a.jpg|b.jpg|c.jpg" becomes a three-item piclist. When
							// content is empty, no list is set at all, rather than an empty one.
							String[] array = content.split( "\\|" );
							ArrayList<String> list = new ArrayList<String>( );
							for ( int i = 0; i < array.length; i++ )
								{
								list.add( array[i] );
								}
							adInfo.setPiclist( list );
							}
						}
					}
				}
			// "desc" is read last and independently of "data", so the message is still filled when
			// the data block is absent.
			if ( jsonObject.has( "desc" ) )
				{
				String s = jsonObject.getString( "desc" );
				adInfo.msg = s;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			adInfo = null;
			}
		return adInfo;
		}

	/**
	 * Reads a top-level reply whose "data" is a comma-separated string, with no API envelope.
	 * "code", "desc" and "data" are each optional. The StringArrayBean is created before the try,
	 * but a JSONException still replaces it with null.
	 */
	public static StringArrayBean parseCsvData( JSONObject jsonObject )
		{

		StringArrayBean stringArrayBean = new StringArrayBean( );
		try
			{

			if ( jsonObject.has( "code" ) )
				{

				stringArrayBean.code = jsonObject.getInt( "code" );
				}
			if ( jsonObject.has( "desc" ) )
				{

				stringArrayBean.msg = jsonObject.getString( "desc" );
				}
			if ( jsonObject.has( "data" ) )
				{

				stringArrayBean.setCodeText( jsonObject.getString( "data" ) );
				// The text is kept whole and also split on commas. "10,20,30" gives three items,
				// "a,,b" keeps the empty middle item, and "a,b," drops the trailing empty one,
				// following String.split's rule of discarding trailing empty strings.
				stringArrayBean.setCodeArray( jsonObject.getString( "data" ).split( "," ) );
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			stringArrayBean = null;
			}
		return stringArrayBean;
		}

	/**
	 * Copies top-level "code" and "desc" into an EmptyResponse. Both keys are required.
	 */
	public static EmptyResponse parseDescResult( JSONObject jsonObject )
		{
		EmptyResponse baseResult = new EmptyResponse( );
		try
			{
			// The catch below takes any Exception, not just JSONException, so a missing key or a
			// non-integer code both end in a null return.
			baseResult.code = jsonObject.getInt( "code" );
			baseResult.msg = jsonObject.getString( "desc" );

			}
		catch ( Exception e )
			{
			e.printStackTrace( );
			baseResult = null;
			}
		return baseResult;
		}

	// 获取用户终端号
	public static TerminalInfo parseTerminal( JSONObject jsonObject, String apiname )
		{

		// Reads the terminal identity from a successful envelope: "term_id" and "term_mac" inside
		// a "terminal" object.
		TerminalInfo terminalInfo = null;
		try
			{
			terminalInfo = new TerminalInfo( );

			JSONObject terminal_response_object = getResponseBody( jsonObject, apiname );
			if ( terminal_response_object != null )
				{

				if ( terminal_response_object.getBoolean( "success" ) )
					{
					terminalInfo.code = 0;
					// "terminal" and both of its keys are required on success. If any is absent
					// the method returns null, even though the gateway reported success.
					JSONObject terminaljSONObject = terminal_response_object.getJSONObject( "terminal" );
					terminalInfo.setTermId( terminaljSONObject.getString( "term_id" ) );
					terminalInfo.setTermMac( terminaljSONObject.getString( "term_mac" ) );

					}
				else
					{
					terminalInfo.code = terminal_response_object.getInt( "result_code" );
					terminalInfo.msg = terminal_response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				terminalInfo.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			terminalInfo = null;
			}

		return terminalInfo;
		}

	/**
	 * Reads a top-level "week" number and its "context" text, with no envelope. The result counts
	 * as successful only when both keys are present.
	 */
	public static WeekInfo parseWeekContext( JSONObject jsonObject )
		{
		WeekInfo weekInfo = null;
		try
			{
			weekInfo = new WeekInfo( );
			// Success starts true and is cleared by either missing key. With "week" present but
			// "context" absent, the week is still stored while success is false, so callers must
			// check the flag before using the week.
			weekInfo.setSuccess( true );
			if ( jsonObject.has( "week" ) )
				{
				weekInfo.setWeek( jsonObject.getInt( "week" ) );
				if ( jsonObject.has( "context" ) )
					{
					weekInfo.setContext( jsonObject.getString( "context" ) );
					}
				else
					{
					weekInfo.setSuccess( false );
					}
				}
			else
				{
				weekInfo.setSuccess( false );
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			weekInfo = null;
			}

		return weekInfo;
		}

	// 解析会员详情
	public static UserInfo parseMemberDetail( JSONObject jsonObject, String apiname )
		{
		// Builds a UserInfo from three optional blocks of a successful envelope: "member"
		// (identity, merchant status, bank card), "token" (access token and lifetime) and
		// "authenticate" (verification state and avatar). Each block and most keys are guarded
		// with has(). The exceptions are "authState" and "corpName" inside "merchant_status",
		// which are required once that object exists.
		UserInfo userInfo = null;
		try
			{
			userInfo = new UserInfo( );
			JSONObject response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					userInfo.code = 0;
					if ( response_object.has( "member" ) )
						{
						JSONObject member_JSONObject = response_object.getJSONObject( "member" );
						if ( member_JSONObject.has( "member_id" ) )
							{
							userInfo.setMemberId( member_JSONObject.getLong( "member_id" ) );
							}
						if ( member_JSONObject.has( "phone" ) )
							{
							// Phone is read as a long, so a value that cannot be read as a number
							// throws JSONException and the whole result becomes null.
							userInfo.setPhone( member_JSONObject.getLong( "phone" ) );
							}
						if ( member_JSONObject.has( "member_name" ) )
							{
							userInfo.setName( member_JSONObject.getString( "member_name" ) );
							}
						if ( member_JSONObject.has( "merchant_status" ) )
							{
							JSONObject merchantStatu_JSONObject = member_JSONObject.getJSONObject( "merchant_status" );
							// authState is read as a string and parsed. A non-numeric value throws
							// NumberFormatException, which escapes this method's JSONException
							// catch.
							userInfo.setMerchantStatus( Integer.parseInt( merchantStatu_JSONObject.getString( "authState" ) ) );
							userInfo.setMerchantName( merchantStatu_JSONObject.getString( "corpName" ) );
							}
						else
							{
							// With no merchant_status the member gets status 1 and a null merchant
							// name. parseMemberBalance applies the same default, so both parsers
							// agree on a member with no merchant record.
							userInfo.setMerchantStatus( 1 );
							userInfo.setMerchantName( null );
							}
						CardInfo cardInfo = new CardInfo( );
						if ( member_JSONObject.has( "bank_name" ) )
							{
							cardInfo.setCardname( member_JSONObject.getString( "bank_name" ) );
							}
						if ( member_JSONObject.has( "card_holder" ) )
							{
							cardInfo.setCardholder( member_JSONObject.getString( "card_holder" ) );
							}
						if ( member_JSONObject.has( "card_no" ) )
							{
							cardInfo.setCardNumber( member_JSONObject.getString( "card_no" ) );
							}
						userInfo.setCard( cardInfo );
						}
					if ( response_object.has( "token" ) )
						{
						JSONObject token = response_object.getJSONObject( "token" );
						if ( token.has( "access_token" ) )
							{
							userInfo.setToken( token.getString( "access_token" ) );
							}
						// Dividing by 1000 turns the milliseconds into seconds. For example
						// "expires_in": 7200000 is stored as 7200. Integer division drops any
						// remainder, so 1500 becomes 1.
						if ( token.has( "expires_in" ) )
							{
							// 毫秒 Long
							userInfo.setExpiresIn( token.getLong( "expires_in" ) / 1000 );
							}
						}
					if ( response_object.has( "authenticate" ) )
						{
						JSONObject authenticate_JSONObject = response_object.getJSONObject( "authenticate" );
						if ( authenticate_JSONObject.has( "status" ) )
							{
							userInfo.setState( Integer.parseInt( authenticate_JSONObject.getString( "status" ) ) );
							}
						if ( authenticate_JSONObject.has( "head_image_url" ) )
							{
							userInfo.setHeadUrl( authenticate_JSONObject.getString( "head_image_url" ) );
							}
						if ( authenticate_JSONObject.has( "memo" ) )
							{
							userInfo.setMemo( authenticate_JSONObject.getString( "memo" ) );
							}
						else
							{
							// The memo defaults to an empty string rather than null, so callers
							// can show it without a null check. status_msg gets no such default
							// here.
							userInfo.setMemo( "" );
							}
						if ( authenticate_JSONObject.has( "status_msg" ) )
							{
							userInfo.setStateMsg( authenticate_JSONObject.getString( "status_msg" ) );
							}
						}
					}
				else
					{
					userInfo.code = response_object.getInt( "result_code" );
					userInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				userInfo.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			userInfo = null;
			}

		return userInfo;
		}

	// 解析余额信息
	public static AccountDetail parseMemberBalance( JSONObject jsonObject, String apiname )
		{
		// Builds an AccountDetail from the "member" object of a successful envelope: contact data,
		// balances, bank card, merchant status and, inside the same member branch, the
		// envelope-level "authenticate" block. Missing optional strings such as memo, status
		// message, referer and email default to "" rather than null.
		AccountDetail accountDetail = null;
		JSONObject response_object;
		try
			{
			accountDetail = new AccountDetail( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					accountDetail.code = 0;
					if ( response_object.has( "member" ) )
						{
						JSONObject member = response_object.getJSONObject( "member" );
						if ( member.has( "phone" ) )
							{
							accountDetail.setPhone( member.getString( "phone" ) );
							}
						if ( member.has( "name" ) )
							{
							accountDetail.setName( member.getString( "name" ) );
							}
						if ( member.has( "amount" ) )
							{
							accountDetail.setAmount( member.getString( "amount" ) );
							}
						if ( member.has( "to_cash_amount" ) )
							{
							accountDetail.setToCashAmount( member.getString( "to_cash_amount" ) );
							}
						if ( member.has( "peopleId" ) )
							{
							accountDetail.setUid( member.getString( "peopleId" ) );
							}
						if ( member.has( "sex" ) )
							{
							accountDetail.setSex( member.getString( "sex" ) );
							}
						if ( member.has( "bank_name" ) )
							{
							accountDetail.setBankName( member.getString( "bank_name" ) );
							}
						if ( member.has( "card_holder" ) )
							{
							accountDetail.setCardHolder( member.getString( "card_holder" ) );
							}
						if ( member.has( "card_no" ) )
							{
							accountDetail.setCardNo( member.getString( "card_no" ) );
							}
						if ( member.has( "merchant_status" ) )
							{
							JSONObject merchantStatu_JSONObject = member.getJSONObject( "merchant_status" );
							accountDetail.setMerchantStatus( Integer.parseInt( merchantStatu_JSONObject.getString( "authState" ) ) );
							accountDetail.setMerchantName( merchantStatu_JSONObject.getString( "corpName" ) );
							}
						else
							{
							accountDetail.setMerchantStatus( 1 );
							accountDetail.setMerchantName( null );
							}
						// "authenticate" sits in the envelope, not inside "member", yet it is read
						// only when "member" exists. A reply with authentication data but no
						// member leaves state, avatar and memo unset.
						if ( response_object.has( "authenticate" ) )
							{
							JSONObject authenticate_JSONObject = response_object.getJSONObject( "authenticate" );
							if ( authenticate_JSONObject.has( "status" ) )
								{
								accountDetail.setState( Integer.parseInt( authenticate_JSONObject.getString( "status" ) ) );
								}
							if ( authenticate_JSONObject.has( "head_image_url" ) )
								{
								accountDetail.setHeadUrl( authenticate_JSONObject.getString( "head_image_url" ) );
								}
							if ( authenticate_JSONObject.has( "memo" ) )
								{
								accountDetail.setMemo( authenticate_JSONObject.getString( "memo" ) );
								}
							else
								{
								accountDetail.setMemo( "" );
								}
							if ( authenticate_JSONObject.has( "status_msg" ) )
								{
								accountDetail.setStateMsg( authenticate_JSONObject.getString( "status_msg" ) );

								}
							else
								{
								accountDetail.setStateMsg( "" );
								}
							}
						if ( member.has( "referer" ) )
							{
							accountDetail.setReferer( member.getString( "referer" ) );
							}
						else
							{
							accountDetail.setReferer( "" );
							}
						if ( member.has( "email" ) )
							{
							// The "email" value is stored through setAddress. Callers reading the
							// address get the email, or "" when it is absent.
							accountDetail.setAddress( member.getString( "email" ) );
							}
						else
							{
							accountDetail.setAddress( "" );
							}

						}
					}
				else
					{
					accountDetail.code = response_object.getInt( "result_code" );
					accountDetail.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				accountDetail.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			accountDetail = null;

			}
		return accountDetail;
		}

	// 获取满足条件的机票
	public static FlightListResult parseFlightList( JSONObject jsonObject, String apiname )
		{
		// Converts a successful envelope's "flightInfos" array into FlightInfo objects, in reply
		// order, each with its list of CabinInfo fares. Arrival and departure airports are kept as
		// codes, and their city names are resolved from the table in AppEnv, which must already be
		// loaded for names to appear.
		FlightListResult flightListResult = null;
		JSONObject response_object;
		try
			{
			flightListResult = new FlightListResult( );
			response_object = getResponseBody( jsonObject, apiname );

			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					flightListResult.setSuccess( true );
					// On success "result_code" and "flightInfos" are both required. If either is
					// missing the whole result is null, even though the gateway said success.
					flightListResult.code = response_object.getInt( "result_code" );
					JSONArray array = response_object.getJSONArray( "flightInfos" );
					ArrayList<FlightInfo> flightInfos = new ArrayList<FlightInfo>( );
					for ( int i = 0; i < array.length( ); i++ )
						{
						FlightInfo info = new FlightInfo( );
						JSONObject object = array.getJSONObject( i );
						if ( object.has( "airline" ) )
							{
							info.setAirline( object.getString( "airline" ) );
							}
						if ( object.has( "airportTax" ) )
							{
							// Monetary values come as strings and are converted with
							// Float.valueOf. A non-numeric value throws NumberFormatException,
							// which is not caught by this method's JSONException handler.
							info.setAirportTax( Float.valueOf( object.getString( "airportTax" ) ) );
							}

						CityInfo cityInfo = new CityInfo( );
						if ( object.has( "arrival" ) )
							{
							String arrival = object.getString( "arrival" );
							cityInfo.setCode( arrival );
							// The arrival code is resolved to a display name through
							// FlightUtils.findNameByCode over AppEnv's shared pendingItems. The
							// code itself is still stored, so the name can be looked up again
							// later.
							String arrivalName = FlightUtils.findNameByCode( AppEnv.getInstance( ).pendingItems, arrival );
							cityInfo.setCity( arrivalName );
							info.setArriveCity( cityInfo );
							}

						if ( object.has( "arrivalTime" ) )
							{
							info.setArrivalTime( object.getString( "arrivalTime" ) );
							}

						JSONArray array2 = null;
						// Unlike the other flight keys, "cabinInfos" is not guarded: a flight
						// without it ends the whole parse in the catch.
						array2 = object.getJSONArray( "cabinInfos" );
						ArrayList<CabinInfo> cabinInfos = new ArrayList<CabinInfo>( );
						for ( int j = 0; j < array2.length( ); j++ )
							{
							CabinInfo cabinInfo2 = new CabinInfo( );
							JSONObject object2 = array2.getJSONObject( j );
							// "airportFee" is the one required cabin key. All other cabin fields
							// are optional and skipped when missing.
							cabinInfo2.setAirportFee( Float.valueOf( object2.getString( "airportFee" ) ) );
							if ( object2.has( "cabinInfo" ) )
								{
								cabinInfo2.setCabinInfo( object2.getString( "cabinInfo" ) );
								}
							if ( object2.has( "cabinName" ) )
								{
								cabinInfo2.setCabinName( object2.getString( "cabinName" ) );
								}
							if ( object2.has( "cost" ) )
								{
								cabinInfo2.setCost( Float.valueOf( object2.getString( "cost" ) ) );
								}
							if ( object2.has( "discountRate" ) )
								{
								cabinInfo2.setDiscountRate( object2.getString( "discountRate" ) );
								}
							if ( object2.has( "fare" ) )
								{
								cabinInfo2.setFare( Float.valueOf( object2.getString( "fare" ) ) );
								}
							if ( object2.has( "oilFee" ) )
								{
								cabinInfo2.setOilFee( Float.valueOf( object2.getString( "oilFee" ) ) );
								}
							if ( object2.has( "points" ) )
								{
								cabinInfo2.setPoints( object2.getString( "points" ) );
								}
							cabinInfos.add( cabinInfo2 );
							}
						info.setCabinInfosList( cabinInfos );

						if ( object.has( "costFare" ) )
							{
							info.setCostFare( Float.valueOf( object.getString( "costFare" ) ) );
							}
						CityInfo cityInfo2 = new CityInfo( );
						if ( object.has( "departure" ) )
							{
							String departure = object.getString( "departure" );
							cityInfo2.setCode( departure );
							String arrivalName = FlightUtils.findNameByCode( AppEnv.getInstance( ).pendingItems, departure );
							cityInfo2.setCity( arrivalName );
							info.setGoCity( cityInfo2 );
							}

						if ( object.has( "departureTime" ) )
							{
							info.setDepartureTime( object.getString( "departureTime" ) );
							}
						if ( object.has( "flightNo" ) )
							{
							info.setFlightNo( object.getString( "flightNo" ) );
							}
						if ( object.has( "fuelTax" ) )
							{
							info.setFuelTax( Float.valueOf( object.getString( "fuelTax" ) ) );
							}
						if ( object.has( "planeType" ) )
							{
							info.setPlaneType( object.getString( "planeType" ) );
							}
						if ( object.has( "priceFare" ) )
							{
							info.setPriceFare( Float.valueOf( object.getString( "priceFare" ) ) );
							}
						if ( object.has( "stopNo" ) )
							{
							info.setStopNo( Integer.parseInt( object.getString( "stopNo" ) ) );
							}
						if ( object.has( "isFood" ) )
							{
							String isFood = object.getString( "isFood" );
							// "0" means a meal is served (true) and "1" means none (false). Any
							// other value, or no key, leaves FlightInfo's default untouched.
							if ( isFood.equals( "0" ) )
								{
								info.setFood( true );
								}
							else if ( isFood.equals( "1" ) )
								{
								info.setFood( false );
								}
							}

						flightInfos.add( info );
						}
					flightListResult.setFlightInfosList( flightInfos );

					}
				else
					{
					flightListResult.setSuccess( false );
					flightListResult.code = response_object.getInt( "result_code" );
					flightListResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				flightListResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			flightListResult = null;
			}

		return flightListResult;
		}

	/**
	 * Reads the required snake_case "trade_no" from a successful envelope, with code set to 0, or
	 * the required code and message on failure.
	 */
	public static OrderTradeInfo parsePayTradeNo( JSONObject jsonObject, String apiname )
		{
		OrderTradeInfo orderTradeInfo = null;
		JSONObject response_object;
		try
			{
			orderTradeInfo = new OrderTradeInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					orderTradeInfo.code = 0;
					orderTradeInfo.setSuccess( true );
					orderTradeInfo.setTradeNo( response_object.getString( "trade_no" ) );
					}
				else
					{
					orderTradeInfo.setSuccess( false );
					orderTradeInfo.code = response_object.getInt( "result_code" );
					orderTradeInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				orderTradeInfo.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			orderTradeInfo = null;
			}

		return orderTradeInfo;
		}

	public static CheckResult parseFareInfo( JSONObject jsonObject, String apiname )
		{
		// Reads a fare check: an optional verification-code image URL and an optional "fares"
		// array of form fields (label, name, type), each becoming a FormFieldInfo.
		CheckResult fareResult = null;
		JSONObject response_object;
		try
			{
			fareResult = new CheckResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					// Success is recorded through markSuccess and no code is assigned, so code
					// keeps CheckResult's default on this path. Callers should test the success
					// state, not code == 0.
					fareResult.markSuccess( );
					if ( response_object.has( "check_code_url" ) )
						{
						fareResult.setCheckCodeUrl( response_object.getString( "check_code_url" ) );
						}
					if ( response_object.has( "fares" ) )
						{
						ArrayList<FormFieldInfo> messageTagXmlList = new ArrayList<FormFieldInfo>( );
						JSONArray fares = response_object.getJSONArray( "fares" );
						for ( int i = 0; i < fares.length( ); i++ )
							{
							FormFieldInfo messageTagXml = new FormFieldInfo( );
							// Each fare entry is fetched from the array again for every key. Every
							// field is optional, so an empty object {} still adds a blank
							// FormFieldInfo to the list.
							if ( fares.getJSONObject( i ).has( "label" ) )
								{
								messageTagXml.setLabel( fares.getJSONObject( i ).getString( "label" ) );
								}
							if ( fares.getJSONObject( i ).has( "name" ) )
								{
								messageTagXml.setName( fares.getJSONObject( i ).getString( "name" ) );
								}
							if ( fares.getJSONObject( i ).has( "type" ) )
								{
								messageTagXml.setType( fares.getJSONObject( i ).getString( "type" ) );
								}
							messageTagXmlList.add( messageTagXml );
							}
						fareResult.setForms( messageTagXmlList );
						}
					}
				else
					{
					fareResult.code = response_object.getInt( "result_code" );
					fareResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				fareResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			fareResult = null;
			}
		return fareResult;
		}

	// 解析列车详情
	public static ScheduleListResult parseTrainSchedules( JSONObject jsonObject, String apiname )
		{
		// Turns a successful envelope's "schedules" array into TrainInfo objects, keeping only
		// trains that can be booked and have at least one seat class on sale. For each kept train
		// it copies timing, stations and codes, reformats the departure and arrival times through
		// DateUtils, and builds one TicketOrder per seat class that passes the stock and price
		// checks.
		ScheduleListResult listResult = null;
		JSONObject response_object;
		try
			{
			listResult = new ScheduleListResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					listResult.setSuccess( true );
					if ( response_object.has( "schedules" ) )
						{
						ArrayList<TrainInfo> trainInfos = new ArrayList<TrainInfo>( );
						JSONArray array = response_object.getJSONArray( "schedules" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							TrainInfo trainInfo = new TrainInfo( );
							JSONObject object = array.getJSONObject( i );
							// 是否可以预定
							if ( object.has( "can_be_reserve" ) )
								{
								if ( object.getBoolean( "can_be_reserve" ) )
									{
									trainInfo.setCanBeReserve( true );
									}
								else
									{
									trainInfo.setCanBeReserve( false );
									}
								}
							// A schedule without "can_be_reserve" relies on TrainInfo's default
							// flag. Non-reservable trains are skipped entirely and are never added
							// to the list.
							if ( trainInfo.isCanBeReserve( ) )
								{// 可购票
								if ( object.has( "cost_hour" ) )
									{
									trainInfo.setCostHour( object.getString( "cost_hour" ) );
									}
								if ( object.has( "cost_minute" ) )
									{
									trainInfo.setCostMinute( object.getString( "cost_minute" ) );
									}
								if ( object.has( "distance" ) )
									{
									trainInfo.setDistance( object.getString( "distance" ) );
									}
								if ( object.has( "departure" ) )
									{
									trainInfo.setDeparture( object.getString( "departure" ) );
									}
								if ( object.has( "departure_time" ) )
									{
									String departureTime = object.getString( "departure_time" );

									try
										{
										// The time is parsed and re-formatted through DateUtils,
										// so the displayed text follows DateUtils.format rather
										// than the gateway's format.
										Date date = DateUtils.parse( departureTime );

										String time = DateUtils.format( date );
										trainInfo.setDepartureTime( time );
										}
									catch ( ParseException e )
										{
										e.printStackTrace( );
										// A time that fails to parse is shown as "错误" instead of
										// failing the whole list. Only the ParseException is
										// handled here; a JSONException still ends the outer
										// parse.
										trainInfo.setDepartureTime( "错误" );
										}

									}
								if ( object.has( "arrival" ) )
									{
									trainInfo.setArrival( object.getString( "arrival" ) );
									}

								if ( object.has( "arrival_time" ) )
									{

									String arrivalTime = object.getString( "arrival_time" );
									try
										{
										Date date = DateUtils.parse( arrivalTime );

										String time = DateUtils.format( date );
										trainInfo.setArrivalTime( time );
										}
									catch ( ParseException e )
										{
										e.printStackTrace( );
										trainInfo.setArrivalTime( "错误" );
										}

									}
								if ( object.has( "train_code" ) )
									{
									trainInfo.setTrainCode( object.getString( "train_code" ) );
									}
								if ( object.has( "train_type" ) )
									{
									trainInfo.setTrainType( object.getString( "train_type" ) );
									}
								if ( object.has( "train_code" ) )
									{
									trainInfo.setTrainCode( object.getString( "train_code" ) );
									}
								if ( object.has( "safe_code" ) )
									{
									trainInfo.setSafeCode( object.getString( "safe_code" ) );
									}

								// A seat class is offered only when its count is none of "0", "*"
								// or "-" and its price is not "0". For example yz_count "12" with
								// yz_price "45.5" adds 硬座 at 45.5 with 12 tickets, while yz_count
								// "*" or yz_price "0" adds nothing. Classes are appended in a
								// fixed order: 高卧, 硬座, 软卧, 一等座, 二等座, 无座, 硬卧.
								ArrayList<TicketOrder> ticketOrders = new ArrayList<TicketOrder>( );
								if ( object.has( "gw_count" ) && object.has( "gw_x_price" ) )// 高级软卧
									{
									String gw_count = object.getString( "gw_count" );
									String gw_x_price = object.getString( "gw_x_price" );
									if ( !gw_count.equals( "0" ) && !gw_count.equals( "*" ) && !gw_count.equals( "-" ) )
										{
										if ( !gw_x_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "高卧" );// 座位名称
											ticketOrder.setPrice( object.getString( "gw_x_price" ) );
											ticketOrder.setTickets( object.getString( "gw_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								if ( object.has( "yz_count" ) && object.has( "yz_price" ) )// 硬座
									{
									String yz_count = object.getString( "yz_count" );
									String yz_price = object.getString( "yz_price" );
									if ( !yz_count.equals( "0" ) && !yz_count.equals( "*" ) && !yz_count.equals( "-" ) )
										{
										if ( !yz_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "硬座" );// 座位名称
											ticketOrder.setPrice( object.getString( "yz_price" ) );
											ticketOrder.setTickets( object.getString( "yz_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								// The soft-sleeper stock is read from "rw_s_count" while its price
								// comes from "rw_x_price", so both keys must be present for the
								// class to appear.
								if ( object.has( "rw_s_count" ) && object.has( "rw_x_price" ) )// 软卧
									{
									String rw_s_count = object.getString( "rw_s_count" );
									String rw_x_count = object.getString( "rw_x_price" );
									if ( !rw_s_count.equals( "0" ) && !rw_s_count.equals( "*" ) && !rw_s_count.equals( "-" ) )
										{
										if ( !rw_x_count.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "软卧" );// 座位名称
											ticketOrder.setPrice( object.getString( "rw_x_price" ) );
											ticketOrder.setTickets( object.getString( "rw_s_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								if ( object.has( "rz_1_count" ) && object.has( "rz_1_price" ) )// 一等座
									{
									String rz_1_count = object.getString( "rz_1_count" );
									String rz_1_price = object.getString( "rz_1_price" );
									if ( !rz_1_count.equals( "0" ) && !rz_1_count.equals( "*" ) && !rz_1_count.equals( "-" ) )
										{
										if ( !rz_1_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "一等座" );// 座位名称
											ticketOrder.setPrice( object.getString( "rz_1_price" ) );
											ticketOrder.setTickets( object.getString( "rz_1_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								if ( object.has( "rz_2_count" ) && object.has( "rz_2_price" ) )// 二等座
									{
									String rz_2_count = object.getString( "rz_2_count" );
									String rz_2_price = object.getString( "rz_2_price" );
									if ( !rz_2_count.equals( "0" ) && !rz_2_count.equals( "*" ) && !rz_2_count.equals( "-" ) )
										{
										if ( !rz_2_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "二等座" );// 座位名称
											ticketOrder.setPrice( object.getString( "rz_2_price" ) );
											ticketOrder.setTickets( object.getString( "rz_2_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								// The no-seat count key is spelled "wz_Count" with a capital C,
								// unlike every other count key. A reply using "wz_count" would
								// never produce the 无座 entry.
								if ( object.has( "wz_Count" ) && object.has( "wz_price" ) )// 无座
									{
									String wz_count = object.getString( "wz_Count" );
									String wz_price = object.getString( "wz_price" );
									if ( !wz_count.equals( "0" ) && !wz_count.equals( "*" ) && !wz_count.equals( "-" ) )
										{
										if ( !wz_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "无座" );// 座位名称
											ticketOrder.setPrice( object.getString( "wz_price" ) );
											ticketOrder.setTickets( object.getString( "wz_Count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}
								if ( object.has( "yw_count" ) && object.has( "yw_x_price" ) )// 硬卧
									{
									String yw_count = object.getString( "yw_count" );
									String yw_x_price = object.getString( "yw_x_price" );
									if ( !yw_count.equals( "0" ) && !yw_count.equals( "*" ) && !yw_count.equals( "-" ) )
										{
										if ( !yw_x_price.equals( "0" ) )
											{
											TicketOrder ticketOrder = new TicketOrder( );
											ticketOrder.setName( "硬卧" );// 座位名称
											ticketOrder.setPrice( object.getString( "yw_x_price" ) );
											ticketOrder.setTickets( object.getString( "yw_count" ) );
											ticketOrders.add( ticketOrder );
											}
										}
									}

								trainInfo.setInfos( ticketOrders );

								// A reservable train whose every seat class was filtered out is
								// dropped, so the list holds only trains with something to buy.
								if ( trainInfo.getInfos( ).size( ) > 0 )
									{
									trainInfos.add( trainInfo );
									}
								}

							}
						// On success the schedule list is set only when "schedules" exists, and no
						// code is assigned. Callers should read the success flag, not code.
						listResult.setSchedulesList( trainInfos );
						}

					}
				else
					{
					listResult.code = response_object.getInt( "result_code" );
					listResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				listResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			listResult = null;
			}
		return listResult;
		}

	// 获取缴费结果
	public static BillResponse parseChargeBill( JSONObject jsonObject, String apiname )
		{
		// Reads the optional "charge_bill" object of a successful envelope into a BillInfo: the
		// biller's name, business type and region, plus a "bills" array of BillItem entries. Every
		// key is optional, so missing parts simply stay unset.
		BillResponse accountResult = null;
		JSONObject response_object;
		try
			{
			accountResult = new BillResponse( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					accountResult.setSuccess( true );
					if ( response_object.has( "charge_bill" ) )
						{

						BillInfo info = new BillInfo( );
						JSONObject charge_object = response_object.getJSONObject( "charge_bill" );
						if ( charge_object.has( "charge_inst_name" ) )
							{
							info.setChargeInstName( charge_object.getString( "charge_inst_name" ) );
							}
						if ( charge_object.has( "biz_type" ) )
							{
							info.setBizType( charge_object.getString( "biz_type" ) );
							}
						if ( charge_object.has( "city" ) )
							{
							info.setCity( charge_object.getString( "city" ) );
							}
						if ( charge_object.has( "province" ) )
							{
							info.setProvince( charge_object.getString( "province" ) );
							}
						if ( charge_object.has( "bills" ) )
							{
							JSONArray array = charge_object.getJSONArray( "bills" );
							ArrayList<BillItem> billList = new ArrayList<BillItem>( );
							for ( int i = 0; i < array.length( ); i++ )
								{
								BillItem item = new BillItem( );
								// Each bill's money is a nested object holding a display "amount"
								// and a "cent" value, both kept as strings exactly as received.
								if ( array.getJSONObject( i ).has( "amount" ) )
									{
									JSONObject amountJsonObject = array.getJSONObject( i ).getJSONObject( "amount" );
									if ( amountJsonObject.has( "amount" ) )
										{
										item.setAmount( amountJsonObject.getString( "amount" ) );
										}
									if ( amountJsonObject.has( "cent" ) )
										{
										item.setCent( amountJsonObject.getString( "cent" ) );
										}
									}
								if ( array.getJSONObject( i ).has( "bill_key" ) )
									{
									item.setBillKey( array.getJSONObject( i ).getString( "bill_key" ) );
									}
								if ( array.getJSONObject( i ).has( "bill_user_name" ) )
									{
									item.setBillUserName( array.getJSONObject( i ).getString( "bill_user_name" ) );
									}
								if ( array.getJSONObject( i ).has( "bill_date" ) )
									{
									item.setBillDate( array.getJSONObject( i ).getString( "bill_date" ) );
									}
								billList.add( item );
								}
							info.setBill( billList );

							}
						accountResult.setInfo( info );
						}
					}
				else
					{
					accountResult.code = response_object.getInt( "result_code" );
					accountResult.msg = response_object.getString( "result_code_msg" );
					}

				}
			else
				{
				accountResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			accountResult = null;
			}

		return accountResult;

		}

	// 解析TradeNo
	public static OrderStatus parseTradeNoOnly( JSONObject jsonObject, String apiname )
		{
		// Reads an optional "trade_no" from a successful envelope. The success path sets no code,
		// and the failure path sets no success flag. Callers must therefore check success on
		// success and code on failure.
		OrderStatus status = null;
		JSONObject responseObj;
		try
			{
			status = new OrderStatus( );
			responseObj = getResponseBody( jsonObject, apiname );
			if ( responseObj != null )
				{
				if ( responseObj.getBoolean( "success" ) )
					{
					status.setSuccess( true );
					if ( responseObj.has( "trade_no" ) )
						{
						status.setTradeNo( responseObj.getString( "trade_no" ) );
						}
					}
				else
					{
					status.code = responseObj.getInt( "result_code" );
					status.msg = responseObj.getString( "result_code_msg" );
					}
				}
			else
				{
				status.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			status = null;
			}

		return status;
		}

	// 获取更新包信息
	public static AppUpdate parseUpgradeInfo( JSONObject jsonObject, String apiname )
		{
		// Reads upgrade details: the download URL, the latest version, whether this is the final
		// version, whether the update is forced, and memo text. Every key is optional.
		AppUpdate update = null;
		JSONObject response_object;
		try
			{
			update = new AppUpdate( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					update.setSuccess( true );
					if ( response_object.has( "download_url" ) )
						{
						update.setDownloadUrl( response_object.getString( "download_url" ) );
						}
					if ( response_object.has( "final_version" ) )
						{
						update.setFinalVersion( response_object.getString( "final_version" ) );
						}
					if ( response_object.has( "is_final_version" ) )
						{
						update.setFinalVersionFlag( response_object.getBoolean( "is_final_version" ) );
						}
					if ( response_object.has( "is_enforce_update" ) )
						{
						update.setEnforceUpdate( response_object.getBoolean( "is_enforce_update" ) );
						}
					if ( response_object.has( "memo" ) )
						{
						// The "memo" text is stored through setMomo, so it is read back under that
						// name.
						update.setMomo( response_object.getString( "memo" ) );
						}
					}
				else
					{
					update.code = response_object.getInt( "result_code" );
					update.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				update.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			update = null;
			}
		return update;
		}

	// 获取城市列表
	public static CityListInfo parseCityEntries( JSONObject jsonObject, String apiname )
		{
		// Converts the "citys" array of a successful envelope into CityInfo code and name pairs.
		// It shares CityListInfo with parseCityList but builds typed entries instead of raw ones.
		CityListInfo listInfo = null;
		JSONObject response_object;
		try
			{
			listInfo = new CityListInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					listInfo.setSuccess( true );
					ArrayList<CityInfo> infos = new ArrayList<CityInfo>( );
					// The list is attached before it is filled, so a success without "citys" still
					// yields an empty list, not null.
					listInfo.setCitys( infos );
					if ( response_object.has( "citys" ) )
						{
						JSONArray array = response_object.getJSONArray( "citys" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							JSONObject object = array.getJSONObject( i );
							CityInfo info = new CityInfo( );
							// "city_code" and "city_name" are required in every entry. One
							// incomplete entry makes the whole result null.
							info.setCode( object.getString( "city_code" ) );
							info.setCity( object.getString( "city_name" ) );
							infos.add( info );
							}
						}
					}
				else
					{
					listInfo.code = response_object.getInt( "result_code" );
					listInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				listInfo.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			listInfo = null;
			}
		return listInfo;
		}

	// 获取分支机构列表
	public static BranchPage parseBranchPage( JSONObject jsonObject, String apiname )
		{
		// Reads one page of branches: paging numbers from "paginator" and a "branchs" array of
		// ContactInfo records (address, code, name, telephone), each field optional.
		BranchPage branchPage = null;
		JSONObject response_object;
		try
			{
			branchPage = new BranchPage( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					branchPage.setSuccess( true );
					if ( response_object.has( "paginator" ) )
						{
						JSONObject paginator = response_object.getJSONObject( "paginator" );
						// Once "paginator" exists, "items", "page_size" and "page" are all
						// required. Missing any one of them discards the branch list too, because
						// the whole result becomes null.
						branchPage.setItems( paginator.getInt( "items" ) );
						branchPage.setPageSize( paginator.getInt( "page_size" ) );
						branchPage.setPage( paginator.getInt( "page" ) );
						}
					if ( response_object.has( "branchs" ) )
						{
						JSONArray array = response_object.getJSONArray( "branchs" );
						ArrayList<ContactInfo> infos = new ArrayList<ContactInfo>( );
						for ( int i = 0; i < array.length( ); i++ )
							{
							ContactInfo info = new ContactInfo( );
							if ( array.getJSONObject( i ).has( "address" ) )
								{
								info.setAddress( array.getJSONObject( i ).getString( "address" ) );
								}
							if ( array.getJSONObject( i ).has( "code" ) )
								{
								info.setCode( array.getJSONObject( i ).getString( "code" ) );
								}
							if ( array.getJSONObject( i ).has( "name" ) )
								{
								info.setName( array.getJSONObject( i ).getString( "name" ) );
								}
							if ( array.getJSONObject( i ).has( "tel" ) )
								{
								info.setTel( array.getJSONObject( i ).getString( "tel" ) );
								}
							infos.add( info );
							}
						branchPage.setBranchs( infos );
						}
					}
				else
					{
					branchPage.code = response_object.getInt( "result_code" );
					branchPage.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				branchPage.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			branchPage = null;
			}
		return branchPage;
		}

	// 获取手续费
	public static AmountResult parseFeeResult( JSONObject jsonObject, String apiname )
		{
		// Reads a fee quote: an optional "add" flag, an optional "fee" object with amount and cent
		// strings, and optional code and message on both paths.
		AmountResult feeResult = null;
		JSONObject response_object;
		try
			{
			feeResult = new AmountResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					feeResult.setSuccess( true );
					if ( response_object.has( "add" ) )
						{
						// The "add" flag is copied as-is. How it combines the fee with the
						// principal amount is left to the caller.
						feeResult.setAdd( response_object.getBoolean( "add" ) );
						}
					if ( response_object.has( "fee" ) )
						{
						JSONObject object = response_object.getJSONObject( "fee" );
						if ( object.has( "amount" ) )
							{
							feeResult.setAmount( object.getString( "amount" ) );
							}
						if ( object.has( "cent" ) )
							{
							feeResult.setCent( object.getString( "cent" ) );
							}
						}
					if ( response_object.has( "result_code" ) )
						{
						feeResult.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						feeResult.msg = response_object.getString( "result_code_msg" );
						}
					}
				else
					{
					feeResult.setSuccess( false );
					if ( response_object.has( "result_code" ) )
						{
						feeResult.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						feeResult.msg = response_object.getString( "result_code_msg" );
						}
					}
				}
			else
				{
				feeResult.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			feeResult = null;
			}

		return feeResult;
		}

	// 查询姓名
	public static NameResult parseNameResult( JSONObject jsonObject, String apiname )
		{
		// Reads an optional "name" field from a successful envelope, with optional code and
		// message on both paths. Only "success" is required.
		NameResult nameResult = null;
		JSONObject response_object;
		try
			{
			nameResult = new NameResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					nameResult.setSuccess( true );
					if ( response_object.has( "name" ) )
						{
						nameResult.setName( response_object.getString( "name" ) );
						}
					if ( response_object.has( "result_code" ) )
						{
						nameResult.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						nameResult.msg = response_object.getString( "result_code_msg" );
						}
					}
				else
					{
					nameResult.setSuccess( false );
					if ( response_object.has( "result_code" ) )
						{
						nameResult.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						nameResult.msg = response_object.getString( "result_code_msg" );
						}
					}
				}
			else
				{
				nameResult.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			nameResult = null;
			}

		return nameResult;
		}

	// 获取订单号
	public static OrderTradeInfo parseOrderNoResult( JSONObject jsonObject, String apiname )
		{
		// Reads an optional camelCase "orderNo" into the trade number field, alongside optional
		// code and message.
		OrderTradeInfo orderTradeInfo = null;
		JSONObject response_object;
		try
			{
			orderTradeInfo = new OrderTradeInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					orderTradeInfo.setSuccess( true );
					if ( response_object.has( "orderNo" ) )
						{
						// OrderTradeInfo has no separate order-number field here, so the order
						// number lives in the trade number slot for callers of this parser.
						orderTradeInfo.setTradeNo( response_object.getString( "orderNo" ) );
						}
					if ( response_object.has( "result_code" ) )
						{
						orderTradeInfo.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						orderTradeInfo.msg = response_object.getString( "result_code_msg" );
						}
					}
				else
					{
					orderTradeInfo.setSuccess( false );
					if ( response_object.has( "result_code" ) )
						{
						orderTradeInfo.code = response_object.getInt( "result_code" );
						}
					if ( response_object.has( "result_code_msg" ) )
						{
						orderTradeInfo.msg = response_object.getString( "result_code_msg" );
						}
					}
				}
			else
				{
				orderTradeInfo.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			orderTradeInfo = null;
			}
		return orderTradeInfo;
		}

	public static TradeResult parseRefundTradeNo( JSONObject jsonObject, String apiname )
		{
		// Same shape as parseTradeNoResult but returning TradeResult: code is forced to 0 and
		// "trade_no" is required on success, while code and message are required on failure.
		TradeResult result = null;
		JSONObject response_object;
		try
			{
			result = new TradeResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					result.code = 0;
					result.setSuccess( true );
					result.setTradeNo( response_object.getString( "trade_no" ) );
					}
				else
					{
					result.setSuccess( false );
					result.code = response_object.getInt( "result_code" );
					result.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				result.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			result = null;
			}
		return result;
		}

	// 解析订单详情
	public static OrderStatus parseOrderDetail( JSONObject jsonObject, String apiname )
		{
		// Reads the full order from a successful envelope: code, message, and an "order" object
		// holding business code, external order number, trade number, status and amount.
		OrderStatus orderTradeInfo = null;
		JSONObject response_object;
		try
			{
			orderTradeInfo = new OrderStatus( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					orderTradeInfo.setSuccess( true );
					orderTradeInfo.code = response_object.getInt( "result_code" );
					orderTradeInfo.msg = response_object.getString( "result_code_msg" );
					// Nothing in this success branch is guarded: "result_code", "result_code_msg",
					// "order", every order field and the nested amount must all exist, or the
					// result is null.
					JSONObject orderObj = response_object.getJSONObject( "order" );
					orderTradeInfo.setBizCode( orderObj.getString( "biz_code" ) );
					orderTradeInfo.setExtOrderNo( orderObj.getString( "ext_order_no" ) );
					orderTradeInfo.setTradeNo( orderObj.getString( "trade_no" ) );
					// The status arrives as a string and is parsed to an int. For example "3"
					// becomes 3, while a non-numeric value throws NumberFormatException, which is
					// outside this catch.
					orderTradeInfo.setStatus( Integer.parseInt( orderObj.getString( "status" ) ) );
					orderTradeInfo.setStatusMsg( orderObj.getString( "status_msg" ) );
					JSONObject amountObj = orderObj.getJSONObject( "amount" );
					orderTradeInfo.setAmount( amountObj.getString( "amount" ) );
					orderTradeInfo.setCent( amountObj.getString( "cent" ) );
					}
				else
					{
					orderTradeInfo.setSuccess( false );
					orderTradeInfo.code = response_object.getInt( "result_code" );
					orderTradeInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				orderTradeInfo.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			orderTradeInfo = null;
			}

		return orderTradeInfo;
		}

	public static SuccessResult parseOptionalMsgResult( JSONObject jsonObject, String apiname )
		{
		// Like parseSimpleResult, except the success message is optional. A successful reply needs
		// only "result_code", while failure still needs both code and message.
		SuccessResult successResult = null;
		JSONObject response_object;
		try
			{
			successResult = new SuccessResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					successResult.setSuccess( true );
					successResult.code = response_object.getInt( "result_code" );
					if ( response_object.has( "result_code_msg" ) )
						{
						successResult.msg = response_object.getString( "result_code_msg" );
						}
					}
				else
					{
					successResult.setSuccess( false );
					successResult.code = response_object.getInt( "result_code" );
					successResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				successResult.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			successResult = null;
			}
		return successResult;
		}

	// 获取钱包余额
	public static AmountInfo parseBalance( JSONObject jsonObject, String apiname )
		{
		// Reads the required "balance" object of a successful envelope into an AmountInfo holding
		// a float amount and an int cent value.
		AmountInfo amountInfo = null;
		JSONObject response_object, balanceJsonObject;
		try
			{
			amountInfo = new AmountInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					amountInfo.setSuccess( true );
					balanceJsonObject = response_object.getJSONObject( "balance" );
					// Both values arrive as strings. For example "12.34" becomes the float 12.34,
					// and cent "1234" becomes the int 1234. A non-numeric string throws
					// NumberFormatException, which is not a JSONException.
					amountInfo.setAmount( Float.valueOf( balanceJsonObject.getString( "amount" ) ) );
					amountInfo.setCent( Integer.parseInt( balanceJsonObject.getString( "cent" ) ) );
					}
				else
					{
					amountInfo.setSuccess( false );
					amountInfo.code = response_object.getInt( "result_code" );
					amountInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				amountInfo.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			amountInfo = null;
			}
		return amountInfo;
		}

	// 获取订单列表
	public static PagedListResult parseOrderPage( JSONObject jsonObject, String apiname )
		{
		// Reads one page of payment orders: optional paging numbers and an "orders" array where
		// each entry becomes a PaymentOrder. Code is set to 0 on success; no success flag is set.
		PagedListResult page = null;
		JSONObject response_object;
		try
			{
			page = new PagedListResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{

				if ( response_object.getBoolean( "success" ) )
					{
					page.code = 0;
					if ( response_object.has( "paginator" ) )
						{
						JSONObject paginator = response_object.getJSONObject( "paginator" );
						page.setItems( paginator.getInt( "items" ) );
						page.setPageSize( paginator.getInt( "page_size" ) );
						page.setPage( paginator.getInt( "page" ) );
						}

					if ( response_object.has( "orders" ) )
						{
						ArrayList<PaymentOrder> list = new ArrayList<PaymentOrder>( );
						JSONArray array = response_object.getJSONArray( "orders" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							PaymentOrder paymentOrder = new PaymentOrder( );
							if ( array.getJSONObject( i ).has( "amount" ) )
								{
								JSONObject amount_jsonObject = array.getJSONObject( i ).getJSONObject( "amount" );
								paymentOrder.setAmount( amount_jsonObject.getString( "amount" ) );
								paymentOrder.setCent( amount_jsonObject.getString( "cent" ) );
								}

							// Business code, business name, external order number, trade number,
							// creation time, status message, status value and summary are required
							// in every order. A single order missing one of them makes the whole
							// page null.
							paymentOrder.setBizCode( array.getJSONObject( i ).getString( "biz_code" ) );
							paymentOrder.setBizName( array.getJSONObject( i ).getString( "biz_name" ) );
							paymentOrder.setExtOrderNo( array.getJSONObject( i ).getString( "ext_order_no" ) );
							paymentOrder.setTradeNo( array.getJSONObject( i ).getString( "trade_no" ) );
							paymentOrder.setGmtCreate( array.getJSONObject( i ).getString( "gmt_create" ) );
							paymentOrder.setStatusMsg( array.getJSONObject( i ).getString( "status_msg" ) );
							paymentOrder.setStatusValue( array.getJSONObject( i ).getString( "status_value" ) );
							paymentOrder.setSummary( array.getJSONObject( i ).getString( "summary" ) );
							if ( array.getJSONObject( i ).has( "memo" ) )
								{
								paymentOrder.setMemo( array.getJSONObject( i ).getString( "memo" ) );
								}
							if ( array.getJSONObject( i ).has( "pay_channel" ) )
								{
								paymentOrder.setPayChannel( array.getJSONObject( i ).getString( "pay_channel" ) );
								}
							if ( array.getJSONObject( i ).has( "profit" ) )
								{
								JSONObject obj = array.getJSONObject( i ).getJSONObject( "profit" );
								// The order's fee is taken from the nested profit object's
								// "profit_amount", so the fee stays unset for orders without
								// "profit".
								paymentOrder.setFee( obj.getString( "profit_amount" ) );
								}
							list.add( paymentOrder );
							}
						page.setList( list );

						}
					}
				else
					{
					page.code = response_object.getInt( "result_code" );
					page.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				page.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			page = null;
			}

		return page;
		}

	// 获取账务流水列表
	public static PagedListResponse parseAccountReportPage( JSONObject jsonObject, String apiname )
		{
		// Reads one page of account ledger records: optional paging numbers and an
		// "accountreports" array where each entry becomes a TradeRecord. Every record key is
		// optional, so partial records are still kept.
		PagedListResponse page = null;
		JSONObject response_object;
		try
			{
			page = new PagedListResponse( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{

				if ( response_object.getBoolean( "success" ) )
					{
					page.code = 0;
					if ( response_object.has( "paginator" ) )
						{
						JSONObject paginator = response_object.getJSONObject( "paginator" );
						page.setItems( paginator.getInt( "items" ) );
						page.setPageSize( paginator.getInt( "page_size" ) );
						page.setPage( paginator.getInt( "page" ) );
						}

					if ( response_object.has( "accountreports" ) )
						{
						ArrayList<TradeRecord> list = new ArrayList<TradeRecord>( );
						JSONArray array = response_object.getJSONArray( "accountreports" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							TradeRecord tradeRecord = new TradeRecord( );
							if ( array.getJSONObject( i ).has( "amount" ) )
								{
								JSONObject amount_jsonObject = array.getJSONObject( i ).getJSONObject( "amount" );
								tradeRecord.setAmount( amount_jsonObject.getString( "amount" ) );
								tradeRecord.setCent( amount_jsonObject.getString( "cent" ) );
								}

							if ( array.getJSONObject( i ).has( "account" ) )
								{
								tradeRecord.setAccount( array.getJSONObject( i ).getString( "account" ) );
								}
							if ( array.getJSONObject( i ).has( "trade_no" ) )
								{
								tradeRecord.setTradeNo( array.getJSONObject( i ).getString( "trade_no" ) );
								}
							if ( array.getJSONObject( i ).has( "gmt_create" ) )
								{
								tradeRecord.setGmtCreate( array.getJSONObject( i ).getString( "gmt_create" ) );
								}
							if ( array.getJSONObject( i ).has( "trade_type_msg" ) )
								{
								tradeRecord.setTradeTypeMsg( array.getJSONObject( i ).getString( "trade_type_msg" ) );
								}
							if ( array.getJSONObject( i ).has( "trade_type" ) )
								{
								// "trade_type" is read as an integer, while the readable label
								// comes separately from "trade_type_msg".
								tradeRecord.setTradeType( array.getJSONObject( i ).getInt( "trade_type" ) );
								}

							if ( array.getJSONObject( i ).has( "summary" ) )
								{
								tradeRecord.setSummary( array.getJSONObject( i ).getString( "summary" ) );
								}

							list.add( tradeRecord );
							}
						page.setList( list );

						}
					}
				else
					{
					page.code = response_object.getInt( "result_code" );
					page.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				page.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			page = null;
			}

		return page;
		}

	// 只需要关注返回码
	public static SuccessResult2 parseCodeOnlyResult( JSONObject jsonObject, String apiname )
		{
		// Keeps only the outcome: the required code on both paths, plus the message on failure. A
		// successful reply's message is never read, so SuccessResult2 carries no text on success.
		SuccessResult2 successResult = null;
		JSONObject response_object;
		try
			{
			successResult = new SuccessResult2( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					successResult.setSuccess( true );
					successResult.code = response_object.getInt( "result_code" );

					}
				else
					{
					successResult.setSuccess( false );
					successResult.code = response_object.getInt( "result_code" );
					successResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				successResult.code = -1;
				}

			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			successResult = null;
			}
		return successResult;
		}

	// 获取省列表
	public static ProvinceListResult parseProvinceList( JSONObject jsonObject, String apiname )
		{
		// Copies the "provinces" array element by element into a list of plain Objects, with code
		// set to 0. The list is always set on success, empty when the key is absent.
		ProvinceListResult provinceListResult = null;
		JSONObject response_object;
		try
			{
			provinceListResult = new ProvinceListResult( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					provinceListResult.code = 0;
					ArrayList<Object> provinces = new ArrayList<Object>( );
					if ( response_object.has( "provinces" ) )
						{
						JSONArray array = response_object.getJSONArray( "provinces" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							// Elements are stored as the JSON library returns them, so strings
							// stay strings and nested objects stay JSONObject instances. Callers
							// must cast to the form the gateway sends.
							provinces.add( array.get( i ) );
							}
						}
					provinceListResult.setProvinces( provinces );
					}
				else
					{
					provinceListResult.code = response_object.getInt( "result_code" );
					provinceListResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				provinceListResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			provinceListResult = null;
			}
		return provinceListResult;
		}

	// 获取城市列表
	public static CityListInfo parseCityList( JSONObject jsonObject, String apiname )
		{
		// Like parseProvinceList but for "citys": raw elements go into a CityListInfo, untyped,
		// unlike the CityInfo entries built by parseCityEntries.
		CityListInfo cityListResult = null;
		JSONObject response_object;
		try
			{
			cityListResult = new CityListInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					cityListResult.code = 0;
					ArrayList<Object> citys = new ArrayList<Object>( );
					if ( response_object.has( "citys" ) )
						{
						JSONArray array = response_object.getJSONArray( "citys" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							citys.add( array.get( i ) );
							}
						}
					cityListResult.setCitys( citys );
					}
				else
					{
					cityListResult.code = response_object.getInt( "result_code" );
					cityListResult.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				cityListResult.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			cityListResult = null;
			}
		return cityListResult;
		}

	// 获取公司列表
	public static CompanyListInfo parseCompanyList( JSONObject jsonObject, String apiname )
		{
		// Splits each "companys" entry into a display name and a code, kept in two parallel lists
		// in the same order, so index i of one list matches index i of the other.
		CompanyListInfo companyListInfo = null;
		JSONObject response_object;
		try
			{
			companyListInfo = new CompanyListInfo( );
			response_object = getResponseBody( jsonObject, apiname );
			if ( response_object != null )
				{
				if ( response_object.getBoolean( "success" ) )
					{
					companyListInfo.code = 0;
					ArrayList<String> companys = new ArrayList<String>( );
					ArrayList<String> companyCodes = new ArrayList<String>( );
					if ( response_object.has( "companys" ) )
						{
						JSONArray array = response_object.getJSONArray( "companys" );
						for ( int i = 0; i < array.length( ); i++ )
							{
							// Each entry's text is split on "=". For example "A1=North" gives code
							// "A1" and name "North", and "A1=North=East" keeps only "North". An
							// entry with no "=" has no second part, so temp[1] throws
							// ArrayIndexOutOfBoundsException, which this JSONException catch does
							// not handle.
							String[] temp = array.get( i ).toString( ).split( "=" );
							companys.add( temp[1] );
							companyCodes.add( temp[0] );

							}
						}
					companyListInfo.setCompanys( companys );
					companyListInfo.setCompanysCodes( companyCodes );
					}
				else
					{
					companyListInfo.code = response_object.getInt( "result_code" );
					companyListInfo.msg = response_object.getString( "result_code_msg" );
					}
				}
			else
				{
				companyListInfo.code = -1;
				}
			}
		catch ( JSONException e )
			{
			e.printStackTrace( );
			companyListInfo = null;
			}
		return companyListInfo;
		}
	}
