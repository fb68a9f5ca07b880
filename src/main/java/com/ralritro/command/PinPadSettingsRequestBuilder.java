/*
 * Parses JSON arguments into a PinPadKeyStatus at construction and pairs a PinPadSettingsRequest
 * over it with a BaseResponse parser.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class PinPadSettingsRequestBuilder
	implements CommandSource
{
	final PinPadService owner;
	PinPadKeyStatus settings;

	public PinPadSettingsRequestBuilder(PinPadService service, String argumentsJson)
	{
		this.owner = service;
		// Gson throws JsonSyntaxException on malformed JSON, so bad arguments fail here before any
		// packet is built; missing keys leave 0.
		this.settings = ((PinPadKeyStatus)new Gson().fromJson(argumentsJson, PinPadKeyStatus.class));
	}

	@Override
	public final Packet getFrame()
	{
		return new PinPadSettingsRequest(this);
	}

	@Override
	public final ResponseParser getParser()
	{
		return new BaseResponse();
	}
}
