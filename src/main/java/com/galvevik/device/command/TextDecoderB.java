/*
 * Parses a ReadInfoCommand's reply by handing all bytes to a DeviceSerialInfo and returning that
 * object serialized with Gson as JSON.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class TextDecoderB implements ResponseParser {
   final ReadInfoCommand owner;

   TextDecoderB(ReadInfoCommand command) {
      this.owner = command;
   }

   @Override
   public final String parse(byte[] bytes) {
      return new Gson().toJson(new DeviceSerialInfo(bytes));
   }
}
