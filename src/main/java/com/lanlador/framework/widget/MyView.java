package com.lanlador.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signature pad of the hand-sign page: the finger draws with the given paint; save writes the
 * signature as a PNG named after the trade number into the app's files directory.
 */
public class MyView extends View {

	private Paint paint = new Paint();

	private final Path path = new Path();

	private Bitmap bitmap;

	private Canvas bitmapCanvas;

	private Object signConfig;

	private boolean signed;

	private float lastX;

	private float lastY;

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint.setColor(Color.BLACK);
		this.paint.setStyle(Paint.Style.STROKE);
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setSignConfig(Object signConfig) {
		this.signConfig = signConfig;
	}

	public boolean hasSignature() {
		return this.signed;
	}

	public void clear() {
		this.path.reset();
		if (this.bitmap != null) {
			this.bitmap.eraseColor(Color.WHITE);
		}
		this.signed = false;
		invalidate();
	}

	public void save(String tradeNo) {
		if (this.bitmap == null) {
			return;
		}
		File file = new File(getContext().getFilesDir(), tradeNo + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			this.bitmap.eraseColor(Color.WHITE);
			this.bitmapCanvas = new Canvas(this.bitmap);
			this.signed = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, 0, 0, null);
		}
		canvas.drawPath(this.path, this.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
			this.signed = true;
			break;
		case MotionEvent.ACTION_UP:
			this.path.lineTo(x, y);
			if (this.bitmapCanvas != null) {
				this.bitmapCanvas.drawPath(this.path, this.paint);
			}
			this.path.reset();
			break;
		default:
			break;
		}
		this.lastX = x;
		this.lastY = y;
		invalidate();
		return true;
	}
}
