/*
 * Gson type token that lets MposApi.getDeviceInfo deserialize replies into DeviceStatusInfo; api
 * is only stored.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.galvevik.device.command.DeviceStatusInfo;

final class DeviceInfoToken extends TypeToken<DeviceStatusInfo> {

    final MposApi api;

    DeviceInfoToken(MposApi api) {
        this.api = api;
    }

}
