/*
 * Turns JSON arguments into a PinPadConfigData once, at construction, and hands it to each
 * PinPadConfigRequest it creates, pairing that packet with a BaseResponse parser.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class PinPadConfigRequestBuilder
	implements CommandSource
{
	final PinPadService owner;
	PinPadConfigData config;

	public PinPadConfigRequestBuilder(PinPadService service, String argumentsJson)
	{
		this.owner = service;
		// Gson throws JsonSyntaxException on malformed JSON, so a bad argument string fails in the
		// constructor before anything is sent.
		this.config = ((PinPadConfigData)new Gson().fromJson(argumentsJson, PinPadConfigData.class));
	}

	@Override
	public final Packet getFrame()
	{
		return new PinPadConfigRequest(this);
	}

	@Override
	public final ResponseParser getParser()
	{
		return new BaseResponse();
	}
}
