/*
 * Marker type that places the USB connector under the DeviceApi contract without adding members.
 */
package com.cylalix.usb.connect;

import com.cylalix.device.api.DeviceApi;

public interface ConnectorApi extends DeviceApi {

}
