/*
 * Integer codes 1 to 8 that PinPadService.execute(int, String) switches on, with values() listing
 * them in ascending order.
 */
package com.ralritro.command;

public final class PinPadCommandCode
{
	public static final int PPDISPTEXT = 1;
	public static final int PPSCRCLR = 2;
	public static final int SETSUPPORTPINLEN = 3;
	public static final int DESBYTMSKEY = 4;
	public static final int GETEXTERNALPINPADSTATE = 5;
	public static final int PPSETEXORIN = 6;
	public static final int KEYBROADECHO = 7;
	public static final int VALUEOFKEYBROADECHO = 8;

	private static final int[] VALUES = {PPDISPTEXT, PPSCRCLR, SETSUPPORTPINLEN,
			DESBYTMSKEY, GETEXTERNALPINPADSTATE, PPSETEXORIN, KEYBROADECHO,
			VALUEOFKEYBROADECHO};

	/**
	 * Returns a copy, so a caller that modifies the result never changes the shared VALUES array.
	 */
	public static int[] values()
	{
		return VALUES.clone();
	}

	protected PinPadCommandCode()
	{
	}
}
