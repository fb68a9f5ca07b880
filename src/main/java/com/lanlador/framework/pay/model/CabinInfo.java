/*
 * Fare details for one cabin: a description, base cabin and cabin name, cost, points, discount
 * rate, fare, oil fee, airport fee and an isPosition marker. Prices and fees are floats, while
 * points and discount rate are text. cost, points and airportFee can be set but have no getter
 * here.
 */
package com.lanlador.framework.pay.model;

public final class CabinInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String cabinInfo;
	private String baseCabin; // 基础舱位
	private String cabinName; // 舱位名称
	private float cost;
	private String points;
	private String discountRate;
	private float fare;
	private float oilFee;
	private float airportFee;
	/**
	 * Starts at -1, so a getIsPosition result of -1 means setIsPosition was not called or was
	 * passed -1, while 0 is a value someone set.
	 */
	private int isPosition = -1;

	public final String getCabinInfo() {
		return cabinInfo;
	}

	public final void setAirportFee(final float airportFee) {
		this.airportFee = airportFee;
	}

	public final void setIsPosition(final int isPosition) {
		this.isPosition = isPosition;
	}

	public final void setCabinInfo(final String cabinInfo) {
		this.cabinInfo = cabinInfo;
	}

	public final String getCabinName() {
		return cabinName;
	}

	public final void setCost(final float cost) {
		this.cost = cost;
	}

	public final void setCabinName(final String cabinName) {
		this.cabinName = cabinName;
	}

	public final String getDiscountRate() {
		return discountRate;
	}

	public final void setFare(final float fare) {
		this.fare = fare;
	}

	public final void setDiscountRate(final String discountRate) {
		this.discountRate = discountRate;
	}

	public final float getFare() {
		return fare;
	}

	public final void setPoints(final String points) {
		this.points = points;
	}

	public final void setOilFee(final float oilFee) {
		this.oilFee = oilFee;
	}

	public final float getOilFee() {
		return oilFee;
	}
	
	public final int getIsPosition() {
		return isPosition;
	}
}
