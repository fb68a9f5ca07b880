/*
 * Parses an XML asset into BankItem objects and appends them to a list the caller owns, using
 * ItemXmlHandler as the SAX callback. The constructor empties that list, and parseAsset fills it
 * synchronously. When the document ends, the handler posts message 547 to the supplied Handler, if
 * one was given.
 */
package com.lanlador.framework.pay.youft.parser;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class ItemListLoader {

	private Context context;
	/**
	 * Shared with ItemXmlHandler, which appends one BankItem for each item element.
	 */
	ArrayList items;
	Handler handler;
	private InputStream inputStream = null;
	private final String itemTag = "item";
	private final String codeTag = "code";
	private final String nameTag = "name";

	public ItemListLoader(Context context, Handler handler,
			ArrayList items) {
		this.context = context;
		this.items = items;
		this.items.clear();
		this.handler = handler;
	}

	public final void parseAsset(String paramString)
			throws IOException, ParserConfigurationException, SAXException {
		this.inputStream = this.context.getResources().getAssets()
				.open(paramString);
		SAXParserFactory localSAXParserFactory = SAXParserFactory.newInstance();
		// ItemXmlHandler matches element local names, which only a namespace-aware parser reports.
		localSAXParserFactory.setNamespaceAware(true);
		localSAXParserFactory.newSAXParser().parse(this.inputStream,
				new ItemXmlHandler(this, (byte) 0));
	}
}
