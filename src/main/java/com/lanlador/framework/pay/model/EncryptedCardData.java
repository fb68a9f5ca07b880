/*
 * Holds card data as strings: a ksn, an encrypted working key, the masked card number, the lengths
 * and encrypted contents of track 2 and track 3, an encrypted PIN, an expiry date, and three
 * values named a14, a23 and a55, plus a memo and a bank name. Every value is passed through as
 * given, with no decoding or checking.
 */
package com.lanlador.framework.pay.model;

public final class EncryptedCardData extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String ksn;//密钥序列号 
	private String encWorkingKey;
	private String maskedPAN;//卡号 
	/**
	 * Track lengths are strings too, so callers must parse them before using them as numbers.
	 */
	private String track2Length;
	private String track3Length;
	private String encTrack2;
	private String encTrack3;
	private String encPin;
	private String expiryDate;//有效期
	private String a14;
	private String a23;
	private String a55;
	private String memo;
	private String bankname;
	
	public final String getMaskedPan() {
		return maskedPAN;
	}
	
	public final void setMaskedPan(final String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}
	
	public final String getEncWorkingKey() {
		return encWorkingKey;
	}
	
	public final void setEncWorkingKey(final String encWorkingKey) {
		this.encWorkingKey = encWorkingKey;
	}

	
	public final String getTrack2Length() {
		return track2Length;
	}
	
	public final void setTrack2Length(final String track2Length) {
		this.track2Length = track2Length;
	}
	
	public final String getTrack3Length() {
		return track3Length;
	}
	
	public final void setTrack3Length(final String track3Length) {
		this.track3Length = track3Length;
	}
	
	public final String getEncTrack2() {
		return encTrack2;
	}
	
	public final void setEncTrack2(final String encTrack2) {
		this.encTrack2 = encTrack2;
	}
	
	public final String getEncTrack3() {
		return encTrack3;
	}
	
	public final void setEncTrack3(final String encTrack3) {
		this.encTrack3 = encTrack3;
	}
	
	public final String getEncPin() {
		return encPin;
	}
	
	/**
	 * expiryDate can be set but has no getter in this class.
	 */
	public final void setExpiryDate(final String expiryDate) {
		this.expiryDate = expiryDate;
	}
	

	public final String getKsn() {
		return ksn;
	}
	
	public final void setEncPin(final String encPin) {
		this.encPin = encPin;
	}
	
	public final String getMemo() {
		return memo;
	}
	
	public final void setKsn(final String ksn) {
		this.ksn = ksn;
	}
	
	/**
	 * The fields a14, a23 and a55 are exposed under the names EmvTag14, EmvTag23 and EmvTag55 by
	 * their getters and setters.
	 */
	public final String getEmvTag14() {
		return a14;
	}
	
	public final void setMemo(final String memo) {
		this.memo = memo;
	}
	
	public final String getEmvTag23() {
		return a23;
	}
	
	public final void setEmvTag14(final String a14) {
		this.a14 = a14;
	}
	
	public final String getEmvTag55() {
		return a55;
	}
	
	public final void setEmvTag23(final String a23) {
		this.a23 = a23;
	}
	
	public final void setEmvTag55(final String a55) {
		this.a55 = a55;
	}
}
