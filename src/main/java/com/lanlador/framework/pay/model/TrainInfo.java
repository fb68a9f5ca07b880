/*
 * Holds one train record: code and type, departure and arrival stations and times, travel time,
 * distance, lowest price and type, a reservable flag, a safe code and a list of further entries.
 * Each accessor stores or returns its field unchanged.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class TrainInfo extends BaseResponse {
	/**
	 * A fixed serialization version, kept unchanged so earlier serialized records still
	 * deserialize.
	 */
	private static final long serialVersionUID = -3280843516351303235L;
	private String arrival;
	/**
	 * This is a raw ArrayList, so elements are unchecked and must be cast by readers. It is null
	 * until setInfos is called.
	 */
	private ArrayList infos;
	/**
	 * Defaults to false, so a train reads as not reservable until setCanBeReserve(true) is called.
	 */
	private boolean can_be_reserve;
	private String departure;
	private String arrival_time;
	/**
	 * Starts as true, unlike the other boolean here, which starts false.
	 */
	private boolean isShowing = true;
	/**
	 * Travel time is split into hour and minute texts. For example, "2" and "35" mean 2 h 35 min;
	 * parse both before doing arithmetic.
	 */
	private String cost_hour;
	private String cost_minute;
	private String distance;
	private String train_code;
	private String train_type;
	private String departure_time;
	/**
	 * The lowest price is text, so it must be parsed before comparing it numerically.
	 */
	private String lowPrice;
	private String lowType;
	private String safe_code;

	public final void setArrival(String paramString) {
		this.arrival = paramString;
	}

	public final void setInfos(ArrayList paramArrayList) {
		this.infos = paramArrayList;
	}

	public final String getArrival() {
		return this.arrival;
	}

	public final void setDeparture(String paramString) {
		this.departure = paramString;
	}

	public final void setCanBeReserve(boolean paramBoolean) {
		this.can_be_reserve = paramBoolean;
	}

	public final String getDeparture() {
		return this.departure;
	}

	public final void setArrivalTime(String paramString) {
		this.arrival_time = paramString;
	}

	public final String getArrivalTime() {
		return this.arrival_time;
	}

	public final void setCostHour(String paramString) {
		this.cost_hour = paramString;
	}

	public final void setCostMinute(String paramString) {
		this.cost_minute = paramString;
	}

	public final boolean isCanBeReserve() {
		return this.can_be_reserve;
	}

	public final String getCostHour() {
		return this.cost_hour;
	}

	public final void setDistance(String paramString) {
		this.distance = paramString;
	}

	public final String getCostMinute() {
		return this.cost_minute;
	}

	public final void setTrainCode(String paramString) {
		this.train_code = paramString;
	}

	public final String getTrainCode() {
		return this.train_code;
	}

	public final void setTrainType(String paramString) {
		this.train_type = paramString;
	}

	public final String getTrainType() {
		return this.train_type;
	}

	public final void setDepartureTime(String paramString) {
		this.departure_time = paramString;
	}

	public final ArrayList getInfos() {
		return this.infos;
	}

	public final void setLowPrice(String paramString) {
		this.lowPrice = paramString;
	}

	public final String getDepartureTime() {
		return this.departure_time;
	}

	public final void setLowType(String paramString) {
		this.lowType = paramString;
	}

	public final String getLowPrice() {
		return this.lowPrice;
	}

	public final void setSafeCode(String paramString) {
		this.safe_code = paramString;
	}

	public final String getLowType() {
		return this.lowType;
	}

	public final String getSafeCode() {
		return this.safe_code;
	}
}
