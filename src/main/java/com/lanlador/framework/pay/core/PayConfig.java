package com.lanlador.framework.pay.core;

/** Settings of the running app that screens set and read. */
public class PayConfig {
	/** Code of the chosen card-reader type (page 29). */
	public static int readerType;
	/** Set by the balance queries before their result page; a failed slip then opens the result page too, not only a message. */
	public static boolean failureResultPage;
	/** Reasons offered in the transfer and collection dialogs. */
	public static String[] categoryNames = { "货款", "借款", "还款", "房租", "工资", "其他" };
	/** Business type of the payment in progress. */
	public static PayType currentType = PayType.TYPE_NONE;
	/** Phone-number lookup address; the number is appended. */
	public static String mobileInfoUrl;
}
