package com.cylalix.bluetooth.connect;

import com.cylalix.device.api.DeviceApi;

/**
 * 蓝牙连接API
 */
public interface BluetoothApi extends DeviceApi {  
}
