package com.lanlador.framework.widget;

/** Told the letter that the finger is on in a BladeView. */
public interface OnLetterSelectedListener {

	void a(String letter);
}
