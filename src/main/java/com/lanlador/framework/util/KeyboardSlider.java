/*
 * Listener that AnimationHelper attaches to each slide animation; it applies the keyboard's final
 * visibility when the animation ends.
 */
package com.lanlador.framework.util;

import android.view.View;
import android.view.animation.Animation;

import com.lanlador.framework.widget.MyKeyboardView;

/**
 * Listens to the keyboard's slide animations (AnimationHelper): after a slide-in the keyboard
 * stays visible, after a slide-out it is gone.
 */
public final class KeyboardSlider implements Animation.AnimationListener {

	/**
	 * Package-private so that AnimationHelper can take its context from it.
	 */
	final MyKeyboardView keyboardView;
	/** Set by AnimationHelper: whether the animation in progress slides the keyboard in. */
	boolean slidingIn;

	public KeyboardSlider(MyKeyboardView keyboardView) {
		this.keyboardView = keyboardView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility changes only at the end, so during a slide-out the keyboard stays visible
		// until the animation finishes.
		keyboardView.setVisibility(slidingIn ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
