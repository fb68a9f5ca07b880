/*
 * Adds no behavior to KeyboardView; it supplies only the constructor that layout inflation calls
 * with attributes.
 */
package com.lanlador.framework.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app keyboard on which passwords and PINs are typed, declared in the layouts and driven by
 * KeyboardController.
 */
public class MyKeyboardView extends KeyboardView {

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
