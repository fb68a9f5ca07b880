/*
 * Dispatches pin pad commands over one Transport. The constructor fills the connection, device
 * type and name inherited from Peripheral, and each execute call builds a fresh CommandSender on
 * that connection. Raw-byte calls send a PinPadInitRequest with a PinPadResponse parser. Coded
 * calls pick a builder, a raw packet or a header packet for each code, and builders carry both the
 * packet and its parser.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import com.c.a.b.a.DeviceType;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.Transport;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.HeaderPacket;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.PayloadResponse;
import com.c.a.b.b.b.a.NexgoFrame;

public final class PinPadService extends PinPadCommand
{
	public PinPadService(Transport connection)
	{
		this.connection = connection;
		this.deviceType = DeviceType.PINPAD;
		this.name = "PINPAD";
	}

	@Override
	public final String execute(byte[] arguments)
	{
		PinPadResponse response = new PinPadResponse();

		return new CommandSender(this.connection).sendAndParse(new PinPadInitRequest(this, arguments), response);
	}

	@Override
	public final String execute(int command, String argumentsJson)
	{
		// Stays null for any code without a case, such as 8 (VALUEOFKEYBROADECHO), and that null
		// is what gets returned.
		String response = null;

		switch (command) {
		case PinPadCommandCode.PPDISPTEXT:
			PinPadConfigRequestBuilder textBuilder = new PinPadConfigRequestBuilder(this, argumentsJson);

			response = new CommandSender(this.connection).sendAndParse(textBuilder);

			break;
		case PinPadCommandCode.PPSCRCLR:
			// argumentsJson is ignored here and for code 5.
			BaseResponse screenClearResponse = new BaseResponse();

			response = new CommandSender(this.connection).sendAndParse(new RawPacket(NexgoFrame.CMD_1FDA), screenClearResponse);

			break;
		case PinPadCommandCode.SETSUPPORTPINLEN:
			PinPadKeyRequestBuilder keyRequestBuilder = new PinPadKeyRequestBuilder(this, argumentsJson);

			response = new CommandSender(this.connection).sendAndParse(keyRequestBuilder);

			break;
		case PinPadCommandCode.DESBYTMSKEY:
			// The JSON is read as an EncryptConfig; PinPadTextRequest holds the header layout.
			PinPadTextRequestBuilder builder = new PinPadTextRequestBuilder(this, argumentsJson);
			response = new CommandSender(this.connection).sendAndParse(builder);

			break;
		case PinPadCommandCode.GETEXTERNALPINPADSTATE:
			PayloadResponse pinpadResponse = new PayloadResponse();
			response = new CommandSender(this.connection).sendAndParse(new RawPacket(NexgoFrame.CMD_1FD8), pinpadResponse);

			break;
		case PinPadCommandCode.PPSETEXORIN:
			PinPadSettingsRequestBuilder settingsBuilder = new PinPadSettingsRequestBuilder(this, argumentsJson);

			response = new CommandSender(this.connection).sendAndParse(settingsBuilder);

			break;
		case PinPadCommandCode.KEYBROADECHO:
			// The arguments must be a bare JSON number, so "5" gives 5, which goes into a
			// HeaderPacket with a fixed command constant.
			int echoValue = ((Integer)new Gson().fromJson(argumentsJson, Integer.TYPE)).intValue();

			response = new CommandSender(this.connection).sendAndParse(new HeaderPacket(NexgoFrame.CMD_B1D4, echoValue), new BaseResponse());

			break;
		}

		return response;
	}
}
