/*
 * Finishes UtilitiesUnitListActivity when its close view is clicked, without setting any result
 * here.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.view.View;

/**
 * <p>
 * 文件名称：UtilitiesUnitCloseListener.java
 * <p>
 * 文件描述：单位名称关闭事件监听实现
 */
 final class UtilitiesUnitCloseListener implements View.OnClickListener {
	final UtilitiesUnitListActivity activity;
	UtilitiesUnitCloseListener(UtilitiesUnitListActivity utilitiesUnitListActivity) {
		activity = utilitiesUnitListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
