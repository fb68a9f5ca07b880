/*
 * Each constant's page address is built from its own name.
 */
package com.lanlador.framework.pay.core;

/** The agreement pages shown before a business; they live on the web host. */
public enum AgreementUrl {
	URL_SHISHISHOUKUAN, URL_XUESHENGFU, URL_NONGHUIZHANGDAN, URL_WANGBI, URL_GERENSHOUKUAN, URL_ZHTX, URL_ZHCZ,
	URL_CJZZ, URL_ZZHK, URL_XYKHK, URL_GERENFUKUAN, URL_HUIYUANZHUANZHANG, URL_GGSYJF, URL_SJCZ, URL_HUIYUANZHUCE,
	URL_SHIMINGRENZHENG, URL_YINHANGKARENZHENG;

	public String getRuleUrl() {
		// Drops the four-character URL_ prefix and lower-cases the rest, so URL_ZHTX gives webHost
		// + agreement/zhtx.html; webHost is read at call time and stays null until AppEnv.init
		// sets it.
		return AppEnv.getInstance().webHost + "agreement/" + name().substring(4).toLowerCase() + ".html";
	}
}
