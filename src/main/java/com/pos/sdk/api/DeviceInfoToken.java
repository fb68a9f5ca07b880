package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.getDeviceInfo to read a DeviceStatusInfo reply.
 */
final class DeviceInfoToken extends com.b.a.c.a {

    final MposApi api;

    DeviceInfoToken(MposApi api) {
        this.api = api;
    }

}
