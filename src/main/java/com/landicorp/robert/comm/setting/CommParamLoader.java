/*
 * Builds a parameter object from an XML resource on the class path, chosen by the device's
 * Build.MODEL and Build.MANUFACTURER. load opens the resource and parseStream walks it with a pull
 * parser. The element named by className gives, in its class attribute, the class to create by
 * reflection. The first matching phone element after it has its children applied by fillParams
 * through public setters named XCP_set plus the child's tag name. A failure, a missing resource,
 * or no matching phone before that element closes gives null.
 */
package com.landicorp.robert.comm.setting;

import android.os.Build;
import android.util.Xml;

import com.landicorp.robert.comm.control.CommLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommParamLoader {
	private String manufacturer = Build.MANUFACTURER;
	private String model = Build.MODEL;
	private String className = null;
	private String brand = Build.BRAND;
	private String sdkVersion = Build.VERSION.SDK;
	private String bootloader = Build.BOOTLOADER;
	private String device = Build.DEVICE;
	private String hardware = Build.HARDWARE;
	private String product = Build.PRODUCT;
	private String buildId = Build.ID;

	public CommParamLoader(String className) {
		this.className = className;
	}

	private Object parseStream(InputStream stream, String manufacturer,String model) {
		Object key = null;
		XmlPullParser xPP = Xml.newPullParser();

		boolean match = false;
		try {
			xPP.setInput(stream, "utf-8");

			int eventType = xPP.getEventType();
			// In XmlPullParser, 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
			while (eventType != 1) {
				switch (eventType) {
					case 2: {
						String name = xPP.getName();
						if (name.equals(this.className)) {
							String classPathName = xPP.getAttributeValue(null,"class");
							try {
								// Needs a public no-argument constructor. Any failure here ends
								// the whole parse with null.
								key = Class.forName(classPathName).newInstance();
							} catch (Exception e) {
								e.printStackTrace();
								CommLogger.getInstance().writeLog("I-CommParamLoader.txt","parseXMLStream : Class.forName(" + classPathName + ") Exception" + " = " + e.getMessage());

								return null;
							}
						} else if (name.equals("phone")) {
							String m = xPP.getAttributeValue(null,"manufacturer");
							String mo = xPP.getAttributeValue(null, "model");
							match = false;
							// The model must match, ignoring case, so a phone with no model
							// attribute never matches. A missing manufacturer attribute, or an
							// unknown device manufacturer, matches any. A match found before the
							// class element returns null, because key is still null and fillParams
							// does nothing.
							if ((model.equalsIgnoreCase(mo))
									&& ((m == null) || (manufacturer == null) || (m.equalsIgnoreCase(manufacturer)))) {
								match = true;
							}
							if (match) {
								fillParams(xPP, key);
								return key;
							}
						}
						break;
					}
					case 3:

						// Reaching the end of the class element with no matching phone gives null,
						// so phone entries after it are never looked at.
						if (xPP.getName().equals(this.className)) {
							return null;
						}
						break;
				}
				eventType = xPP.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream XmlPullParserException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream IOException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream exception : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Acts only when the parser sits on a phone start tag and the target is not null. It stops at
	 * the phone end tag or at the end of the document.
	 */
	private static void fillParams(XmlPullParser parser, Object commParams)throws IOException, XmlPullParserException {
        Method setterMethod;
        Integer paramInt;
        Short paramShort;
        Float paramFloat;
        String fieldName;
        String strType;
        String strFieldValue;
        do {
            if (commParams == null) return;
            if (parser == null) return;
            if (parser.getEventType() != 2) return;
            String tagName = parser.getName();
            if (tagName == null) return;
            if (!tagName.equals("phone")) return;
            for (int eventType = parser.next(); eventType != 1; eventType = parser.next()) {
                switch (eventType) {
                    case 2:
                    {
                        fieldName = parser.getName();
                        strType = parser.getAttributeValue(null, "type");
                        // nextText reads the child's text and moves to its end tag. A child with
                        // nested elements makes it throw, which ends the parse in parseStream with
                        // null.
                        strFieldValue = parser.nextText();
                        // For example, a child tag Gain with type float and text 0.5 calls
                        // XCP_setGain(0.5f). A type other than int, short or float is skipped.
                        try
                        {
                            // Each child tag names a setter on the parameter object, called with the parsed value
                            if ("int".equals(strType))
                            {
                                paramInt = Integer.parseInt(strFieldValue);
                                setterMethod = commParams.getClass().getMethod((new StringBuilder("XCP_set")).append(fieldName).toString(), new Class[] {
                                        Integer.TYPE
                                });
                                Object intArgs[] = new Object[1];
                                intArgs[0] = paramInt;
                                setterMethod.invoke(commParams, intArgs);
                            }
                            else if ("short".equals(strType))
                            {
                                paramShort = Short.parseShort(strFieldValue);
                                setterMethod = commParams.getClass().getMethod((new StringBuilder("XCP_set")).append(fieldName).toString(), new Class[] {
                                        Short.TYPE
                                });
                                Object shortArgs[] = new Object[1];
                                shortArgs[0] = paramShort;
                                setterMethod.invoke(commParams, shortArgs);
                            }
                            else if ("float".equals(strType))
                            {
                                paramFloat = Float.parseFloat(strFieldValue);
                                Method method = commParams.getClass().getMethod((new StringBuilder("XCP_set")).append(fieldName).toString(), new Class[] {
                                        Float.TYPE
                                });
                                Object floatArgs[] = new Object[1];
                                floatArgs[0] = paramFloat;
                                method.invoke(commParams, floatArgs);
                            }
                        }
                        catch (Exception exception)
                        {
                            // A bad number or a missing setter skips only this field, and later
                            // fields are still applied.
                            exception.printStackTrace();
                            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", (new StringBuilder("setParams exception:")).append(exception.getMessage()).toString());
                        }
                        break;
                    }

                    case 3:
                        if (parser.getName().equals("phone"))
                        {
                            return;
                        }
                        break;
                }
            }
            return;
        } while (true);
    }

	public final Object load(String path) {
		ClassLoader cl = CommParamLoader.class.getClassLoader();
		// The path is resolved from the root of this class's loader, without a leading slash. A
		// missing resource gives null.
		InputStream stream = cl.getResourceAsStream(path);
		Object commParams;
		if (stream != null){
			commParams = parseStream(stream, this.manufacturer,
						this.model);
			try {
				// Closed once parsing ends, whatever the result. A close failure does not change
				// the returned object.
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		{
			commParams = null;
		}
		return commParams;
	}
}
