/*
 * Makes a ListView report the full height of all its rows instead of scrolling inside itself.
 */
package com.lanlador.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows at full height, for lists placed inside a ScrollView (the
 * passenger lists of the ticket order forms).
 */
public class BaseListview extends ListView {

	public BaseListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the ListView measure every row. The shift keeps
		// the size clear of the top two bits, which hold the MeasureSpec mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
