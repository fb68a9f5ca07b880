/*
 * One-method callback that a screen calls to set up its views.
 */
package com.lanlador.framework.ui;

/**
 * Sets up the views of the current screen (the bottom bar) when the screen asks for it.
 */
public interface ViewInitializer {
	void init();
}
