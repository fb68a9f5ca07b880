/*
 * Parses JSON arguments into raw key bytes and supplies a PinPadKeyRequest for them together with
 * a BooleanResponse parser.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class PinPadKeyRequestBuilder
  implements CommandSource
{
  final PinPadService owner;
  byte[] keyData;

  public PinPadKeyRequestBuilder(PinPadService service, String argumentsJson)
  {
    this.owner = service;

    // Gson reads byte[] from a JSON array of numbers, so "[1,2,3]" becomes three bytes, while a
    // JSON null leaves keyData null.
    this.keyData = ((byte[])new Gson().fromJson(argumentsJson, byte[].class));
  }

  @Override
  public final Packet getFrame()
  {
    return new PinPadKeyRequest(this);
  }

  @Override
  public final ResponseParser getParser()
  {
    return new BooleanResponse(true);
  }
}
