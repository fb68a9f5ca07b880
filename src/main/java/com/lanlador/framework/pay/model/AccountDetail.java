/*
 * Holds one account's profile, wallet amounts, linked bank card and merchant data as plain fields,
 * each read and written through its own accessor. UserInfo.copyFrom reads most of these getters to
 * refresh a stored user. It parses the phone into a long and the sex into an int, so those two
 * strings need to hold digits. Success is kept in this class's own isSuccess field through the
 * overridden setSuccess and isSuccess. Amounts are carried as strings, not numbers.
 */
package com.lanlador.framework.pay.model;

public final class AccountDetail extends BaseResponse {
	private static final long serialVersionUID = 2445555244999156474L;
    private int state;
    private String phone;
    /**
     * name, amount and to_cash_amount start out non-null, so their getters never return null
     * unless a setter stores null.
     */
    private String name = "";
    private String uid;
    /**
     * Backs the overridden setSuccess and isSuccess, so a caller holding this object as a
     * BaseResponse reads and writes this field.
     */
    private boolean isSuccess;
    private String sex;
    private String address;
    private String amount = "";
    private String to_cash_amount = "";
    private String bank_name; //银行名字 
    private String card_holder; //户主姓名
    private String card_no; //卡号
    private String headUrl;//头像
    private String state_msg;
    private String memo;
    /**
     * Stays 0 until setMerchantStatus runs; copyFrom passes it on to UserInfo unchanged.
     */
    private int merchant_status;
    private String merchant_name;
    private String referer;//推荐人姓名
    
    public final void setState(final int state) {
    	this.state = state;
    }
    
    public final void setPhone(final String phone) {
		this.phone = phone;
	}
    
	@Override
	public final void setSuccess(final boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
    /**
     * UserInfo.copyFrom hands this to Long.parseLong, so a null or non-digit phone throws
     * NumberFormatException there before any field is copied; "12345" becomes 12345.
     */
    public final String getPhone() {
		return phone;
	}
    
    public final void setMerchantStatus(final int merchant_status) {
    	this.merchant_status = merchant_status;
    }
    
    public final void setName(final String name) {
		this.name = name;
	}
    
    public final String getName() {
		return name;
	}
    
    public final void setUid(final String uid) {
		this.uid = uid;
	}
    
    public final String getUid() {
		return uid;
	}
    
    public final void setSex(final String sex) {
		this.sex = sex;
	}
    
    /**
     * copyFrom parses this with Integer.parseInt only when FlightUtils.isNotEmpty accepts it, so
     * for example "1" becomes sex 1.
     */
    public final String getSex() {
    	return sex;
    }
    
    public final void setAddress(final String address) {
    	this.address = address;
    }
    
    public final String getAddress() {
    	return address;
    }
    
    public final void setAmount(final String amount) {
		this.amount = amount;
	}
    
    @Override
    public final boolean isSuccess() {
		return isSuccess;
	}
    
    /**
     * amount and to_cash_amount are not copied by UserInfo.copyFrom; only this object carries
     * them.
     */
    public final String getAmount() {
		return amount;
	}
    
    public final void setToCashAmount(final String to_cash_amount) {
		this.to_cash_amount = to_cash_amount;
	}
    
    public final String getToCashAmount() {
		return to_cash_amount;
	}
    
    /**
     * bank_name, card_holder and card_no end up in UserInfo's CardInfo as cardname, cardholder and
     * cardNumber.
     */
    public final void setBankName(final String bank_name) {
		this.bank_name = bank_name;
	}
    
    public final String getBankName() {
		return bank_name;
	}
    
    public final void setCardHolder(final String card_holder) {
		this.card_holder = card_holder;
	}
    
    public final String getCardHolder() {
		return card_holder;
	}
    
    public final void setCardNo(final String card_no) {
		this.card_no = card_no;
	}
    
    public final String getCardNo() {
		return card_no;
	}
    
    public final void setHeadUrl(final String headUrl) {
		this.headUrl = headUrl;
	}
    
    public final int getState() {
    	return state;
    }
    
    public final void setStateMsg(final String state_msg) {
    	this.state_msg = state_msg;
    }
	
	public final String getHeadUrl() {
		return headUrl;
	}
	
	public final void setMemo(final String memo) {
		this.memo = memo;
	}
	
	public final String getStateMsg() {
		return state_msg;
	}
	
	public final void setMerchantName(final String merchant_name) {
		this.merchant_name = merchant_name;
	}
	
	public final String getMemo() {
		return memo;
	}
	
	public final void setReferer(final String referer) {
		this.referer = referer;
	}
	
	public final int getMerchantStatus() {
		return merchant_status;
	}
	
	public final String getMerchantName() {
		return merchant_name;
	}
	
	public final String getReferer() {
		return referer;
	}
}
