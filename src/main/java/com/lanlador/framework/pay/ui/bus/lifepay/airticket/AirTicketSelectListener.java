/*
 * Leg state that AirticketListActivity sets in onCreate, uses for its title and hands to the
 * ticket adapter.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

/**
 * Which leg the flight list is choosing: a one-way ticket, or the outbound or return leg of a
 * round trip.
 */
public enum AirTicketSelectListener {
	SINGLE, DOUBLE_GO, DOUBLE_BACK
}
