/*
 * Reads JSON arguments into an EncryptConfig once and supplies a PinPadTextRequest over it with a
 * LengthPrefixedResponse parser.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.galvevik.device.command.EncryptConfig;

final class PinPadTextRequestBuilder
	implements CommandSource
{
	final PinPadService owner;
	EncryptConfig request;

	public PinPadTextRequestBuilder(PinPadService service, String argumentsJson)
	{
		this.owner = service;

		// Each PinPadTextRequest reads this field when its header is built, so replacing it before
		// sending changes what goes out.
		this.request = ((EncryptConfig)new Gson().fromJson(argumentsJson, EncryptConfig.class));
	}

	@Override
	public final Packet getFrame()
	{
		return new PinPadTextRequest(this);
	}

	@Override
	public final ResponseParser getParser()
	{
		return new LengthPrefixedResponse();
	}
}
