/*
 * Show-image request. The constructor parses the JSON payload into an ImagePayload,
 * ImageFrameBuilder reads it through the payload field to build the frame, and getParser hands
 * BaseResponse a fixed list of status labels.
 */
package com.c.a.b.a.b;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * 显示图片指令
 */
final class ImageRequest implements CommandSource {

    final PosLcdDisplay display;
    final String[] messages;
    ImagePayload payload;

    public ImageRequest(PosLcdDisplay display, String payload) {
        this.display = display;
        String STATUS_NORMAL = "正常";
        String STATUS_PATH_NOT_EXIST = "坐标不存在";
        String STATUS_HEIGHT_NO_MATCH = "高宽不到";
        String STATUS_FILE_NOT_EXIST = "文件不存在";
        String STATUS_OTHER_ERROR = "其他错误";
        // Six labels in this fixed order: normal, coordinate does not exist, height/width not
        // reached, file does not exist, other error, undefined error. This list is what
        // BaseResponse receives.
        messages = new String[]{
                STATUS_NORMAL,
                STATUS_PATH_NOT_EXIST,
                STATUS_HEIGHT_NO_MATCH,
                STATUS_FILE_NOT_EXIST,
                STATUS_OTHER_ERROR,
                "未定义错误"
        };
        // The parsed payload is only read when the builder's getHeader runs.
        this.payload = new Gson().fromJson(payload, ImagePayload.class);
    }

    @Override
    public Packet getFrame() {
        return new ImageFrameBuilder(this);
    }

    @Override
    public ResponseParser getParser() {
        return new BaseResponse(messages);
    }
}
