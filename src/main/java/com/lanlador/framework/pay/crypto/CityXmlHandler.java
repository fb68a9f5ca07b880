/*
 * SAX callback for CityListParser. Each "sub" element becomes one CityInfo built from its
 * attributes and is appended to the parser's shared list, and the end of the document posts
 * message 547 to the parser's handler. The other overrides only defer to DefaultHandler. Because
 * it matches on local names, it depends on the namespace-aware factory that the parser sets up.
 */
package com.lanlador.framework.pay.crypto;

import android.os.Message;

import com.lanlador.framework.pay.model.CityInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class CityXmlHandler extends DefaultHandler {
	final CityListParser parser;

	CityXmlHandler(CityListParser parser) {
		this.parser = parser;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
		// A null handler is allowed; parsing then finishes silently and the caller reads the list
		// directly.
		if (this.parser.handler != null) {
			Message msg = new Message();
			msg.what = 547;
			this.parser.handler.sendMessage(msg);
		}

	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Only "sub" elements are collected and their parent elements are ignored, so nesting
		// depth does not matter.
		if (localName.equals("sub")) {
			CityInfo ci = new CityInfo();

			// Attributes are matched by local name; unknown ones are skipped, and a missing one
			// leaves that CityInfo field at its default.
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("_name")) {
					ci.setCity(attributes.getValue(i));
				} else if (attributes.getLocalName(i).equals("_py")) {
					ci.setFirstPY(attributes.getValue(i));
				} else if (attributes.getLocalName(i).equals("_hot")) {
					// Only the exact lowercase string "true" sets hot; values such as "True" or
					// "1" count as false.
					if (attributes.getValue(i).equals("true")) {
						ci.setHot(true);
					} else {
						ci.setHot(false);
					}
				} else if (attributes.getLocalName(i).equals("_code")) {
					ci.setCode(attributes.getValue(i));
				} else if (attributes.getLocalName(i).equals("_quanping")) {
					ci.setAllPY(attributes.getValue(i));
				}
			}
			// Entries are added in document order and duplicates are not filtered.
			this.parser.cities.add(ci);
		}
	}
}
