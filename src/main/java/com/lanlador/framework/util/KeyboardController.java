/*
 * Binds a MyKeyboardView to an EditText. The constructor loads the digit keyboard and registers
 * this object as its listener. After that, onKey edits the field's text at the cursor, and reset
 * and hideKeyboard switch the keyboard's visibility. The done key sends message 256 through the
 * handler of the context, so the context must be an ExActivity whose handler is set, or the cast
 * fails.
 */
package com.lanlador.framework.util;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.widget.MyKeyboardView;

/**
 * 安全键盘: binds the digit keyboard (xml symbols) of a MyKeyboardView to a password field, so the
 * keys are typed into the field at its cursor instead of through the system keyboard. The done key
 * confirms the entry: it sends message 256 to the page's handler.
 */
public final class KeyboardController implements KeyboardView.OnKeyboardActionListener {

	private final Context context;
	private final EditText editText;
	private final MyKeyboardView keyboardView;

	public KeyboardController(Context context, EditText editText, MyKeyboardView keyboardView) {
		this.context = context;
		this.editText = editText;
		this.keyboardView = keyboardView;
		keyboardView.setKeyboard(new Keyboard(context, R.xml.symbols_com_lanlador_framework));
		// Turns off the key preview, the popup that shows the pressed key.
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);
	}

	/** Shows the keyboard for a new entry. */
	public void reset() {
		// Re-enables the keyboard; this class itself never disables it.
		keyboardView.setEnabled(true);
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable text = editText.getText();
		int cursor = editText.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// Deletes the character before the cursor; at position 0 nothing happens.
			if (cursor > 0) {
				text.delete(cursor - 1, cursor);
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
			((ExActivity) context).handler.sendEmptyMessage(256);
		} else {
			// Any other code is typed as that character: code 49 inserts "1".
			text.insert(cursor, Character.toString((char) primaryCode));
		}
	}

	/**
	 * The remaining listener callbacks are required by the interface and do nothing here.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
