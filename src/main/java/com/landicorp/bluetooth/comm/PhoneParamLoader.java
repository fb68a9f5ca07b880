/*
 * Stores and restores a parameter object as XML keyed to the running phone. Writing records the
 * object's class name, the phone's Build identifiers, and one element for each public no-argument
 * XCP_get method that returns int, short or float. Reading instantiates the class named on the
 * root element. At the first phone element whose model matches this device, and whose manufacturer
 * matches too when both are known, it calls XCP_set plus each element name with the parsed value.
 * The file and classpath-resource entry points differ only in where the stream comes from.
 */
package com.landicorp.bluetooth.comm;

import android.os.Build;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.landicorp.robert.comm.control.CommLogger;

public class PhoneParamLoader
{
  /**
   * Build values are read once, when the loader is constructed. Manufacturer and model are written
   * to the file and used to match phone entries on load; the rest are only written.
   */
  private String manufacturer = Build.MANUFACTURER;
  private String model = Build.MODEL;
  /**
   * Name of the element that wraps one parameter object, "bluetooth" when ParamHolder creates the
   * loader.
   */
  private String rootTag = null;

  private String brand = Build.BRAND;
  private String sdkVersion = Build.VERSION.SDK;
  private String bootloader = Build.BOOTLOADER;
  private String device = Build.DEVICE;
  private String hardware = Build.HARDWARE;
  private String product = Build.PRODUCT;
  private String buildId = Build.ID;

  public PhoneParamLoader(String paramString)
  {
    this.rootTag = paramString;
  }

  private Object parseStream(InputStream paramInputStream, String paramString1, String paramString2)
  {
    Object localObject1 = null;
    XmlPullParser localXmlPullParser = Xml.newPullParser();
    try
    {
      localXmlPullParser.setInput(paramInputStream, "utf-8");
      int i = localXmlPullParser.getEventType();

      // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG and 3 END_TAG, so the
      // loop runs to the end of the document unless a branch returns first.
      while (i != 1)
      {
        switch (i)
        {
        case 2:
        {
          String str = localXmlPullParser.getName();
          if (str.equals(this.rootTag))
          {
            // The class attribute must name a class with a public no-argument constructor. If
            // loading or instantiating fails, the error is logged and localObject1 is returned as
            // it stood, which is null unless an earlier root element created an object.
            String localObject2 = localXmlPullParser.getAttributeValue(null, "class");
            try
            {
              localObject1 = Class.forName(localObject2).newInstance();
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream : Class.forName(" + localObject2 + ") Exception = " + localException.getMessage());
              return localObject1;
            }
            // This break leaves the switch only, so parsing goes on into the phone entries inside
            // the root element.
            break;
          }
          if (str.equals("phone"))
          {
            String str2 = localXmlPullParser.getAttributeValue(null, "manufacturer");
            String str1 = localXmlPullParser.getAttributeValue(null, "model");
            // the model must match; the manufacturer only when both sides have one
            if ((paramString2.equalsIgnoreCase(str1)) && ((str2 == null) || (paramString1 == null) || (str2.equalsIgnoreCase(paramString1))))
            {
              // Only the first matching phone entry is applied; later entries, even matching ones,
              // are never read.
              applyXmlParams(localXmlPullParser, localObject1);
              return localObject1;
            }
          }
          break;
        }
        case 3:
          // Reaching the root end tag without a matching phone returns the new object with its
          // default values, not null, so ParamHolder.loadParams still reports success.
          if (localXmlPullParser.getName().equals(this.rootTag))
            return localObject1;
          break;
        default:
          break;
        }
        i = localXmlPullParser.next();
      }
      // Reached when the document ends before the root end tag; the result is null unless the root
      // start tag was seen.
      return localObject1;
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream XmlPullParserException : " + localXmlPullParserException.getMessage());
      // Parse and I/O errors are logged and absorbed, and the caller gets whatever object existed
      // before the failure, possibly with some setters already applied.
      return localObject1;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream IOException : " + localIOException.getMessage());
      return localObject1;
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream exception : " + exc.getMessage());
      return localObject1;
    }
  }

  private static void applyXmlParams(XmlPullParser paramXmlPullParser, Object paramObject) throws IOException, XmlPullParserException
  {
	// Precondition: the parser sits on the start tag of a phone element and the target is
	// non-null; otherwise nothing is applied.
	if ((paramObject == null) || (paramXmlPullParser == null) || (paramXmlPullParser.getEventType() != 2))
			return;

    String str1 = paramXmlPullParser.getName();
    if ((str1 == null) || (!str1.equals("phone")))
    	return;

    for (int i = paramXmlPullParser.next(); i != 1; i = paramXmlPullParser.next())
    {
      switch (i)
      {
      case 2:
        String str2 = paramXmlPullParser.getName();
        String str3 = paramXmlPullParser.getAttributeValue(null, "type");
        // nextText reads the element's text and leaves the parser on its end tag. It runs before
        // the try, so an element with child elements throws out of this method, and parseStream
        // returns the object with only the earlier setters applied.
        String str4 = paramXmlPullParser.nextText();
        try
        {
          if ("int".equals(str3))
          {
            Class localClass5 = Integer.TYPE;
            Object localObject5 = Integer.parseInt(str4);
            // Each child element maps to a setter named XCP_set plus the element name, so <Foo
            // type="int">12</Foo> calls XCP_setFoo(12) on a primitive int parameter.
            String str5 = "XCP_set" + str2;
            Class[] arrayOfClass3 = new Class[1];
            arrayOfClass3[0] = localClass5;
            Method localMethod3 = paramObject.getClass().getMethod(str5, arrayOfClass3);
            Object[] arrayOfObject3 = new Object[1];
            arrayOfObject3[0] = Integer.valueOf(((Integer)localObject5).intValue());
            localMethod3.invoke(paramObject, arrayOfObject3);
            break;
          }
          if ("short".equals(str3))
          {
            Class localClass4 = Short.TYPE;
            Object localObject4 = Short.parseShort(str4);
            String str6 = "XCP_set" + str2;
            Class[] arrayOfClass2 = new Class[1];
            arrayOfClass2[0] = localClass4;
            Method localMethod2 = paramObject.getClass().getMethod(str6, arrayOfClass2);
            Object[] arrayOfObject2 = new Object[1];
            arrayOfObject2[0] = Short.valueOf(((Short)localObject4).shortValue());
            localMethod2.invoke(paramObject, arrayOfObject2);
            break;
          }
          if ("float".equals(str3))
          {
            Class localClass3 = Float.TYPE;
            Object localObject3 = Float.parseFloat(str4);
            String str7 = "XCP_set" + str2;
            Class[] arrayOfClass1 = new Class[1];
            arrayOfClass1[0] = localClass3;
            Method localMethod1 = paramObject.getClass().getMethod(str7, arrayOfClass1);
            Object[] arrayOfObject1 = new Object[1];
            arrayOfObject1[0] = Float.valueOf(((Float)localObject3).floatValue());
            localMethod1.invoke(paramObject, arrayOfObject1);

            break;
          }
          // An element whose type attribute is missing or not int, short or float is skipped
          // without a log entry.
          break;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "setParams exception:" + localException.getMessage());
          break;
        }
      case 3:
        // Only the phone end tag stops the loop, since nextText already consumed the end tags of
        // parameter elements.
        if (paramXmlPullParser.getName().equals("phone"))
          return;
        break;
      default:
        break;
      }
    }
  }

  /**
   * Builds one document: params, then the root tag with the object's runtime class name, then a
   * single phone element holding the Build attributes and the parameter elements. It returns true
   * on every path that ends without an uncaught exception, including after a logged serializer
   * error.
   */
  private boolean writeXml(OutputStream paramOutputStream, Object paramObject, String paramString1, String paramString2)
  {
    XmlSerializer localObject = Xml.newSerializer();
    try
    {
      localObject.setOutput(paramOutputStream, "UTF-8");
      localObject.startDocument("UTF-8", Boolean.valueOf(true));
      localObject.startTag(null, "params");
      localObject.startTag(null, this.rootTag);
      String str1 = paramObject.getClass().getName();
      localObject.attribute(null, "class", str1);

      localObject.startTag(null, "phone");
      localObject.attribute(null, "manufacturer", paramString1);
      localObject.attribute(null, "model", paramString2);
      localObject.attribute(null, "brand", this.brand);
      localObject.attribute(null, "bootloader", this.bootloader);
      localObject.attribute(null, "device", this.device);
      localObject.attribute(null, "hardware", this.hardware);
      localObject.attribute(null, "id", this.buildId);
      localObject.attribute(null, "product", this.product);
      localObject.attribute(null, "sdk", this.sdkVersion);
      // Whatever writeParamFields returns, the closing tags below are still written.
      writeParamFields(localObject, paramObject);
      localObject.endTag(null, "phone");
      localObject.endTag(null, this.rootTag);
      localObject.endTag(null, "params");
      localObject.endDocument();
      localObject.flush();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IllegalArgumentException " + localIllegalArgumentException.getMessage());
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IllegalStateException " + localIllegalStateException.getMessage());
      return true;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IOException " + localIOException.getMessage());
    }
    return true;
  }

  private static boolean writeParamFields(XmlSerializer paramXmlSerializer, Object paramObject)
  {
	boolean bool2 = false;
    try
    {
      // getMethods lists public methods, inherited ones included, in no guaranteed order, so the
      // element order in the file can vary.
      Method[] arrayOfMethod = paramObject.getClass().getMethods();
      int j = arrayOfMethod.length;

      for (int i = 0; i < j; i++)
      {
        Method localMethod = arrayOfMethod[i];
        String str1 = localMethod.getName();
        // Picks no-argument getters with a primitive return whose names are XCP_get plus at least
        // one character. The suffix becomes the element name, which applyXmlParams maps back to
        // XCP_set plus that name.
        if ((str1.length() > 7) && (localMethod.getParameterTypes().length == 0) && (localMethod.getReturnType().isPrimitive()) && (str1.substring(0, 7).equals("XCP_get")))
        {
          Class localClass = localMethod.getReturnType();
          String str2 = localMethod.getName().substring(7);
          if (localClass == Integer.TYPE)
          {
            paramXmlSerializer.startTag(null, str2);
            paramXmlSerializer.attribute(null, "type", "int");
            paramXmlSerializer.text("" + localMethod.invoke(paramObject, new Object[0]));
            paramXmlSerializer.endTag(null, str2);
          }
          else if (localClass == Short.TYPE)
          {
            paramXmlSerializer.startTag(null, str2);
            paramXmlSerializer.attribute(null, "type", "short");
            paramXmlSerializer.text("" + localMethod.invoke(paramObject, new Object[0]));
            paramXmlSerializer.endTag(null, str2);
          }
          else if (localClass == Float.TYPE)
          {
            paramXmlSerializer.startTag(null, str2);
            paramXmlSerializer.attribute(null, "type", "float");
            paramXmlSerializer.text("" + localMethod.invoke(paramObject, new Object[0]));
            paramXmlSerializer.endTag(null, str2);
          }
          else
          {
            // Other primitive returns, such as boolean or long, are logged and left out of the
            // file.
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "saveParams method return type unknow :" + localClass);
          }
        }
      }
      return true;
    }
    catch (Exception localException)
    {
      // The first exception ends the loop, so later elements are not written, and false is
      // returned.
      localException.printStackTrace();
      CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "saveParams exception:" + localException.getMessage());
    }
    return bool2;
  }

  public final Object loadFromFile(String paramString)
  {
    Object localObject1 = null;
    if (paramString != null)
    {
      File localFile = new File(paramString);
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(localFile);
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        // A missing or unopenable file is printed and gives a null result rather than an
        // exception.
        localFileNotFoundException.printStackTrace();
      }
      if (localFileInputStream != null)
      {
        localObject1 = parseStream(localFileInputStream, this.manufacturer, this.model);
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
    return localObject1;
  }

  public final boolean saveToFile(String paramString, Object paramObject)
  {
    if (paramString != null)
    {
      File localFile = new File(paramString);
      FileOutputStream localFileOutputStream = null;
      try
      {
    	// FileOutputStream creates the file, or truncates an existing one, before anything is
    	// written.
    	localFileOutputStream = new FileOutputStream(localFile);
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        localFileNotFoundException.printStackTrace();
      }
      if (localFileOutputStream != null)
      {
    	writeXml(localFileOutputStream, paramObject, this.manufacturer, this.model);
        try
        {
          localFileOutputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
        // True means only that the file could be opened; the outcome of writeXml does not change
        // it.
        return true;
      }
    }

    return false;
  }

  public final Object loadFromResource(String paramString)
  {
    // The name is resolved by the class loader, so it is relative to the classpath root and takes
    // no leading slash.
    InputStream localInputStream = PhoneParamLoader.class.getClassLoader().getResourceAsStream(paramString);
    if (localInputStream != null)
    {
      Object localObject1 = parseStream(localInputStream, this.manufacturer, this.model);
      try
      {
        localInputStream.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      return localObject1;
    }

    // A resource that does not exist gives null, the same result as a parse that never reached the
    // root element.
    return null;
  }
}
