// Stand-in for the itron Bluetooth SDK (com.itron.android.bluetooth), not the vendor's code.
package com.itron.android.bluetooth;

public class DeviceInfo {
    public String name;
    public String identifier;
}
