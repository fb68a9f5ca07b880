/*
 * Checks IdCardValidator against 18-digit numbers, where the last character must be the right
 * check character (X in either case) and the birth date a real one, and against 15-digit numbers,
 * which have no check character but must still hold a valid date.
 */
package com.lanlador.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

	@Test
	public void checkCharacterAndBirthDate() {
		assertTrue(IdCardValidator.isValid("11010519491231002X"));
		assertTrue(IdCardValidator.isValid("11010519491231002x"));
		// A birth year as early as 1880 is still accepted.
		assertTrue(IdCardValidator.isValid("440524188001010014"));
		// The same number as above with 1 where the check character X belongs.
		assertFalse(IdCardValidator.isValid("110105194912310021"));
		// 30 February is not a date.
		assertFalse(IdCardValidator.isValid("440524188002300016"));
		// Seventeen digits fit neither length.
		assertFalse(IdCardValidator.isValid("44052418800101001"));
	}

	@Test
	public void oldFifteenDigitNumbersCarryADate() {
		assertTrue(IdCardValidator.isValid("110105491231002"));
		// Month 13 makes the embedded date 49-13-31 invalid.
		assertFalse(IdCardValidator.isValid("110105491331002"));
	}
}
