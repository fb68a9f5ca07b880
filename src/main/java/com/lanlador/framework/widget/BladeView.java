/*
 * Draws 26 letters in equal rows and maps touch positions to rows. It highlights the touched
 * letter and passes it to the listener when the touched letter changes.
 */
package com.lanlador.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index strip beside the city list: touching or sliding over a letter tells the listener
 * that letter.
 */
public class BladeView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnLetterSelectedListener listener;

	private final Paint paint = new Paint();

	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint.setAntiAlias(true);
		this.paint.setTextAlign(Paint.Align.CENTER);
		// Sets a 12sp text size, scaled with the user's font setting.
		this.paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterChangedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			this.paint.setColor(i == this.choose ? Color.rgb(0x26, 0x95, 0xd3) : Color.DKGRAY);
			// The baseline sits three quarters of the way down each row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, this.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 520-pixel-high view, y = 130 gives 130 / 520 * 26 = 6.5, which truncates to 6, so
		// "G".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener is called only when the row changes, and touches above or below the
			// strip are ignored.
			if (index != this.choose && index >= 0 && index < LETTERS.length) {
				this.choose = index;
				if (this.listener != null) {
					this.listener.a(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			// Up, cancel and any other action clear the highlight without calling the listener.
			this.choose = -1;
			invalidate();
			return true;
		}
	}
}
