/*
 * Holds the request for the original MAC command. It uses the same CryptoParams parsing and
 * message table as the newer MAC request. The only difference is that the frame comes from
 * HeaderFrameA instead of HeaderFrameB.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class CalculationMacRequest implements CommandSource {
	final MposDevice parent;
	private final String[] messages;
	CryptoParams cryptoParams;

	public CalculationMacRequest(MposDevice device, String jsonStr) {
		this.messages = new String[] { "成功生成", "算法不支持", "密钥不存在", "其他错误",
				"未定义错误" };
		this.parent = device;
		cryptoParams = (CryptoParams)new Gson().fromJson(jsonStr, CryptoParams.class);
	}

	@Override
	public final Packet getFrame() {
		// HeaderFrameA receives this request so it can read cryptoParams.
		return new HeaderFrameA(this);
	}

	@Override
	public final ResponseParser getParser() {
		return new FramedResponse(messages);
	}
}
