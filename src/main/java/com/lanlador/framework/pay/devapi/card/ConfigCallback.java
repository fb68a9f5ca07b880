/*
 * Holds the presenter for a reader listener that adds no behaviour of its own.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.ReaderListener;

final class ConfigCallback implements ReaderListener {
	final CardReadPresenter payPage;
	ConfigCallback(CardReadPresenter payPage){
		this.payPage = payPage;
	}
}
