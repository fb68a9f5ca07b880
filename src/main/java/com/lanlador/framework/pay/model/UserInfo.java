/*
 * Keeps a user's data: the phone as a long, plus uid, token and expiry, city, terminal ids,
 * merchant and state fields, four status ints, four extra strings, a balance and a CardInfo.
 * copyFrom refreshes the profile part from an AccountDetail, parsing the phone and sex and filling
 * the card. Token, time, city, terminal, member, status, extra and balance fields keep whatever
 * they held before. Several strings start out non-null, so their getters return a value until a
 * setter stores null.
 */
package com.lanlador.framework.pay.model;

import com.lanlador.framework.pay.crypto.FlightUtils;

/**
 * 保存电话、uid等重要的数据
 * 
 */
public final class UserInfo extends BaseResponse {
	private static final long serialVersionUID = 48524954894512597L;
	/**
	 * Stored as a long, so leading zeros in the source text are lost; for example "0123" becomes
	 * 123.
	 */
	private long phone;
	private long time;
	private String uid;
	/**
	 * Null until setCard or copyFrom runs; copyFrom creates a card only when none is present.
	 */
	private CardInfo card;
	private String name = "";
	private int sex;
	private String token = "";
	private int cityID;
	private String cityName = "";
	private String term_id;
	private String term_mac = "";
	private String pos_id;
	private int state;
	private long memberId;
	/**
	 * status1 to status4 and str1 to str4 are independent slots with plain accessors; this class
	 * gives them no meaning.
	 */
	private int status1;
	private int status2;
	private int status3;
	private int status4;
	private long expires_in;
	private String address;
	private int isSave;
	private String headUrl = "";
	private String state_msg = "";
	private String memo = "";
	private int merchant_status;
	private String merchant_name;
	private String referer;
	private String str1;
	private String str2;
	private String str3;
	private String str4;
	/**
	 * payState and cardId have getters but no setters in this class, so they stay 0 unless
	 * something outside these methods fills them.
	 */
	private int payState;
	private int cardId;
	private long balance;
	
	public final String getHeadUrl() {
		return headUrl;
	}

	public final String getStateMsg() {
		return state_msg;
	}
	
	public final String getMemo() {
		return memo;
	}
	
	public final int getMerchantStatus() {
		return merchant_status;
	}
	
	public final String getMerchantName() {
		return merchant_name;
	}

	public final void setIsSave(final int isSave) {
		this.isSave = isSave;
	}
	
	public final void setPhone(final long phone) {
		this.phone = phone;
	}
	
	/**
	 * Overwrites the profile fields from an AccountDetail. Fields it does not touch, such as
	 * token, time, cityID, cityName, term_id, term_mac, pos_id, memberId, isSave, balance and the
	 * status and extra slots, keep their current values.
	 */
	public final void copyFrom(final AccountDetail user) {
		// Parsed first, so a null or non-numeric phone throws NumberFormatException before any
		// field is changed, and the object is left as it was.
		phone = Long.parseLong(user.getPhone());
		name = user.getName();
		uid = user.getUid();
		// Parsed only when FlightUtils.isNotEmpty accepts the text, so "2" becomes 2; otherwise
		// sex keeps its prior value. Non-integer text throws NumberFormatException here, after
		// phone, name and uid have already been replaced.
		if (FlightUtils.isNotEmpty(user.getSex())) {
			sex = Integer.parseInt(user.getSex());
		}
		// An existing card is updated in place, so any other holder of that CardInfo sees the new
		// holder, name and number, while its id, selection flag and quota stay as they were.
		if (card == null) {
			card = new CardInfo();
		}
		card.setCardholder(user.getCardHolder());
		card.setCardname(user.getBankName());
		card.setCardNumber(user.getCardNo());
		// These values are copied as given, so a null from AccountDetail replaces the non-null
		// default held here.
		headUrl =  user.getHeadUrl();
		state = user.getState();
		state_msg = user.getStateMsg();
		merchant_status = user.getMerchantStatus();
		merchant_name = user.getMerchantName();
		memo = user.getMemo();
		referer = user.getReferer();
		address = user.getAddress();
	}
	
	public final void setCard(final CardInfo card) {
		this.card = card;
	}
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final int getIsSave() {
		return isSave;
	}
	
	public final void setCityId(final int cityID) {
		this.cityID = cityID;
	}
	
	public final void setTime(final long time) {
		this.time = time;
	}
	
	public final void setUid(final String uid) {
		this.uid = uid;
	}
	
	public final long getPhone() {
		return phone;
	}
	
	public final void setSex(final int sex) {
		this.sex = sex;
	}
	
	public final void setMemberId(final long memberId) {
		this.memberId = memberId;
	}
	
	public final void setToken(final String token) {
		this.token = token;
	}
	
    public final String getName() {
		return name;
	}
    
    public final void setStatus1(final int status1) {
		this.status1 = status1;
	}
    
    public final void setExpiresIn(final long expires_in) {
    	this.expires_in = expires_in;
    }
	
    public final void setCityName(final String cityName) {
		this.cityName = cityName;
	}
	
	public final String getUid() {
		return uid;
	}
	
	public final void setStatus2(final int status2) {
		this.status2 = status2;
	}
	
	public final void setPosId(final String pos_id) {
		this.pos_id = pos_id;
	}

	public final String getToken() {
		return token;
	}
	
	public final void setStatus3(final int status3) {
		this.status3 = status3;
	}
	
	public final void setTermId(final String term_id) {
		this.term_id = term_id;
	}
	
	public final int getCityId() {
		return cityID;
	}
	
	public final void setStatus4(final int status4) {
		this.status4 = status4;
	}
	
	public final void setTermMac(final String term_mac) {
		this.term_mac = term_mac;
	}
	
	public final String getCityName() {
		return cityName;
	}
	
	public final void setState(final int state) {
		this.state = state;
	}
	
	public final void setAddress(final String address) {
		this.address = address;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final void setMerchantStatus(final int merchant_status) {
		this.merchant_status = merchant_status;
	}
	
	public final void setExtraStr1(final String str1) {
		this.str1 = str1;
	}
	
	public final String getPosId() {
		return pos_id;
	}

	public final void setExtraStr2(final String str2) {
		this.str2 = str2;
	}
	
	public final String getTermId() {
		return term_id;
	}

	public final void setExtraStr3(final String str3) {
		this.str3 = str3;
	}
	
	public final String getTermMac() {
		return term_mac;
	}

	public final void setExtraStr4(final String str4) {
		this.str4 = str4;
	}
	
	public final int getSex() {
		return sex;
	}
	
	public final void setHeadUrl(final String headUrl) {
		this.headUrl = headUrl;
	}
    
    public final String getAddress() {
		return address;
	}
    
    public final void setStateMsg(final String state_msg) {
    	this.state_msg = state_msg;
    }
	
	public final int getStatus1() {
		return status1;
	}
	
	public final void setMemo(final String memo) {
		this.memo = memo;
	}
	
	public final int getStatus2() {
		return status2;
	}
	
	public final void setMerchantName(final String merchant_name) {
		this.merchant_name = merchant_name;
	}
	
	public final int getStatus3() {
		return status3;
	}
	
	public final int getStatus4() {
		return status4;
	}

	public final String getExtraStr1() {
		return str1;
	}
	
	public final String getExtraStr2() {
		return str2;
	}
	
	public final String getExtraStr3() {
		return str3;
	}
	
	public final String getExtraStr4() {
		return str4;
	}
	
	public final long getMemberId() {
		return memberId;
	}
	
	public final long getExpiresIn() {
		return expires_in;
	}
	
	public final CardInfo getCard() {
		return card;
	}
	
	public final int getState() {
		return state;
	}

	public final int getPayState() {
		return payState;
	}

	public final int getCardId() {
		return cardId;
	}

	/**
	 * balance can be set but has no getter in this class.
	 */
	public final void setBalance(final long balance) {
		this.balance = balance;
	}
}
