/*
 * Wraps a raw ArrayList as a response; getList returns the stored list itself, or null before
 * setList runs.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class ListResult extends BaseResponse {
	private static final long serialVersionUID = 3263487238985632766L;
	private ArrayList list;

	public final ArrayList getList() {
		return list;
	}

	public final void setList(final ArrayList list) {
		this.list = list;
	}
}
