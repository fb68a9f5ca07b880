/*
 * Show-QR-code request. The constructor parses the JSON payload into a QrCodePayload for
 * QrCodeFrameBuilder, and getParser gives BaseResponse a fixed list of status labels.
 */
package com.c.a.b.a.b;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * 显示二维码指令
 */
final class QrCodeRequest implements CommandSource {

    final PosLcdDisplay display;
    private final String[] labels;
    QrCodePayload payload;

    public QrCodeRequest(PosLcdDisplay display, String payload) {
        this.display = display;
        // Four labels in this order: normal, coordinate does not exist, other error, undefined
        // error.
        this.labels = new String[]{"正常", "坐标不存在", "其他错误", "未定义错误"};
        this.payload = new Gson().fromJson(payload, QrCodePayload.class);
    }

    @Override
    public Packet getFrame() {
        return new QrCodeFrameBuilder(this);
    }

    @Override
    public ResponseParser getParser() {
        return new BaseResponse(labels);
    }
}
