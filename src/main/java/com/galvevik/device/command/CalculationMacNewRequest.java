/*
 * Holds the request for the newer MAC command. The JSON is parsed into CryptoParams, and the frame
 * is built by HeaderFrameB from this object. The reply is parsed by FramedResponse with the
 * five-entry message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class CalculationMacNewRequest
  implements CommandSource
{
  final MposDevice parent;
  private final String[] messages;
  CryptoParams cryptoParams;

  public CalculationMacNewRequest(MposDevice device, String paramJson)
  {
    this.messages = new String[]{"成功生成", "算法不支持", "密钥不存在", "其他错误", "未定义错误"};
    this.parent = device;
    this.cryptoParams = ((CryptoParams)new Gson().fromJson(paramJson, CryptoParams.class));
  }

  @Override
  public final Packet getFrame() {
    // HeaderFrameB receives this request, so it can read cryptoParams when it builds the frame.
    return new HeaderFrameB(this);
  }

  @Override
  public final ResponseParser getParser() {
    return new FramedResponse(this.messages);
  }
}
