/*
 * Base for device drivers, plus a session gate shared by the whole process. The static setSession
 * stores a flag and a key that every caller shares, and checkSession tests against them. Each
 * instance operation is a default that logs an error and throws, so a subclass must override every
 * one it expects to be called.
 */
package com.lanlador.framework.pay.devapi;

import android.util.Log;

import com.lanlador.framework.pay.devapi.trade.TradeRecord;

public abstract class DeviceApi
{
  private static String sessionKey;
  private static boolean sessionEnabled;
  
  public static final void setSession(boolean enabled, String key)
  {
    sessionEnabled = enabled;
    sessionKey = key;
  }
  
  /**
   * True only when sessions are enabled and the key equals the stored one; a null key or a
   * disabled session gives false, e.g. setSession(false, "k") then checkSession("k") is false.
   */
  public static final boolean checkSession(String key)
  {
    return (sessionEnabled) && (key != null) && (key.equals(sessionKey));
  }
  
  /**
   * Only logs a warning; unlike the instance defaults, it does not throw.
   */
  public static void warnActivityResult()
  {
    Log.w("IDevApi", "no implements activityResult");
  }
  
  public void adjustDevice()
  {
    Log.e("IDevApi", "no implements devAdjust");
    throw new RuntimeException("no implements devAdjust");
  }
  
  public void closeDevice()
  {
    Log.e("IDevApi", "no implements closeDev");
    throw new RuntimeException("no implements closeDev");
  }
  
  public void connectDevice()
  {
    Log.e("IDevApi", "no implements connectDev");
    throw new RuntimeException("no implements connectDev");
  }
  
  public void enterPin()
  {
    Log.e("IDevApi", "no implements enterPin");
    throw new RuntimeException("no implements enterPin");
  }
  
  public void getKsn()
  {
    Log.e("IDevApi", "no implements getKsn");
    throw new RuntimeException("no implements getKsn");
  }
  
  public boolean isConnected()
  {
    Log.e("IDevApi", "no implements isConnect");
    throw new RuntimeException("no implements isConnect");
  }
  
  public void openDevice()
  {
    Log.e("IDevApi", "no implements openDev");
    throw new RuntimeException("no implements openDev");
  }
  
  public void printBill(TradeRecord record)
  {
    Log.e("IDevApi", "no implements printBill");
    throw new RuntimeException("no implements printBill");
  }
  
  public void searchCard()
  {
    Log.e("IDevApi", "no implements searchCard");
    throw new RuntimeException("no implements searchCard");
  }
  
  public void signDevTpk(String tpk, String checkValue)
  {
    Log.e("IDevApi", "no implements signDevTpk");
    throw new RuntimeException("no implements signDevTpk");
  }
}
