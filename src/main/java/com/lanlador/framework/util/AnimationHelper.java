/*
 * Builds the keyboard's slide animations. Both public methods call slide, which loads the
 * animation resource, records the direction on the KeyboardSlider and makes the slider the
 * listener. The slider's onAnimationEnd then sets the keyboard's final visibility.
 */
package com.lanlador.framework.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanlador.framework.pay.commui.R;

/**
 * The keyboard's slide-in (from the bottom) and slide-out (to the bottom) animations.
 */
public final class AnimationHelper {

	public static Animation showAnimation(Context context, KeyboardSlider slider) {
		return slide(context, R.anim.in_slide_bottom_to_top_com_lanlador_framework, slider, true);
	}

	public static Animation hideAnimation(KeyboardSlider slider) {
		// The context is taken from the keyboard view itself, so callers need only the slider.
		return slide(slider.keyboardView.getContext(), R.anim.out_slide_top_to_bottom_com_lanlador_framework, slider, false);
	}

	private static Animation slide(Context context, int anim, KeyboardSlider slider, boolean slidingIn) {
		Animation animation = AnimationUtils.loadAnimation(context, anim);
		// Set before the animation starts and read when it ends; if two animations share one
		// slider, the later call's value wins.
		slider.slidingIn = slidingIn;
		animation.setAnimationListener(slider);
		return animation;
	}
}
