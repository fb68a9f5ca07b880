package com.lanlador.framework.pay.core;

/** One-way or return flight. */
public enum TripType {
	SINGLE, DOUBLE
}
