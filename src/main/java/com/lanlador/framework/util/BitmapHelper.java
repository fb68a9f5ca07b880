/*
 * Renders a laid-out view into an ARGB_8888 bitmap and compresses that bitmap to JPEG bytes in
 * memory.
 */
package com.lanlador.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Captures a view (the sales slip) as a bitmap and compresses it to JPEG for upload.
 */
public final class BitmapHelper {

	public static Bitmap captureView(View view) {
		// The view must already be measured; a width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static ByteArrayOutputStream compress(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100; the caller takes the bytes from the returned stream, for example with
		// toByteArray.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out;
	}
}
