/*
 * Page addresses are built like AgreementUrl's but under page/, so URL_NEARPOINT gives webHost +
 * page/nearpoint.html, read when the method is called.
 */
package com.lanlador.framework.pay.core;

/** The web pages opened in PublicWebActivity; they live on the web host. */
public enum PageUrl {
	URL_BEGINGUIDE, URL_SERVICECENTER, URL_NEWSPAPERQUERY, URL_NEARPOINT, URL_TAXPOLICY, URL_EMSQUERY,
	URL_QUESTFEEDBACK, URL_SWIPERORDER;

	public String getPageUrl() {
		return AppEnv.getInstance().webHost + "page/" + name().substring(4).toLowerCase() + ".html";
	}
}
