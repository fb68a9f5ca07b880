/*
 * Keeps a process-wide registry of peripherals in six maps, one per device family, each keyed by
 * the peripheral's name followed by the decimal hash code of its connection. registerDevices fills
 * the maps: it builds six peripherals on one MPOS device's connection, files each by its device
 * type, then stores the MPOS device itself. getDevicesByType reads one map and filters it by exact
 * device type. removeByHash drops every entry in all six maps whose connection hash matches, so
 * one call clears everything registered for that connection.
 */
package com.c.a.b.cache;

import com.c.a.b.a.DeviceType;
import com.c.a.b.a.Peripheral;
import com.galvevik.sdk.core.device.card.CardReader2;
import com.galvevik.sdk.core.device.card.IcCardHandler;
import com.galvevik.sdk.core.device.card.MagCardReader;
import com.c.a.b.a.a.CashboxBase;
import com.c.a.b.a.a.CashboxDevice;
import com.c.a.b.a.b.DisplayBase;
import com.c.a.b.a.b.PosLcdDisplay;
import com.galvevik.device.command.MposDevice;
import com.ralritro.command.PinPadCommand;
import com.ralritro.command.PinPadService;
import com.ralritro.printer.PinPadExtension;
import com.ralritro.printer.PosPrinterCommand;
import com.pos.sdk.hub.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceCache {
    /**
     * Holds magnetic and IC card readers; getDevicesByType also reads this map for the biometric,
     * speech, barcode, QR code and NFC types, returning only entries whose own type equals the one
     * asked for.
     */
    private HashMap cardDevices = new HashMap();
    private HashMap cashboxDevices = new HashMap();
    private HashMap lcdDevices = new HashMap();
    /**
     * Holds the MPOS devices passed to registerDevices, under the same name-plus-hash key form as
     * the peripheral maps.
     */
    private HashMap mposDevices = new HashMap();
    private HashMap pinpadDevices = new HashMap();
    private HashMap printerDevices = new HashMap();

    /**
     * Only this class can call it; InstanceHolder goes through the package-private constructor
     * below.
     */
    private DeviceCache() {
    }

    /**
     * The byte argument is ignored; it only gives a signature reachable within the package, so
     * InstanceHolder can build the instance while the no-argument constructor stays private.
     */
    DeviceCache(byte b) {
        this();
    }

    /**
     * Returns the instance created when InstanceHolder is first initialized; the JVM runs that
     * initialization once, so every caller shares the same maps.
     */
    public static DeviceCache getInstance() {
        return com.c.a.b.cache.InstanceHolder.instance;
    }

    /**
     * Picks the map for the requested type, then returns a new list of the values whose deviceType
     * equals the argument, so the two LCD types or the two card types share a map but are still
     * told apart. Example: with one POS_LCD and one PAD_LCD registered, asking for PAD_LCD returns
     * a one-element list. An empty map gives an empty list, and changing the returned list does
     * not touch the cache.
     */
    public final List getDevicesByType(DeviceType deviceType) {
        Set entrySet;
        Iterator it;
        List arrayList = new ArrayList();
        switch (deviceType) {
            case POS_LCD:
            case PAD_LCD:
                entrySet = this.lcdDevices.entrySet();
                break;
            case PINPAD:
                entrySet = this.pinpadDevices.entrySet();
                break;
            case POS_PRINTER:
                entrySet = this.printerDevices.entrySet();
                break;
            case CASHBOX:
                entrySet = this.cashboxDevices.entrySet();
                break;
            case MAG_CARD:
            case IC_CARD:
                entrySet = this.cardDevices.entrySet();
                break;
            case FINGERPRINT:
                entrySet = this.cardDevices.entrySet();
                break;
            case IRIS:
                entrySet = this.cardDevices.entrySet();
                break;
            case FACIAL:
                entrySet = this.cardDevices.entrySet();
                break;
            case SPEECH:
                entrySet = this.cardDevices.entrySet();
                break;
            case BARCODE:
                entrySet = this.cardDevices.entrySet();
                break;
            case QRCODE:
                entrySet = this.cardDevices.entrySet();
                break;
            case NFC:
                entrySet = this.cardDevices.entrySet();
                break;
            case MPOS_XGD:
                entrySet = this.mposDevices.entrySet();
                break;
            default:
                entrySet = null;
                break;
        }
        Iterator it2 = entrySet.iterator();
        while (true) {
            it = it2;
            if (!it.hasNext()) {
                break;
            }
            // Every value is cast to Peripheral, so each map must hold only Peripheral instances
            // for this loop to run.
            Peripheral peripheral = (Peripheral) ((Map.Entry) it.next()).getValue();
            if (peripheral.deviceType.equals(deviceType)) {
                arrayList.add(peripheral);
            }
            it2 = it;
        }
        return arrayList;
    }

    /**
     * Removes, from each of the six maps, every entry whose connection hashCode equals i; a value
     * matching nothing leaves the maps unchanged. Each map is handled in two passes: matching keys
     * are gathered first and removed only after the scan, because removing from a HashMap while
     * iterating its entry set throws ConcurrentModificationException.
     */
    public final void removeByHash(int i) {
        Set<Map.Entry> entrySet = this.cardDevices.entrySet();
        List<String> arrayList = new ArrayList<String>();
        for (Map.Entry entry2 : entrySet) {
            Peripheral peripheral = (Peripheral) entry2.getValue();
            String str = (String) entry2.getKey();
            // Matching compares hash codes only, not connection identity.
            if (peripheral.connection.hashCode() == i) {
                arrayList.add(str);
            }
        }
        for (String str2 : arrayList) {
            if (this.cardDevices.containsKey(str2)) {
                this.cardDevices.remove(str2);
            }
        }
        Set<Map.Entry> entrySet2 = this.pinpadDevices.entrySet();
        List<String> arrayList2 = new ArrayList<String>();
        for (Map.Entry entry3 : entrySet2) {
            Peripheral peripheral2 = (Peripheral) entry3.getValue();
            String str3 = (String) entry3.getKey();
            if (peripheral2.connection.hashCode() == i) {
                arrayList2.add(str3);
            }
        }
        for (String str4 : arrayList2) {
            if (this.pinpadDevices.containsKey(str4)) {
                this.pinpadDevices.remove(str4);
            }
        }
        Set<Map.Entry> entrySet3 = this.lcdDevices.entrySet();
        List<String> arrayList3 = new ArrayList<String>();
        for (Map.Entry entry4 : entrySet3) {
            Peripheral peripheral3 = (Peripheral) entry4.getValue();
            String str5 = (String) entry4.getKey();
            if (peripheral3.connection.hashCode() == i) {
                arrayList3.add(str5);
            }
        }
        for (String str6 : arrayList3) {
            if (this.lcdDevices.containsKey(str6)) {
                this.lcdDevices.remove(str6);
            }
        }
        Set<Map.Entry> entrySet4 = this.printerDevices.entrySet();
        List<String> arrayList4 = new ArrayList<String>();
        for (Map.Entry entry5 : entrySet4) {
            Peripheral peripheral4 = (Peripheral) entry5.getValue();
            String str7 = (String) entry5.getKey();
            if (peripheral4.connection.hashCode() == i) {
                arrayList4.add(str7);
            }
        }
        for (String str8 : arrayList4) {
            if (this.printerDevices.containsKey(str8)) {
                this.printerDevices.remove(str8);
            }
        }
        // The MPOS device is stored under its own connection's hash, so it leaves together with
        // the peripherals built on that connection.
        Set<Map.Entry> entrySet5 = this.mposDevices.entrySet();
        List<String> arrayList5 = new ArrayList<String>();
        for (Map.Entry entry6 : entrySet5) {
            Peripheral peripheral5 = (Peripheral) entry6.getValue();
            String str9 = (String) entry6.getKey();
            if (peripheral5.connection.hashCode() == i) {
                arrayList5.add(str9);
            }
        }
        for (String str10 : arrayList5) {
            if (this.mposDevices.containsKey(str10)) {
                this.mposDevices.remove(str10);
            }
        }
        Set<Map.Entry> entrySet6 = this.cashboxDevices.entrySet();
        List<String> arrayList6 = new ArrayList<String>();
        for (Map.Entry entry7 : entrySet6) {
            Peripheral peripheral6 = (Peripheral) entry7.getValue();
            String str11 = (String) entry7.getKey();
            if (peripheral6.connection.hashCode() == i) {
                arrayList6.add(str11);
            }
        }
        for (String str12 : arrayList6) {
            if (this.cashboxDevices.containsKey(str12)) {
                this.cashboxDevices.remove(str12);
            }
        }
    }

    /**
     * Creates a PIN pad, printer, display, magnetic card reader, IC card handler and cashbox, all
     * sharing the given device's connection, stores each in the map for its type, and finally
     * stores the device itself. If a repeat call yields the same names and connection hash, the
     * keys repeat and each put replaces the earlier entry rather than adding a second one.
     */
    public final void registerDevices(MposDevice xgdMposDevice) {
        List<Peripheral> arrayList = new ArrayList<Peripheral>();
        List<String> arrayList2 = new ArrayList<String>();
        arrayList2.add("PIN");
        arrayList2.add("Printer");
        arrayList2.add("Display");
        arrayList2.add("MagCard");
        arrayList2.add("ICCard");
        arrayList2.add("Cashbox");
        for (String str : arrayList2) {
            if (str.equals("PIN")) {
                arrayList.add(new PinPadService(xgdMposDevice.connection));
            } else if (str.equals("Printer")) {
                arrayList.add(new PosPrinterCommand(xgdMposDevice.connection));
            } else if (str.equals("Display")) {
                arrayList.add(new PosLcdDisplay(xgdMposDevice.connection));
            } else if (str.equals("MagCard")) {
                Logger2.info("MPosNexgo", "vdev_list add MagCard");
                arrayList.add(new MagCardReader(xgdMposDevice.connection));
            } else if (str.equals("ICCard")) {
                arrayList.add(new IcCardHandler(xgdMposDevice.connection));
            } else if (str.equals("Cashbox")) {
                arrayList.add(new CashboxDevice(xgdMposDevice.connection));
            }
        }
        // Devices are keyed by name plus the hash of their connection
        for (Peripheral peripheral : arrayList) {
            // A peripheral whose type matches no case is built but not stored, as the switch has
            // no default. For a device named N on a connection with hash code 12345 the key is N
            // followed by 12345, and removeByHash(12345) later finds it through the connection
            // rather than the key.
            switch (peripheral.deviceType) {
                case POS_LCD:
                case PAD_LCD:
                    this.lcdDevices.put(peripheral.name + peripheral.connection.hashCode(), (DisplayBase) peripheral);
                    break;
                case PINPAD:
                    this.pinpadDevices.put(peripheral.name + peripheral.connection.hashCode(), (PinPadCommand) peripheral);
                    break;
                case POS_PRINTER:
                    this.printerDevices.put(peripheral.name + peripheral.connection.hashCode(), (PinPadExtension) peripheral);
                    break;
                case CASHBOX:
                    this.cashboxDevices.put(peripheral.name + peripheral.connection.hashCode(), (CashboxBase) peripheral);
                    break;
                case MAG_CARD:
                    this.cardDevices.put(peripheral.name + peripheral.connection.hashCode(), (CardReader2) peripheral);
                    break;
                case IC_CARD:
                    this.cardDevices.put(peripheral.name + peripheral.connection.hashCode(), (CardReader2) peripheral);
                    break;
            }
        }
        // Stored after the peripherals with the same key form, so removeByHash on this
        // connection's hash clears it along with them.
        this.mposDevices.put(xgdMposDevice.name + xgdMposDevice.connection.hashCode(), xgdMposDevice);
    }
}
