/*
 * Parses a city list XML file from the app's assets with SAX and fills a caller-supplied list
 * through CityXmlHandler, which signals the caller's handler when the document ends. Because the
 * list is cleared in the constructor, each parser instance fills it from empty.
 */
package com.lanlador.framework.pay.crypto;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class CityListParser {
	private Context context;
	Handler handler;
	ArrayList cities;
	private InputStream inputStream = null;

	public CityListParser(Context context, Handler handler, ArrayList list) {
		this.context = context;
		cities = list;
		// Clears the caller's list in place, so the caller keeps the same reference and sees
		// cities appear as parsing runs.
		cities.clear();
		this.handler = handler;
	}

	public final void parseCityXml(String fn) throws IOException,
			ParserConfigurationException, SAXException {
		// fn is a path relative to the assets folder; a missing asset throws IOException to the
		// caller.
		inputStream = context.getResources().getAssets().open(fn);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// CityXmlHandler matches local names, which a parser that does not process namespaces
		// may leave empty (the JDK's does).
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		// Parsing is synchronous, so by the time this returns the list is complete and the handler
		// has already been messaged.
		sp.parse(inputStream, new CityXmlHandler(this));
	}
}
