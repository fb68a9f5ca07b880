package com.lanlador.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.EditText;

import com.lanlador.framework.widget.MyKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardControllerTest {

	@Test
	public void keysTypeThePasswordAndDoneHides() {
		Application context = RuntimeEnvironment.getApplication();
		EditText password = new EditText(context);
		MyKeyboardView view = new MyKeyboardView(context, null);
		KeyboardController keyboard = new KeyboardController(context, password, view);
		assertEquals(12, view.getKeyboard().getKeys().size());

		keyboard.reset();
		for (char digit : "1234".toCharArray()) {
			keyboard.onKey(digit, null);
		}
		keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
		keyboard.onKey('9', null);
		assertEquals("1239", password.getText().toString());
		assertTrue(view.getVisibility() == View.VISIBLE);

		keyboard.onKey(Keyboard.KEYCODE_DONE, null);
		assertFalse(view.getVisibility() == View.VISIBLE);
	}
}
