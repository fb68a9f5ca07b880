/*
 * Holds one process-wide static list; getColumns returns the very object last passed to
 * setColumns.
 */
package com.lanlador.framework.pay.storage;

import java.util.ArrayList;

public final class ColumnListHolder {

	/**
	 * Starts as an empty list, so getColumns returns a usable list before any setColumns call.
	 */
	private static ArrayList columns = new ArrayList();

	public static ArrayList getColumns() {
		return columns;
	}

	public static void setColumns(ArrayList columns) {
		ColumnListHolder.columns = columns;
	}

}
