/*
 * Connects to the device and runs commands on it. Callers pass a command code from CommandCode and
 * a JSON string to execute. execute picks a request object for that code, sends it over the shared
 * transport through a new CommandSender, and returns the parsed reply as a string. Commands that
 * take no input are built with a zero byte and ignore the JSON. Two serial-port commands build raw
 * packets inline, and an unknown code returns null.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.Transport;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.LengthPrefixedPacket;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.c.a.b.b.b.a.NexgoFrame;
import com.c.a.b.a.DeviceType;

public final class MposDevice extends ProtocolCommand {
   /**
    * Stores the transport in the inherited connection field, which every command sent by execute
    * uses. Also sets the device type and name inherited from Peripheral.
    */
   public MposDevice(Transport port) {
      this.connection = port;
      this.deviceType = DeviceType.MPOS_XGD;
      this.name = "MPOS_XGD";
   }

   @Override
   public final String execute(int commandCode, String jsonData) {
      String result;
      switch(commandCode) {
      case CommandCode.SET_DATETIME:
         result = new CommandSender(this.connection).sendAndParse(new ParamSpec(this, jsonData));
         break;
      case CommandCode.GET_DATETIME:
         // For this and the other parameterless commands, the zero byte is passed in place of JSON
         // input.
         result = new CommandSender(this.connection).sendAndParse(new ReadInfoCommand(this, (byte)0));
         break;
      case CommandCode.RESET_MPOS:
         result = new CommandSender(this.connection).sendAndParse(new ResultTextSpec(this, (byte)0));
         break;
      case CommandCode.DEVICE_INFO:
         result = new CommandSender(this.connection).sendAndParse(new ResetCommand(this, (byte)0));
         break;
      case CommandCode.UPDATE_MASTER_KEY:
         result = new CommandSender(this.connection).sendAndParse(new KeyStatusSpec(this, jsonData));
         break;
      case CommandCode.UPDATE_WORKING_KEY:
         result = new CommandSender(this.connection).sendAndParse(new KeyConfigSpec(this, jsonData));
         break;
      case CommandCode.ENCRYPTION_DECRYPT:
         result = new CommandSender(this.connection).sendAndParse(new EncryptCommand(this, jsonData));
         break;
      case CommandCode.CALCULATION_MAC:
         result = new CommandSender(this.connection).sendAndParse(new CalculationMacRequest(this, jsonData));
         break;
      case CommandCode.CHECK_MAC:
         result = new CommandSender(this.connection).sendAndParse(new VerifyCommand(this, jsonData));
         break;
      case CommandCode.DOWNLOAD_PK_SK:
         result = new CommandSender(this.connection).sendAndParse(new UpdateCommand(this, jsonData));
         break;
      case CommandCode.SET_PK_CERTIFICATE:
         result = new CommandSender(this.connection).sendAndParse(new SignedDataSpec(this, jsonData));
         break;
      case CommandCode.GET_PK_CERTIFICATE:
         result = new CommandSender(this.connection).sendAndParse(new CertVerifyCommand(this, (byte)0));
         break;
      case CommandCode.GET_RECORD_COUNT:
         result = new CommandSender(this.connection).sendAndParse(new PlainCommand(this, (byte)0));
         break;
      case CommandCode.GET_RECORD_EXT:
         result = new CommandSender(this.connection).sendAndParse(new IntParamSpec(this, jsonData));
         break;
      case CommandCode.GET_RECORD:
         result = new CommandSender(this.connection).sendAndParse(new KeyCommand(this, jsonData));
         break;
      case CommandCode.WRITE_RECORD:
         result = new CommandSender(this.connection).sendAndParse(new LogWriteSpec(this, jsonData));
         break;
      case CommandCode.DELETE_RECORD:
         result = new CommandSender(this.connection).sendAndParse(new DeleteCommand(this, jsonData));
         break;
      case CommandCode.BEEP:
         result = new CommandSender(this.connection).sendAndParse(new BeepRequest(this, jsonData));
         break;
      case CommandCode.UPDATE_APP_FIRMWARE:
         result = new CommandSender(this.connection).sendAndParse(new SignedConfigSpec(this, jsonData));
         break;
      case CommandCode.SET_LED:
         result = new CommandSender(this.connection).sendAndParse(new SetLedRequest(this, jsonData));
         break;
      case CommandCode.DOWNLOAD_FILE:
         result = new CommandSender(this.connection).sendAndParse(new RawDataSpec(this, jsonData));
         break;
      case CommandCode.LOADENCRYPTMKEY:
         result = new CommandSender(this.connection).sendAndParse(new ConfigSpec(this, jsonData));
         break;
      case CommandCode.CALCULATION_MAC_NEW:
         result = new CommandSender(this.connection).sendAndParse(new CalculationMacNewRequest(this, jsonData));
         break;
      case CommandCode.SET_TDK:
         result = new CommandSender(this.connection).sendAndParse(new TextCommandSpec(this, jsonData));
         break;
      case CommandCode.GET_TDK:
         result = new CommandSender(this.connection).sendAndParse(new StatusTextSpec(this, (byte)0));
         break;
      case CommandCode.SETBAUDRATE:
         result = new CommandSender(this.connection).sendAndParse(new AlgorithmSpec(this, jsonData));
         break;
      case CommandCode.WRITESERIALPORT: {
         // The JSON must be an array of numbers that Gson can read as byte[]. The bytes go into a
         // length-prefixed CMD_1A02 packet. This case supplies its own BooleanResponse as the
         // parser, so success is always reported as true.
         byte[] data = (byte[])new Gson().fromJson(jsonData, byte[].class);
         result = new CommandSender(this.connection).sendAndParse(new LengthPrefixedPacket(NexgoFrame.CMD_1A02, data), new BooleanResponse(Boolean.valueOf(true)));
         break;
      }
      case CommandCode.READSERIALPORT:
         result = new CommandSender(this.connection).sendAndParse(new IntArraySpec(this, jsonData));
         break;
      case CommandCode.CLEARSERIALPORTBUFFER:
         // Clearing the buffer sends only the bare CMD_1A04 constant, with a true-valued
         // BooleanResponse as the parser.
         result = new CommandSender(this.connection).sendAndParse(new RawPacket(NexgoFrame.CMD_1A04), new BooleanResponse(Boolean.valueOf(true)));
         break;
      default:
         // No request is sent for an unrecognised code, so callers must be ready for a null
         // result.
         result = null;
         break;
      }

      return result;
   }
}
