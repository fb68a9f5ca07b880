/*
 * One ticket order line made of a name, a price and a tickets value. All three are strings with
 * matching getters and setters, so neither the price nor the count is parsed or checked here.
 */
package com.lanlador.framework.pay.model;

public final class TicketOrder extends BaseResponse {
	private static final long serialVersionUID = 5981583581025637822L;
	private String name;
	private String price;
	private String tickets;
	
    public final void setName(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setPrice(final String price) {
		this.price = price;
	}
	
	public final String getPrice() {
		return price;
	}
	
	public final void setTickets(final String tickets) {
		this.tickets = tickets;
	}
	
	public final String getTickets() {
		return tickets;
	}
}
