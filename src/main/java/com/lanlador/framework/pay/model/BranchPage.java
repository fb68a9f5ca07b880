/*
 * One page of branch results: the branch list, a total item count, and the page number and page
 * size. Only the list and the item count can be read back.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class BranchPage extends BaseResponse {
	private static final long serialVersionUID = -632596717895187611L;
	/**
	 * Raw ArrayList returned by reference, so callers cast its elements and share the same list.
	 */
	private ArrayList branchs;
	private int items;
	private int page;
	private int page_size;
	
	public final ArrayList getBranchs() {
		return branchs;
	}

	public final void setItems(final int items) {
		this.items = items;
	}
	
	public final void setBranchs(final ArrayList branchs) {
		this.branchs = branchs;
	}
	
	public final int getItems() {
		return items;
	}
	
	public final void setPage(final int page) {
		this.page = page;
	}
	
	public final void setPageSize(final int page_size) {
		this.page_size = page_size;
	}
}
