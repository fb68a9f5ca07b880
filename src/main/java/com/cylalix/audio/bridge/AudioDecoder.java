package com.cylalix.audio.bridge;

import com.cylalix.device.api.DeviceApi;

/**
 * @see com.cylalix.audio.bridge.AudioDecoderBridge
 **/
public interface AudioDecoder extends DeviceApi {

}
