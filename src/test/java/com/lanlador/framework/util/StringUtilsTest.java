/*
 * Checks, under Robolectric with a plain Application, that StringUtils reads the app's versionName
 * and that needsUpdate is true only for a strictly newer version, comparing the dot-separated
 * parts as numbers from the left.
 */
package com.lanlador.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

	/** The manifest's versionName is 2.1.0; versions compare number by number. */
	@Test
	public void updateOnlyForANewerFinalVersion() {
		Application context = RuntimeEnvironment.getApplication();
		assertEquals("2.1.0", StringUtils.getVersionName(context));
		// An extra part after an equal prefix counts as newer.
		assertTrue(StringUtils.needsUpdate(context, "2.1.0.1"));
		// "2.10" is newer than "2.1.0" because 10 is compared as a number and beats 1, which a
		// string comparison would not give.
		assertTrue(StringUtils.needsUpdate(context, "2.10"));
		assertFalse(StringUtils.needsUpdate(context, "2.1.0"));
		// 2.0.9 is older at its second part, 0 against 1, however large its third part.
		assertFalse(StringUtils.needsUpdate(context, "2.0.9"));
	}
}
