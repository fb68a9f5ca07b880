/*
 * Reaches BluetoothDevice operations by reflection: each method looks up a method by name on the
 * given class and invokes it on the given device. The two socket factories and bondDevice let
 * reflection errors propagate to the caller. The pairing helpers (PIN, confirmation, passkey,
 * out-of-band data) catch any Exception, log the invoke result or the kind of failure, and return
 * true either way. Because invoke needs a receiver of the declaring class, the class argument must
 * be the device's own class or a supertype of it.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public final class BluetoothReflectUtils
{
  /**
   * getMethod finds public methods, inherited ones included. A missing method raises
   * NoSuchMethodException, and an exception thrown inside the call arrives wrapped in
   * InvocationTargetException.
   */
  public static BluetoothSocket createInsecureSocketByUuid(Class paramClass, BluetoothDevice paramBluetoothDevice, UUID paramUUID)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    BtLogger.logWarning("ClsUtils", "ClsUtils--createInsecureRfcommSocketToServiceRecord...");
    Method localMethod = paramClass.getMethod("createInsecureRfcommSocketToServiceRecord", new Class[] { UUID.class });
    BluetoothSocket localObject = (BluetoothSocket)localMethod.invoke(paramBluetoothDevice, new Object[] { paramUUID });
    BtLogger.logWarning("ClsUtils", "ClsUtils--createInsecureRfcommSocketToServiceRecord returnValue:" + localObject);
    return localObject;
  }

  public static boolean bondDevice(Class paramClass, BluetoothDevice paramBluetoothDevice)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    Method localMethod = paramClass.getMethod("createBond", new Class[0]);
    // Unboxes the Boolean returned by createBond, so the caller gets the platform's own result
    // rather than a fixed value.
    return ((Boolean)localMethod.invoke(paramBluetoothDevice, new Object[0])).booleanValue();
  }

  public static boolean setPinCode(Class paramClass, BluetoothDevice paramBluetoothDevice, String paramString)
  {
    try
    {
      // getDeclaredMethod sees only methods declared directly on the given class, not inherited
      // ones, so passing a subclass makes the lookup fail; that failure is caught below like any
      // other.
      Method localMethod = paramClass.getDeclaredMethod("setPin", new Class[] { byte[].class });
      // getBytes encodes the PIN with the platform default charset; a null PIN throws
      // NullPointerException, which the final catch absorbs.
      Object localObject = (Boolean)localMethod.invoke(paramBluetoothDevice, new Object[] { paramString.getBytes() });
      BtLogger.logInfo("ClsUtils", "setPin returnValue=" + localObject);
    }
    catch (SecurityException localSecurityException)
    {
      BtLogger.logInfo("ClsUtils", "setPin--SecurityException");
      localSecurityException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      BtLogger.logInfo("ClsUtils", "setPin--IllegalArgumentException");
      localIllegalArgumentException.printStackTrace();
    }
    catch (Exception localException)
    {
      BtLogger.logInfo("ClsUtils", "setPin--Exception");
      localException.printStackTrace();
    }
    // Returns true whatever happened above, so the result says nothing about whether the PIN was
    // accepted; only the log shows that.
    return true;
  }

  public static boolean confirmPairing(Class paramClass, BluetoothDevice paramBluetoothDevice)
  {
    try
    {
      Method localMethod = paramClass.getDeclaredMethod("setPairingConfirmation", new Class[] { Boolean.TYPE });
      // Always passes true, so this helper can accept a pairing request but never reject one.
      Object localObject = (Boolean)localMethod.invoke(paramBluetoothDevice, new Object[] { new Boolean(true) });
      BtLogger.logInfo("ClsUtils", "setPairingConfirmation=" + localObject);
    }
    catch (SecurityException localSecurityException)
    {
      BtLogger.logInfo("ClsUtils", "setPairingConfirmation--SecurityException");
      localSecurityException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      BtLogger.logInfo("ClsUtils", "setPairingConfirmation--IllegalArgumentException");
      localIllegalArgumentException.printStackTrace();
    }
    catch (Exception localException)
    {
      BtLogger.logInfo("ClsUtils", "setPairingConfirmation--Exception");
      localException.printStackTrace();
    }
    return true;
  }

  public static boolean setPasskeyValue(Class paramClass, BluetoothDevice paramBluetoothDevice, String paramString)
  {
    try
    {
      Method localMethod = paramClass.getDeclaredMethod("setPasskey", new Class[] { Integer.TYPE });
      // new Integer parses the string as a decimal int, so "123456" becomes 123456. A non-numeric
      // or null string throws NumberFormatException, a subclass of IllegalArgumentException, and
      // lands in the second catch.
      Object localObject = (Boolean)localMethod.invoke(paramBluetoothDevice, new Object[] { new Integer(paramString) });
      BtLogger.logInfo("ClsUtils", "setPasskey returnValue=" + localObject);
    }
    catch (SecurityException localSecurityException)
    {
      BtLogger.logInfo("ClsUtils", "setPasskey--SecurityException");
      localSecurityException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      BtLogger.logInfo("ClsUtils", "setPasskey--IllegalArgumentException");
      localIllegalArgumentException.printStackTrace();
    }
    catch (Exception localException)
    {
      BtLogger.logInfo("ClsUtils", "setPasskey--Exception");
      localException.printStackTrace();
    }
    return true;
  }

  public static boolean setRemoteOobData(Class paramClass, BluetoothDevice paramBluetoothDevice)
  {
    try
    {
      Method localMethod = paramClass.getDeclaredMethod("setRemoteOutOfBandData", new Class[0]);
      Object localObject = (Boolean)localMethod.invoke(paramBluetoothDevice, new Object[0]);
      BtLogger.logInfo("ClsUtils", "setRemoteOutOfBandData+" + localObject);
    }
    catch (SecurityException localSecurityException)
    {
      BtLogger.logInfo("ClsUtils", "setRemoteOutOfBandData--SecurityException");
      localSecurityException.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      BtLogger.logInfo("ClsUtils", "setRemoteOutOfBandData--IllegalArgumentException");
      localIllegalArgumentException.printStackTrace();
    }
    catch (Exception localException)
    {
      BtLogger.logInfo("ClsUtils", "setRemoteOutOfBandData--Exception");
      localException.printStackTrace();
    }
    return true;
  }

  public static BluetoothSocket createInsecureChannelSocket(Class paramClass, BluetoothDevice paramBluetoothDevice)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    BtLogger.logWarning("ClsUtils", "ClsUtils--createInsecureRfcommSocket...");
    Method localMethod = paramClass.getMethod("createInsecureRfcommSocket", new Class[] { Integer.TYPE });
    // Asks for an insecure RFCOMM socket by the fixed int argument 6 instead of by service UUID;
    // errors propagate as in createInsecureSocketByUuid.
    BluetoothSocket localObject = (BluetoothSocket)localMethod.invoke(paramBluetoothDevice, new Object[] { Integer.valueOf(6) });
    BtLogger.logWarning("ClsUtils", "createInsecureRfcommSocket returnValue:" + localObject);
    return localObject;
  }
}
