/*
 * Turns each gateway call into a signed, form-encoded request and decodes the JSON reply. Each
 * public method starts from newCommonParams. That method fills in the version, method name,
 * timestamp, format, key, sign method and access token, plus the terminal id and MAC for every
 * method except login, registration, activation and logout. Values come from the AppEnv singleton
 * session or its defaults. The method then adds its own fields, sometimes packing lists or card
 * data into single-quoted JSON strings through escapeJson and buildCardJson. buildSignedQuery
 * sorts the keys, hashes them framed by appKey, stores that sign in AppEnv.merchantId and returns
 * the encoded query. HttpPoster posts that query to routerUrl, and PayResponseParser reads the
 * reply using the same method string. A few calls skip signing and reach fixed URLs with a GET or
 * a bare POST.
 */
package com.lanlador.framework.pay.gateway;

import android.content.Context;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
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
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.CheckResult;
import com.lanlador.framework.pay.model.CityListInfo;
import com.lanlador.framework.pay.model.CompanyListInfo;
import com.lanlador.framework.pay.model.EmptyResponse;
import com.lanlador.framework.pay.model.EncryptedCardData;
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
import com.lanlador.framework.util.DateUtils;
import com.lanlador.framework.util.HashUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every signed call follows one sequence: build the params, sign, post, then parse. A null from
 * HttpPoster makes the method return null. A body that is not JSON makes the JSONObject
 * constructor throw JSONException, which propagates to the caller. The method string passed to
 * newCommonParams is repeated verbatim to the parser, so the two must be changed together.
 */
public final class PayApiClient implements PayGateway {
    private Context context;

    public PayApiClient(Context context) {
        super();
        this.context = context;
    }

    /**
     * Sorts the parameter keys, computes the signature (secret + key/value pairs + secret, hashed and
     * upper-cased) and returns the url-encoded query string with the "sign" parameter appended.
     * The key equal to excludedKey is left out of both the signature and the query.
     */
    private StringBuffer buildSignedQuery(List keys, Map params, String excludedKey) {
        // The buffer is used twice: first it collects the string to hash, then it is replaced by a
        // fresh buffer that holds the query.
        StringBuffer buffer = new StringBuffer();
        try {
            // Every key of params is appended to the caller's list, so the list must be empty on
            // entry. Each caller here passes a new ArrayList; a pre-filled list would repeat keys
            // in both the signature and the query. Keys are cast to String, so a non-String key
            // throws ClassCastException, which the catch below absorbs.
            for (Object key : params.keySet()) {
                keys.add((String) key);
            }

            // Sorting once with ParamKeyComparator fixes a single key order that both loops reuse.
            // As a result, the string that is hashed and the query that is sent list the
            // parameters in exactly the same sequence.
            Collections.sort(keys, new ParamKeyComparator(this));
            // The signing string is appKey, then each key followed directly by its raw, unencoded
            // value with no separators, then appKey again. Example: params {method=m, v=1}, sorted
            // as method then v, give appKey + "methodmv1" + appKey.
            buffer.append(AppEnv.getInstance().appKey);
            for (Object item : keys) {
                String key = (String) item;
                if (!key.equals(excludedKey)) {
                    buffer.append(key);
                    buffer.append((String) params.get(key));
                }
            }

            buffer.append(AppEnv.getInstance().appKey);
            new StringBuilder("-1----").append(buffer.toString());
            // The hash is taken over the UTF-8 bytes of the framed string and upper-cased. It is
            // stored in the shared AppEnv merchantId field and read back from there when the sign
            // pair is appended at the end.
            AppEnv.getInstance().merchantId = HashUtil.hexDigest(buffer.toString().getBytes("UTF-8")).toUpperCase();
            new StringBuilder("-2----").append(AppEnv.getInstance().merchantId);
            // Starts a fresh buffer for the query; the signing string is not needed after the
            // hash.
            buffer = new StringBuffer();
            for (Object item : keys) {
                String key = (String) item;
                if (key.equals(excludedKey)) {
                    continue;
                }

                buffer.append(key);
                buffer.append("=");
                // Every value is URL-encoded with the one-argument URLEncoder.encode, which uses
                // the platform default charset. The named keys cast their value to String, so a
                // null value under one of them makes encode throw and ends in the catch below. All
                // other keys go through String.valueOf, so a null there is sent as the text
                // "null".
                if (key.equals("timestamp")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("ipos_json")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("order_detail_json")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("passengers")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("segments")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("pay_detail_json")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("bill_query_json")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("arrival_date")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("departure_date")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("gmt_start")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("gmt_end")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("safe_code")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("os_version")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("phone_type")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("app_version")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("reason")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else if (key.equals("remark")) {
                    buffer.append(URLEncoder.encode((String) params.get(key)));
                }
                else {
                    buffer.append(URLEncoder.encode(String.valueOf(params.get(key))));
                }

                // Each pair ends with "&", so the last pair joins straight onto the sign pair
                // without a dangling separator. Example: "method=m&v=1&sign=" followed by the
                // hash.
                buffer.append("&");
            }

            // The sign value is appended without URL-encoding, unlike the parameter values above.
            buffer.append("sign=" + AppEnv.getInstance().merchantId);
            new StringBuilder("-3----").append(buffer.toString());
            return buffer;
        }
        catch (Exception e) {
            // On any exception the stack trace is printed and the method returns the buffer in
            // whatever state it reached. That buffer has no sign pair, and callers post it anyway.
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Shared by the four linkea.trade.order.create builders. It writes the four common order
     * fields into the given map and returns that same map, so the call can wrap newCommonParams
     * directly.
     */
    private static Map putOrderFields(Map params, String amount, String bizCode, String extOrderNo, String summary) {
        params.put("amount", amount);
        params.put("biz_code", bizCode);
        params.put("ext_order_no", extOrderNo);
        params.put("summary", summary);
        return params;
    }

    /**
     * Puts a backslash before each backslash, single quote and double quote, so a value cannot
     * close the single-quoted strings of the hand-built JSON. String.valueOf turns null into
     * "null" and numbers into their text. For example, 12.5f becomes "12.5" and O'Hara becomes
     * O\'Hara. The builder is pre-sized to the input length, the smallest possible output.
     */
    private static String escapeJson(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * Builds the single-quoted card object sent as pay_detail_json or ipos_json. The eight base
     * fields are always present, each passed through escapeJson; getMaskedPan supplies the cardNo
     * value.
     */
    private static StringBuilder buildCardJson(EncryptedCardData cardData) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\'ksn\':\'");
        builder.append(escapeJson(cardData.getKsn()));
        builder.append("\',\'cardNo\':\'");
        builder.append(escapeJson(cardData.getMaskedPan()));
        builder.append("\',\'encPin\':\'");
        builder.append(escapeJson(cardData.getEncPin()));
        builder.append("\',\'encTrack2\':\'");
        builder.append(escapeJson(cardData.getEncTrack2()));
        builder.append("\',\'encTrack3\':\'");
        builder.append(escapeJson(cardData.getEncTrack3()));
        builder.append("\',\'track2Length\':\'");
        builder.append(escapeJson(cardData.getTrack2Length()));
        builder.append("\',\'track3Length\':\'");
        builder.append(escapeJson(cardData.getTrack3Length()));
        builder.append("\',\'encWorkingKey\':\'");
        builder.append(escapeJson(cardData.getEncWorkingKey()));
        // Each optional tag begins with the closing quote of the previous value, so absent tags
        // can be skipped without breaking the structure. Only non-null tags are written, under the
        // names expiryDate, icCardSeqNo and icData, in that order.
        if (cardData.getEmvTag14() != null) {
            builder.append("\',\'expiryDate\':\'");
            builder.append(escapeJson(cardData.getEmvTag14()));
        }

        if (cardData.getEmvTag23() != null) {
            builder.append("\',\'icCardSeqNo\':\'");
            builder.append(escapeJson(cardData.getEmvTag23()));
        }

        if (cardData.getEmvTag55() != null) {
            builder.append("\',\'icData\':\'");
            builder.append(escapeJson(cardData.getEmvTag55()));
        }

        // Closes the last open value and the object. With no EMV tags the result looks like
        // {'ksn':'K',...,'encWorkingKey':'W'}.
        return builder.append("\'}");
    }

    /**
     * Returns a new mutable HashMap on each call, so callers can add to or overwrite any entry. A
     * later put replaces an earlier one: queryResult replaces term_id and term_mac, and
     * buildSettleInfo replaces app_key.
     */
    private static Map newCommonParams(String method) {
        Map params = new HashMap();
        params.put("v", AppEnv.getInstance().apiVersion);
        params.put("method", method);
        // The timestamp is taken when the parameters are assembled. buildSignedQuery encodes it
        // explicitly, so any spaces or separators DateUtils produces survive the query.
        params.put("timestamp", DateUtils.format(new Date()));
        params.put("format", AppEnv.getInstance().format);
        // app_key carries the AppEnv terminalId, not the appKey that frames the signature in
        // buildSignedQuery.
        params.put("app_key", AppEnv.getInstance().terminalId);
        params.put("sign_method", AppEnv.getInstance().signMethod);
        // The session token is used only when it is non-null and non-empty; otherwise the
        // configured default token is sent. Either way, access_token is always present.
        if (AppEnv.getInstance().session.getToken() != null && AppEnv.getInstance().session.getToken().length() != 0) {
            params.put("access_token", AppEnv.getInstance().session.getToken());
        }
        else {
            params.put("access_token", AppEnv.getInstance().defaultAccessToken);
        }

        // Login, registration, activation and logout are sent without terminal fields
        if (!method.equals("linkea.user.oauth.login") && !method.equals("linkea.user.register")
                && !method.equals("linkea.user.activation") && !method.equals("linkea.user.oauth.logout")) {
            // term_id and term_mac each fall back to their own default independently. A session
            // with a term id but no MAC therefore sends the session id together with the default
            // MAC.
            if (AppEnv.getInstance().session.getTermId() != null && AppEnv.getInstance().session.getTermId().length() != 0) {
                params.put("term_id", AppEnv.getInstance().session.getTermId());
            }
            else {
                params.put("term_id", AppEnv.getInstance().defaultTermId);
            }

            if (AppEnv.getInstance().session.getTermMac() != null && AppEnv.getInstance().session.getTermMac().length() != 0) {
                params.put("term_mac", AppEnv.getInstance().session.getTermMac());
            }
            else {
                params.put("term_mac", AppEnv.getInstance().defaultTermMac);
            }
        }

        return params;
    }

    /**
     * Flight search: sends the six search fields under linkea.jipiao.get. departure_date is one of
     * the keys buildSignedQuery encodes explicitly. The reply is parsed into a FlightListResult.
     */
    @Override
    public FlightListResult createAuthRequest(String airline, String arrival, String departure, String departureDate, String isDirect, String level) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.jipiao.get");
        params.put("airline", airline);
        params.put("arrival", arrival);
        params.put("departure", departure);
        params.put("departure_date", departureDate);
        params.put("is_direct", isDirect);
        params.put("level", level);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseFlightList(new JSONObject(response), "linkea.jipiao.get");
    }

    /**
     * Sends only the common parameters under linkea.user.oauth.logout. newCommonParams skips
     * term_id and term_mac for this method, so the request carries no terminal fields. Nothing
     * here clears the stored session token.
     */
    @Override
    public BaseResponse fetchApiResponse() throws JSONException {
        StringBuffer query = this.buildSignedQuery(new ArrayList(), PayApiClient.newCommonParams("linkea.user.oauth.logout"), "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.oauth.logout");
    }

    /**
     * Activation call: adds code and member_id. Like login, registration and logout, it is sent
     * without terminal fields.
     */
    @Override
    public BaseResponse fetchApiResponseByPair(String memberId, String code) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.activation");
        params.put("code", code);
        params.put("member_id", memberId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.activation");
    }

    /**
     * Changes the login password. Both passwords are sent exactly as given, with no hashing in
     * this method; buildPayResultBasic, by contrast, hashes the pay password.
     */
    @Override
    public BaseResponse fetchApiResponseByTriple(String loginId, String newLoginPwd, String oldLoginPwd) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.loginpassword.update");
        params.put("login_id", loginId);
        params.put("new_login_pwd", newLoginPwd);
        params.put("old_login_pwd", oldLoginPwd);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.loginpassword.update");
    }

    /**
     * Registration: memberId is sent twice, once as member_id and once as phone. newCommonParams
     * leaves out the terminal fields for this method.
     */
    @Override
    public BaseResponse fetchApiResponseByQuad(String memberId, String loginPwd, String idNo, String memberName) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.register");
        params.put("login_pwd", loginPwd);
        params.put("member_id", memberId);
        params.put("phone", memberId);
        params.put("id_no", idNo);
        params.put("member_name", memberName);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.register");
    }

    /**
     * Only the text fields go into params, so the signature covers them and not the two images.
     * postParams sends the query together with acctImg and corpImg under those part names.
     */
    @Override
    public BaseResponse submitApiRequest(String acctImg, String corpImg, String address, String corpName, String faName, String localTaxNo, String memberNo, String money, String pub, String tax) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("merchant.info.upload");
        params.put("address", address);
        params.put("corpName", corpName);
        params.put("faName", faName);
        params.put("localTaxNo", localTaxNo);
        params.put("memberNo", memberNo);
        params.put("money", money);
        params.put("pub", pub);
        params.put("tax", tax);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.postParams(AppEnv.getInstance().routerUrl, query.toString(), "acctImg", acctImg, "corpImg", corpImg);
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "merchant.info.upload");
    }

    /**
     * Unsigned GET: the index is appended directly to advUrl, so index 2 requests advUrl + "2".
     * The reply is parsed with the given store and the AppEnv advKey.
     */
    @Override
    public AdInfo createOrderInfo(int index, PrefsStore store) throws JSONException {
        String response = HttpPoster.get(new StringBuilder(String.valueOf(AppEnv.getInstance().advUrl)).append(index).toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseAdvertisement(new JSONObject(response), store, AppEnv.getInstance().advKey);
    }

    /**
     * Creates a train order. fee is five per passenger and ticket_count is the passenger count:
     * three passengers give fee "15" and ticket_count "3". safe_code is added only when the train
     * carries one. arrival_date and departure_date take the train's arrival and departure times.
     */
    @Override
    public OrderTradeInfo queryQualifiedResult(Passenger contact, ArrayList passengers, String amount, TrainInfo train, String seatType) throws JSONException {
        ArrayList keys = new ArrayList();
        StringBuilder builder = new StringBuilder();
        Map params = PayApiClient.newCommonParams("linkea.train.order.create");
        params.put("amount", amount);
        params.put("arrival", train.getArrival());
        params.put("departure", train.getDeparture());
        params.put("arrival_date", train.getArrivalTime());
        params.put("departure_date", train.getDepartureTime());
        params.put("fee", String.valueOf(passengers.size() * 5));
        params.put("ticket_count", String.valueOf(passengers.size()));
        params.put("train_code", train.getTrainCode());
        if (train.getSafeCode() != null) {
            params.put("safe_code", train.getSafeCode());
        }

        // Passengers become one single-quoted JSON array. Every entry gets the same fixed ticket
        // type literal, the given seat type and the contact's phone; only the last entry omits the
        // trailing comma. An empty list yields "[]" because the loop never runs.
        builder.append("[");
        for (int i = 0; i < passengers.size(); i++) {
            builder.append("{\'ticketType\':\'");
            builder.append("\u6210\u4eba\u7968");
            builder.append("\',\'seatType\':\'");
            builder.append(escapeJson(seatType));
            builder.append("\',\'name\':\'");
            builder.append(escapeJson(((Passenger) passengers.get(i)).getName()));
            builder.append("\',\'phone\':\'");
            builder.append(escapeJson(contact.getTel()));
            builder.append("\',\'idType\':\'");
            builder.append(escapeJson(String.valueOf(((Passenger) passengers.get(i)).getIdType())));
            builder.append("\',\'idCard\':\'");
            builder.append(escapeJson(((Passenger) passengers.get(i)).getIdentity()));
            if (i == passengers.size() - 1) {
                builder.append("\'}");
            }
            else {
                builder.append("\'},");
            }
        }

        params.put("passengers", builder.append("]").toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parsePayTradeNo(new JSONObject(response), "linkea.train.order.create");
    }

    /**
     * Creates a flight order from the summed fares, the contact's name and phone, the passengers
     * array, the segments array, the given price and teamType as text. link_name and link_tel are
     * plain parameters, so they are not passed through escapeJson.
     */
    @Override
    public OrderTradeInfo queryListResult(Passenger contact, ArrayList passengers, String price, ArrayList flights, int teamType) throws JSONException {
        ArrayList keys = new ArrayList();
        StringBuilder passengerBuilder = new StringBuilder();
        StringBuilder segmentBuilder = new StringBuilder();
        Map params = PayApiClient.newCommonParams("linkea.jipiao.order.create");
        // fares is the float sum of each flight's selected cabin fare; for example, 500.0 and
        // 320.5 give "820.5".
        float fares = 0f;
        for (int i = 0; i < flights.size(); i++) {
            fares += ((FlightInfo) flights.get(i)).getSelectCabinInfos().getFare();
        }

        params.put("fares", String.valueOf(fares));
        params.put("link_name", contact.getName());
        params.put("link_tel", contact.getTel());
        passengerBuilder.append("[");
        for (int i = 0; i < passengers.size(); i++) {
            // birthday is always sent empty: its opening quote is followed directly by the next
            // key.
            passengerBuilder.append("{\'birthday\':\'");
            passengerBuilder.append("\',\'cardNo\':\'");
            passengerBuilder.append(escapeJson(((Passenger) passengers.get(i)).getIdentity()));
            passengerBuilder.append("\',\'cardType\':\'");
            passengerBuilder.append(escapeJson(String.valueOf(((Passenger) passengers.get(i)).getIdType())));
            passengerBuilder.append("\',\'name\':\'");
            passengerBuilder.append(escapeJson(((Passenger) passengers.get(i)).getName()));
            passengerBuilder.append("\',\'phone\':\'");
            passengerBuilder.append(escapeJson(contact.getTel()));
            passengerBuilder.append("\',\'passengerType\':\'");
            passengerBuilder.append(escapeJson(String.valueOf(((Passenger) passengers.get(i)).getPassengerType())));
            if (i == passengers.size() - 1) {
                passengerBuilder.append("\'}");
            }
            else {
                passengerBuilder.append("\'},");
            }
        }

        params.put("passengers", passengerBuilder.append("]").toString());
        params.put("price", price);
        segmentBuilder.append("[");
        for (int i = 0; i < flights.size(); i++) {
            FlightInfo flight = (FlightInfo) flights.get(i);
            // Each segment takes the first two characters of the airline text, so an airline value
            // shorter than two characters throws StringIndexOutOfBoundsException. baseCabin and
            // cabin both carry the cabin name. arrive and departure carry city codes, not names.
            segmentBuilder.append("{\'airLine\':\'").append(escapeJson(String.valueOf(flight.getAirline()).substring(0, 2))).append("\',\'airportTax\':\'").append(escapeJson(flight.getAirportTax())).append("\',\'arrive\':\'").append(escapeJson(flight.getArriveCity().getCode())).append("\',\'arriveTime\':\'").append(escapeJson(flight.getArrivalTime())).append("\',\'baseCabin\':\'").append(escapeJson(flight.getSelectCabinInfos().getCabinName())).append("\',\'cabin\':\'").append(escapeJson(flight.getSelectCabinInfos().getCabinName())).append("\',\'cabinPrice\':\'").append(escapeJson(flight.getSelectCabinInfos().getFare())).append("\',\'departure\':\'").append(escapeJson(flight.getGoCity().getCode())).append("\',\'departureTime\':\'").append(escapeJson(flight.getDepartureTime())).append("\',\'discount\':\'").append(escapeJson(flight.getSelectCabinInfos().getDiscountRate())).append("\',\'flightNo\':\'").append(escapeJson(flight.getFlightNo())).append("\',\'fuelTax\':\'").append(escapeJson(flight.getFuelTax())).append("\',\'planeType\':\'").append(escapeJson(flight.getPlaneType()));
            if (i == flights.size() - 1) {
                segmentBuilder.append("\'}");
            }
            else {
                segmentBuilder.append("\'},");
            }
        }

        params.put("segments", segmentBuilder.append("]").toString());
        params.put("team_type", String.valueOf(teamType));
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parsePayTradeNo(new JSONObject(response), "linkea.jipiao.order.create");
    }

    /**
     * Creates an SDK order. The termId and termMac arguments replace the terminal values that
     * newCommonParams filled in, because put on an existing key overwrites it. remark is one of
     * the explicitly encoded keys.
     */
    @Override
    public OrderTradeInfo queryResult(String originalAmount, String loginUserId, String termId, String termMac, String serialNo, String bizCode, String remark) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("opensdk.order.create");
        params.put("originalAmount", originalAmount);
        params.put("login_user_id", loginUserId);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("serialNo", serialNo);
        params.put("bizCode", bizCode);
        params.put("remark", remark);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderNoResult(new JSONObject(response), "opensdk.order.create");
    }

    /**
     * Transfer creation: sends the original and received amounts, message, buyer phone, login user
     * and target user. The explicit terminal id and MAC override the session values.
     */
    @Override
    public OrderTradeInfo queryResultWide(String oamount, String ramount, String msg, String buyerPhone, String loginUserId, String termId, String termMac, String toUserId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.trade.transfer.create");
        params.put("oamount", oamount);
        params.put("ramount", ramount);
        params.put("msg", msg);
        params.put("buyerPhone", buyerPhone);
        params.put("login_user_id", loginUserId);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("toUserId", toUserId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeResult(new JSONObject(response), "postaop.trade.transfer.create");
    }

    /**
     * Card payment for an existing trade. The encrypted card object from buildCardJson goes in
     * pay_detail_json, which buildSignedQuery URL-encodes explicitly. The reply is read by
     * parseOptionalMsgResult.
     */
    @Override
    public SuccessResult createPayResult(String payChannel, EncryptedCardData cardData, String tradeNo, String coordinates) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.trade.order.pay");
        params.put("pay_channel", payChannel);
        params.put("trade_no", tradeNo);
        params.put("coordinates", coordinates);
        params.put("pay_detail_json", PayApiClient.buildCardJson(cardData).toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOptionalMsgResult(new JSONObject(response), "linkea.trade.order.pay");
    }

    /**
     * Sends the same card payload as createPayResult, but under opensdk.pay. The caller supplies
     * terminal id, MAC and uid instead of coordinates, and the reply goes through
     * parseSimpleResult.
     */
    @Override
    public SuccessResult createPayResultFull(String payChannel, EncryptedCardData cardData, String tradeNo, String termMac, String termId, String uid) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("opensdk.pay");
        params.put("pay_channel", payChannel);
        params.put("trade_no", tradeNo);
        params.put("term_mac", termMac);
        params.put("term_id", termId);
        params.put("uid", uid);
        params.put("pay_detail_json", PayApiClient.buildCardJson(cardData).toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseSimpleResult(new JSONObject(response), "opensdk.pay");
    }

    /**
     * Phone top-up order: amount and operator type are converted with String.valueOf, and the
     * attribution is sent as mobile_area.
     */
    @Override
    public TradeResult createBindResult(PhoneRechargeInfo recharge) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.recharge.phone.order.create");
        params.put("amount", String.valueOf(recharge.getAmount()));
        params.put("mobile_area", recharge.getAttribution());
        params.put("phone", recharge.getTelNumber());
        params.put("operator", String.valueOf(recharge.getOperateType()));
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseRefundTradeNo(new JSONObject(response), "linkea.recharge.phone.order.create");
    }

    /**
     * card_num is always "1". The account number goes in qqnum and the amount is converted with
     * String.valueOf.
     */
    @Override
    public TradeResult2 createCardResult(TransferRequest request) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("tencent.pay.create");
        params.put("amount", String.valueOf(request.getAmount()));
        params.put("card_num", "1");
        params.put("phone", request.getTelNumber());
        params.put("qqnum", request.getAccNumber());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeNoResult(new JSONObject(response), "tencent.pay.create");
    }

    /**
     * Fetches the details of memberId; parseMemberBalance turns the reply into an AccountDetail.
     */
    @Override
    public AccountDetail createTokenInfo(String memberId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.oauth.get");
        params.put("member_id", memberId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseMemberBalance(new JSONObject(response), "linkea.user.oauth.get");
    }

    /**
     * Order creation that packs memberNo and the account's bank name, holder and card number into
     * order_detail_json. Each value is escaped individually.
     */
    @Override
    public OrderStatus createTradeResult(AccountDetail account, String amount, String bizCode, String extOrderNo, String summary, String memberNo) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.putOrderFields(PayApiClient.newCommonParams("linkea.trade.order.create"), amount, bizCode, extOrderNo, summary);
        params.put("order_detail_json", "{\'memberNo\':\'" + escapeJson(memberNo) + "\',\'bankName\':\'" + escapeJson(account.getBankName()) + "\',\'cardHolder\':\'" + escapeJson(account.getCardHolder()) + "\',\'cardNo\':\'" + escapeJson(account.getCardNo()) + "\'}");
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderDetail(new JSONObject(response), "linkea.trade.order.create");
    }

    /**
     * Bill payment order. Only the first BillItem supplies bill_key and bill_user_name, so the
     * bill must hold at least one item or get(0) throws IndexOutOfBoundsException. City, province
     * and institution name come from the bill itself.
     */
    @Override
    public OrderStatus createTradeResultWithType(String amount, String billDate, BillInfo bill, String bizType, String chargeInst, String memo, String phone, String subBizType, String uniquKey) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.bill.order.add");
        params.put("amount", amount);
        params.put("bill_date", billDate);
        params.put("bill_key", ((BillItem) bill.getBill().get(0)).getBillKey());
        params.put("bill_user_name", ((BillItem) bill.getBill().get(0)).getBillUserName());
        params.put("city", bill.getCity());
        params.put("province", bill.getProvince());
        params.put("biz_type", bizType);
        params.put("charge_inst", chargeInst);
        params.put("charge_inst_name", bill.getChargeInstName());
        params.put("memo", memo);
        params.put("phone", phone);
        params.put("uniqu_key", uniquKey);
        params.put("sub_biz_type", subBizType);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeNoOnly(new JSONObject(response), "linkea.ebpp.bill.order.add");
    }

    /**
     * Same order call as createTradeResult, but order_detail_json carries only memberNo.
     */
    @Override
    public OrderStatus createTradeResultBasic(String amount, String bizCode, String extOrderNo, String summary, String memberNo) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.putOrderFields(PayApiClient.newCommonParams("linkea.trade.order.create"), amount, bizCode, extOrderNo, summary);
        params.put("order_detail_json", "{\'memberNo\':\'" + escapeJson(memberNo) + "\'}");
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderDetail(new JSONObject(response), "linkea.trade.order.create");
    }

    /**
     * In the detail object, toCardNo is a dash-joined string of card number, bank, holder and
     * suffix; for example, A, B, C and D give "A-B-C-D". The holder is also sent on its own. The
     * joined string is escaped as a whole.
     */
    @Override
    public OrderStatus createTradeResultExt(String amount, String bizCode, String extOrderNo, String summary, String toCardNo, String mobileNumber, String cardHolder, String cardBank, String cardSuffix) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.putOrderFields(PayApiClient.newCommonParams("linkea.trade.order.create"), amount, bizCode, extOrderNo, summary);
        params.put("order_detail_json", "{\'toCardNo\':\'" + escapeJson(new StringBuilder(String.valueOf(toCardNo)).append("-").append(cardBank).append("-").append(cardHolder).append("-").append(cardSuffix).toString()) + "\',\'mobileNumber\':\'" + escapeJson(mobileNumber) + "\',\'cardHolder\':\'" + escapeJson(cardHolder) + "\'}");
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderDetail(new JSONObject(response), "linkea.trade.order.create");
    }

    /**
     * Bill lookup: each form field becomes a label/name/type/value entry in bill_query_json. The
     * array is built the same way as the passenger arrays, so an empty field list yields "[]".
     */
    @Override
    public BillResponse createBatchResult(ArrayList fields, String bizType, String checkCode, String city, String company, String province, String uniquKey) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.bill.get");
        params.put("biz_type", bizType);
        params.put("company", company);
        params.put("uniqu_key", uniquKey);
        params.put("check_code", checkCode);
        params.put("city", city);
        params.put("province", province);
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < fields.size(); i++) {
            builder.append("{\'label\':\'");
            builder.append(escapeJson(((FormFieldInfo) fields.get(i)).getLabel()));
            builder.append("\',\'name\':\'");
            builder.append(escapeJson(((FormFieldInfo) fields.get(i)).getName()));
            builder.append("\',\'type\':\'");
            builder.append(escapeJson(((FormFieldInfo) fields.get(i)).getType()));
            builder.append("\',\'value\':\'");
            builder.append(escapeJson(((FormFieldInfo) fields.get(i)).getValue()));
            if (i == fields.size() - 1) {
                builder.append("\'}");
            }
            else {
                builder.append("\'},");
            }
        }

        params.put("bill_query_json", builder.append("]").toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseChargeBill(new JSONObject(response), "linkea.ebpp.bill.get");
    }

    /**
     * Balance inquiry: the card object from buildCardJson is sent under ipos_json, which
     * buildSignedQuery encodes explicitly.
     */
    @Override
    public AmountInfo createProfileResult(EncryptedCardData cardData) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.trade.ipos.getbalance");
        params.put("ipos_json", PayApiClient.buildCardJson(cardData).toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseBalance(new JSONObject(response), "linkea.trade.ipos.getbalance");
    }

    /**
     * Updates the bank binding for loginId from the card's name, holder and number. The reply is
     * read by parseCodeOnlyResult.
     */
    @Override
    public SuccessResult2 createResultInfo(CardInfo card, String loginId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.bankbind.update");
        params.put("bank_name", card.getCardname());
        params.put("card_holder", card.getCardholder());
        params.put("card_no", card.getCardNumber());
        params.put("login_id", loginId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeOnlyResult(new JSONObject(response), "linkea.user.bankbind.update");
    }

    /**
     * Pay password change: both passwords are sent as given, without the hashing used in
     * buildPayResultBasic.
     */
    @Override
    public BaseResponse buildApiResponse(String loginId, String newPayPwd, String oldPayPwd) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.paypassword.update");
        params.put("login_id", loginId);
        params.put("new_pay_pwd", newPayPwd);
        params.put("old_pay_pwd", oldPayPwd);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.paypassword.update");
    }

    /**
     * Paged order query over a time range. gmt_start and gmt_end are among the explicitly encoded
     * keys, and page and pageSize are sent as strings unchanged.
     */
    @Override
    public PagedListResult buildRefundInfo(String gmtStart, String gmtEnd, String page, String pageSize) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.trade.order.querypaging");
        params.put("gmt_start", gmtStart);
        params.put("gmt_end", gmtEnd);
        params.put("merchant_id", "");
        params.put("page", page);
        params.put("page_size", pageSize);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderPage(new JSONObject(response), "linkea.trade.order.querypaging");
    }

    /**
     * Personal collection order. The caller's termId and termMac override the session terminal
     * values set by newCommonParams.
     */
    @Override
    public OrderTradeInfo buildQueryResult(String amount, String arriveAccountType, String loginId, String loginUserId, String payReason, String termId, String termMac, String summary) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.prsnfinance.prsncollect.create");
        params.put("amount", amount);
        params.put("arriveAccountType", arriveAccountType);
        params.put("login_id", loginId);
        params.put("login_user_id", loginUserId);
        params.put("payReason", payReason);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("summary", summary);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeResult(new JSONObject(response), "postaop.prsnfinance.prsncollect.create");
    }

    /**
     * Payment order. reason is one of the explicitly encoded keys, and the caller's terminal id
     * and MAC override the session values.
     */
    @Override
    public OrderTradeInfo buildQueryResultWide(String accountAmount, String accountNo, String payAmount, String bank, String bizCodeType, String reason, String termId, String termMac, String userName) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.trade.pay.create");
        params.put("account_amount", accountAmount);
        params.put("account_no", accountNo);
        params.put("pay_amount", payAmount);
        params.put("bank", bank);
        params.put("biz_code_type", bizCodeType);
        params.put("reason", reason);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("user_name", userName);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeResult(new JSONObject(response), "postaop.trade.pay.create");
    }

    /**
     * Card payment under opk.pay. uid is set to a fixed literal, the card object goes in
     * pay_detail_json, and the reply is read by parseStatusResult.
     */
    @Override
    public SuccessResult buildPayResult(String payChannel, EncryptedCardData cardData, String tradeNo, String coordinates) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("opk.pay");
        params.put("uid", "YOUR_UID");
        params.put("pay_channel", payChannel);
        params.put("trade_no", tradeNo);
        params.put("coordinates", coordinates);
        params.put("pay_detail_json", PayApiClient.buildCardJson(cardData).toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseStatusResult(new JSONObject(response), "opk.pay");
    }

    /**
     * Password payment. paymentPwd holds HashUtil.hexDigest of the password's UTF-8 bytes, not the
     * password itself, and the digest is not passed through escapeJson. A null payPassword throws
     * NullPointerException at toString, which is not caught.
     */
    @Override
    public SuccessResult buildPayResultBasic(String payChannel, String memberNo, String tradeNo, String payPassword, String coordinates) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.trade.order.pay");
        params.put("pay_channel", payChannel);
        params.put("trade_no", tradeNo);
        params.put("coordinates", coordinates);
        StringBuilder builder = new StringBuilder();
        builder.append("{\'memberNo\':\'");
        builder.append(escapeJson(memberNo));
        builder.append("\',\'paymentPwd\':\'");
        try {
            builder.append(HashUtil.hexDigest(payPassword.toString().getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("pay_detail_json", builder.append("\'}").toString());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOptionalMsgResult(new JSONObject(response), "linkea.trade.order.pay");
    }

    /**
     * Fetches the province list for a bill business type.
     */
    @Override
    public ProvinceListResult buildAccountInfo(String bizType) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.province.get");
        params.put("biz_type", bizType);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseProvinceList(new JSONObject(response), "linkea.ebpp.province.get");
    }

    /**
     * Broadband order: the request's type1 and type2 are sent as charge_type and tel_type, and its
     * phone number as tel.
     */
    @Override
    public TradeResult2 buildCardResult(TransferRequest request) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("broad_band_create_order");
        params.put("amount", String.valueOf(request.getAmount()));
        params.put("charge_type", request.getType1());
        params.put("tel_type", request.getType2());
        params.put("tel", request.getTelNumber());
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeNoResult(new JSONObject(response), "broad_band_create_order");
    }

    /**
     * Login: newCommonParams sends it without terminal fields. It adds the device details from
     * AppEnv and a fixed os_type. The password is sent as given. phone_type, os_version and
     * app_version are among the explicitly encoded keys.
     */
    @Override
    public UserInfo buildBalanceInfo(String memberId, String password) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.oauth.login");
        params.put("member_id", memberId);
        params.put("password", password);
        params.put("os_type", "Android");
        params.put("phone_type", AppEnv.getInstance().phoneType);
        params.put("os_version", AppEnv.getInstance().osVersion);
        params.put("app_version", AppEnv.getInstance().appVersion);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseMemberDetail(new JSONObject(response), "linkea.user.oauth.login");
    }

    /**
     * Requests a note code for the given account, bank, id card, member, mobile and pwd values.
     * The reply is read by parseResultState, which the other zhengxin calls also use.
     */
    @Override
    public ResultState buildReceiptInfo(String accountNo, String accountName, String bankCode, String idCard, String member, String mobile, String pwd) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("com.postaop.zhengxin.getNoteCode");
        params.put("account_no", accountNo);
        params.put("account_name", accountName);
        params.put("bank_code", bankCode);
        params.put("id_card", idCard);
        params.put("member", member);
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseResultState(new JSONObject(response), "com.postaop.zhengxin.getNoteCode");
    }

    /**
     * Unsigned GET to appTermRelUrl with terminalId appended. The parser receives no method name.
     */
    @Override
    public StringArrayBean buildAppInfo() throws JSONException {
        String response = HttpPoster.get(new StringBuilder(String.valueOf(AppEnv.getInstance().appTermRelUrl)).append(AppEnv.getInstance().terminalId).toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCsvData(new JSONObject(response));
    }

    /**
     * Order creation with the card number and mobile number in order_detail_json, each escaped.
     */
    @Override
    public OrderStatus buildTradeResult(String amount, String bizCode, String extOrderNo, String summary, String toCardNo, String mobileNumber) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.putOrderFields(PayApiClient.newCommonParams("linkea.trade.order.create"), amount, bizCode, extOrderNo, summary);
        params.put("order_detail_json", "{\'toCardNo\':\'" + escapeJson(toCardNo) + "\',\'mobileNumber\':\'" + escapeJson(mobileNumber) + "\'}");
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderDetail(new JSONObject(response), "linkea.trade.order.create");
    }

    /**
     * Paged account report query for one account over a time range.
     */
    @Override
    public PagedListResponse buildOrderCode(String account, String gmtStart, String gmtEnd, String page, String pageSize) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.trade.user.accountreport.querypaging");
        params.put("gmt_start", gmtStart);
        params.put("gmt_end", gmtEnd);
        params.put("account", account);
        params.put("page", page);
        params.put("page_size", pageSize);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseAccountReportPage(new JSONObject(response), "linkea.trade.user.accountreport.querypaging");
    }

    /**
     * Requests a password-reset SMS code for memberId.
     */
    @Override
    public BaseResponse buildApiResponseByOne(String memberId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.password.forgot.smscode.get");
        params.put("member_id", memberId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.password.forgot.smscode.get");
    }

    /**
     * Requests an activation code for a POS id, sent to the given phone.
     */
    @Override
    public BaseResponse buildApiResponseByPair(String posId, String phone) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.terminal.ipos.activation.code.get");
        params.put("pos_id", posId);
        params.put("phone", phone);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.terminal.ipos.activation.code.get");
    }

    /**
     * Sends the same fields as buildQueryResult under the .cert method. The argument order
     * differs: arriveAccountType comes last here.
     */
    @Override
    public OrderTradeInfo buildQueryResultAlt(String amount, String loginId, String loginUserId, String payReason, String termId, String termMac, String summary, String arriveAccountType) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.prsnfinance.prsncollect.create.cert");
        params.put("amount", amount);
        params.put("arriveAccountType", arriveAccountType);
        params.put("login_id", loginId);
        params.put("login_user_id", loginUserId);
        params.put("payReason", payReason);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("summary", summary);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTradeResult(new JSONObject(response), "postaop.prsnfinance.prsncollect.create.cert");
    }

    /**
     * Activates a terminal with the pos id, device id and login user. The reply is parsed into a
     * TerminalInfo.
     */
    @Override
    public TerminalInfo buildUserInfo(String posId, String deviceId, String loginUserId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.terminal.ipos.activation");
        params.put("pos_id", posId);
        params.put("device_id", deviceId);
        params.put("login_user_id", loginUserId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTerminal(new JSONObject(response), "linkea.terminal.ipos.activation");
    }

    /**
     * Paged bank branch search filtered by bank, city, province and keyword.
     */
    @Override
    public BranchPage buildSignResult(String bankCode, String cityCode, String provinceCode, String keyword, String page, String pageSize) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.util.bank.branch.get");
        params.put("bank_code", bankCode);
        params.put("city_code", cityCode);
        params.put("province_code", provinceCode);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", pageSize);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseBranchPage(new JSONObject(response), "linkea.util.bank.branch.get");
    }

    /**
     * Sends only the common parameters. The reply is parsed as a bank card list.
     */
    @Override
    public ListResult buildClientConfig() throws JSONException {
        StringBuffer query = this.buildSignedQuery(new ArrayList(), PayApiClient.newCommonParams("member.bankcard.querylist"), "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseBankList(new JSONObject(response), "member.bankcard.querylist");
    }

    /**
     * Fetches the company list for a bill business type, province, city and unique key.
     */
    @Override
    public CompanyListInfo buildPaymentInfo(String bizType, String province, String city, String uniquKey) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.company.get");
        params.put("biz_type", bizType);
        params.put("province", province);
        params.put("city", city);
        params.put("uniqu_key", uniquKey);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCompanyList(new JSONObject(response), "linkea.ebpp.company.get");
    }

    /**
     * Creates an order that parseOrderResult reads, unlike the other postaop create calls, which
     * use parseTradeResult.
     */
    @Override
    public OrderTradeInfo buildQueryResultSix(String amount, String buyerPhone, String loginUserId, String termId, String termMac, String toUserId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.trade.wangbi.create");
        params.put("amount", amount);
        params.put("buyerPhone", buyerPhone);
        params.put("login_user_id", loginUserId);
        params.put("term_id", termId);
        params.put("term_mac", termMac);
        params.put("toUserId", toUserId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseOrderResult(new JSONObject(response), "postaop.trade.wangbi.create");
    }

    /**
     * Posts an empty body to updateUrl with no parameters or signature. The parser receives no
     * method name.
     */
    @Override
    public WeekInfo buildConfigInfo() throws JSONException {
        String response = HttpPoster.post(AppEnv.getInstance().updateUrl, "");
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseWeekContext(new JSONObject(response));
    }

    /**
     * Train schedule lookup; departure_date is encoded explicitly by buildSignedQuery.
     */
    @Override
    public ScheduleListResult buildTransferInfo(String departure, String arrival, String departureDate) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.train.schedule.get");
        params.put("arrival", arrival);
        params.put("departure", departure);
        params.put("departure_date", departureDate);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseTrainSchedules(new JSONObject(response), "linkea.train.schedule.get");
    }

    /**
     * Sends the eight fields under the key names shown, including bank_moblie and fromuser exactly
     * as spelled. The reply is read by parseResultOrderNo.
     */
    @Override
    public OrderStatus buildTradeResultEight(String amount, String bankMobile, String fee, String fromUser, String idCard, String mobile, String toCardNo, String toUserName) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.super.insert");
        params.put("amount", amount);
        params.put("bank_moblie", bankMobile);
        params.put("fee", fee);
        params.put("fromuser", fromUser);
        params.put("id_card", idCard);
        params.put("mobile", mobile);
        params.put("to_card_no", toCardNo);
        params.put("to_user_name", toUserName);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseResultOrderNo(new JSONObject(response), "linkea.super.insert");
    }

    /**
     * Fetches the city list for a province code through postaop.util.city.get.
     */
    @Override
    public CityListInfo buildInvoiceInfo(String provinceCode) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.util.city.get");
        params.put("province_code", provinceCode);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCityEntries(new JSONObject(response), "postaop.util.city.get");
    }

    /**
     * Fetches the bill-payment city list for a business type and province. It uses parseCityList,
     * not the parseCityEntries used by buildInvoiceInfo.
     */
    @Override
    public CityListInfo buildInvoiceInfoByPair(String bizType, String province) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.city.get");
        params.put("biz_type", bizType);
        params.put("province", province);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCityList(new JSONObject(response), "linkea.ebpp.city.get");
    }

    /**
     * The appKey argument replaces the terminalId that newCommonParams stored under app_key, so
     * both the signature and the query carry the caller's value.
     */
    @Override
    public AppUpdate buildSettleInfo(String appKey, String version) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.terminal.client.update.check");
        params.put("app_key", appKey);
        params.put("version", version);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseUpgradeInfo(new JSONObject(response), "linkea.terminal.client.update.check");
    }

    /**
     * Looks up a member by name.
     */
    @Override
    public NameResult buildNoticeInfo(String name) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.trade.wangbi.query.member");
        params.put("name", name);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseNameResult(new JSONObject(response), "postaop.trade.wangbi.query.member");
    }

    /**
     * Fetches the fare for a company, business type and unique key.
     */
    @Override
    public CheckResult buildFeeInfo(String bizType, String company, String uniquKey) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.ebpp.company.fare.get");
        params.put("biz_type", bizType);
        params.put("company", company);
        params.put("uniqu_key", uniquKey);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseFareInfo(new JSONObject(response), "linkea.ebpp.company.fare.get");
    }

    /**
     * Verifies a password-reset SMS code for memberId.
     */
    @Override
    public BaseResponse fetchApiResponseF(String code, String memberId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.password.forgot.smscode.verify");
        params.put("code", code);
        params.put("member_id", memberId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.password.forgot.smscode.verify");
    }

    /**
     * Image names are built from loginId: "u1" gives "u1head.jpg" and "u1id.jpg". The signed query
     * contains only the names, while postIdImages sends the files at the two given paths.
     */
    @Override
    public BaseResponse fetchApiResponseFTriple(String headImagePath, String idImagePath, String loginId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.auth.image.upload");
        params.put("head_image_name", new StringBuilder(String.valueOf(loginId)).append("head.jpg").toString());
        params.put("id_img_name", new StringBuilder(String.valueOf(loginId)).append("id.jpg").toString());
        params.put("login_id", loginId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.postIdImages(AppEnv.getInstance().routerUrl, query.toString(), headImagePath, idImagePath);
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.auth.image.upload");
    }

    /**
     * Fetches member information by id; parseMemberInfo turns the reply into an AccountDetail.
     */
    @Override
    public AccountDetail buildTokenInfoAlt(String id) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.member.info.querybyid");
        params.put("id", id);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseMemberInfo(new JSONObject(response), "postaop.member.info.querybyid");
    }

    /**
     * Resets the password with the SMS code; the new password is sent as given.
     */
    @Override
    public BaseResponse fetchApiResponseG(String code, String memberId, String password) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("linkea.user.password.forgot.reset");
        params.put("code", code);
        params.put("member_id", memberId);
        params.put("password", password);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "linkea.user.password.forgot.reset");
    }

    /**
     * Unsigned upload of a signature image for a trade to signImgUrl. It builds no common
     * parameters, and the parser receives no method name.
     */
    @Override
    public EmptyResponse buildStatusInfo(String signImage, String tradeNo) throws JSONException {
        String response = HttpPoster.postSignImage(AppEnv.getInstance().signImgUrl, tradeNo, signImage);
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseDescResult(new JSONObject(response));
    }

    /**
     * Requests a working key for the KSN; the reply is read by parseWorkKeyAndPin.
     */
    @Override
    public KeyInfo buildLogInfo(String ksn) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("psostaop.ipos.getworkkey");
        params.put("ksn", ksn);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseWorkKeyAndPin(new JSONObject(response), "psostaop.ipos.getworkkey");
    }

    /**
     * Fee calculation. The business code is sent under the lower-case key bizcode, and terminalId
     * is the caller's value.
     */
    @Override
    public AmountResult buildReportInfoHash(String amount, String bizCode, String terminalId) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("postaop.qdrcm.fee.cal");
        params.put("amount", amount);
        params.put("bizcode", bizCode);
        params.put("terminalId", terminalId);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseFeeResult(new JSONObject(response), "postaop.qdrcm.fee.cal");
    }

    /**
     * Account load call with only the account number and member.
     */
    @Override
    public ResultState buildReceiptInfoAlt(String accountNo, String member) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("com.postaop.zhengxin.AccountLoad");
        params.put("account_no", accountNo);
        params.put("member", member);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseResultState(new JSONObject(response), "com.postaop.zhengxin.AccountLoad");
    }

    /**
     * Requests a key pair for the KSN; the reply is parsed into a TpkInfo by parseWorkKey.
     */
    @Override
    public TpkInfo buildReportInfo(String ksn) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("termmng.ipos.doubleworkkey");
        params.put("ksn", ksn);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseWorkKey(new JSONObject(response), "termmng.ipos.doubleworkkey");
    }

    /**
     * Only bank_code is signed. postParams sends the two pictures as card_pic and member_pic
     * parts.
     */
    @Override
    public BaseResponse fetchApiResponseI(String bankCode, String cardPic, String memberPic) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("member.bankcard.upload");
        params.put("bank_code", bankCode);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.postParams(AppEnv.getInstance().routerUrl, query.toString(), "card_pic", cardPic, "member_pic", memberPic);
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseCodeResult(new JSONObject(response), "member.bankcard.upload");
    }

    /**
     * Order query by order number; the reply is read by parseDataResult.
     */
    @Override
    public PayDetailResult buildChannelInfo(String orderNo) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("farmer.query.order");
        params.put("order_no", orderNo);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseDataResult(new JSONObject(response), "farmer.query.order");
    }

    /**
     * Second note-code request, needing only the account number and member.
     */
    @Override
    public ResultState buildReceiptInfoI(String accountNo, String member) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("com.postaop.zhengxin.getNoteCode2");
        params.put("account_no", accountNo);
        params.put("member", member);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseResultState(new JSONObject(response), "com.postaop.zhengxin.getNoteCode2");
    }

    /**
     * Checks a bank card number; the reply is read by parseStatusModel.
     */
    @Override
    public StateResult buildMerchantInfo(String bankCard) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("member.bankcard.check");
        params.put("bank_card", bankCard);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseStatusModel(new JSONObject(response), "member.bankcard.check");
    }

    /**
     * No parameter map or signature is built. The three values are substituted into the
     * cardReaderUrlFormat pattern with String.format, an empty body is posted, and the reply is
     * trimmed of surrounding whitespace. Because no JSON is parsed here, this method declares no
     * JSONException.
     */
    @Override
    public String signParams(String first, String second, String third) {
        String response = HttpPoster.post(String.format(AppEnv.getInstance().cardReaderUrlFormat, first, second, third), "");
        if (response == null) {
            return null;
        }

        return response.trim();
    }

    /**
     * Verifies the note code for the account and member.
     */
    @Override
    public ResultState buildReceiptInfoK(String accountNo, String member, String noteCode) throws JSONException {
        ArrayList keys = new ArrayList();
        Map params = PayApiClient.newCommonParams("com.postaop.zhengxin.NoteVerify");
        params.put("account_no", accountNo);
        params.put("member", member);
        params.put("note_code", noteCode);
        StringBuffer query = this.buildSignedQuery(keys, params, "");
        String response = HttpPoster.post(AppEnv.getInstance().routerUrl, query.toString());
        if (response == null) {
            return null;
        }

        return PayResponseParser.parseResultState(new JSONObject(response), "com.postaop.zhengxin.NoteVerify");
    }
}
