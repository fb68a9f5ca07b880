/*
 * Filters the activity's adapter by the search box text after each edit is applied; the other two
 * callbacks do nothing.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <p>
 * 文件名称：BankListSearchWatcher.java
 * <p>
 * 文件描述：输入框内容变化监听实现
 */
 final class BankListSearchWatcher implements TextWatcher {
	final BankListActivity activity;
	BankListSearchWatcher(BankListActivity bankListActivity) {
		activity = bankListActivity;
	}

	public final void afterTextChanged(Editable s) {
		// The text is read from searchEdit rather than from the passed Editable, so the filter
		// always gets the field's whole current content.
		activity.adapter.getFilter().filter(activity.searchEdit.getText().toString());
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
