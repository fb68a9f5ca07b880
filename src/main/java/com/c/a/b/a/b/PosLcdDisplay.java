/*
 * Drives the POS LCD over the stored Transport. execute maps a DisplayCommand code to a request
 * object, sends it through a new CommandSender, and returns the parsed result as a string.
 */
package com.c.a.b.a.b;

import com.c.a.b.a.DeviceType;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.Transport;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.c.a.b.b.b.a.NexgoFrame;

/**
 * POS机液晶屏显示
 */
public final class PosLcdDisplay extends DisplayBase {

    public PosLcdDisplay(Transport transport) {
        deviceType = DeviceType.POS_LCD;
        this.name = "DISPLAY";
        this.connection = transport;
    }

    @Override
    public String execute(int operator, String payload) {
        // Each case builds a fresh CommandSender on the same connection, so no sender state
        // carries over between calls.
        switch (operator) {

            case DisplayCommand.CLEAN_SCREEN:
                // Clearing the screen needs no parameters: it sends the raw CMD_A101 packet and
                // parses the reply with BooleanResponse(true).
                return new CommandSender(connection).sendAndParse(new RawPacket(NexgoFrame.CMD_A101), new BooleanResponse(true));
            case DisplayCommand.GET_ATTRIBUTE:
                return new CommandSender(connection).sendAndParse(new AttributeRequest(this));
            case DisplayCommand.SHOW_IMAGE:
                return new CommandSender(connection).sendAndParse(new ImageRequest(this, payload));
            case DisplayCommand.SHOW_QRCODE:
                return new CommandSender(connection).sendAndParse(new QrCodeRequest(this, payload));
            // SHOW_SINGLE_LINE is handled by MultiLineRequest, which sends coordinate-placed
            // TextLines.
            case DisplayCommand.SHOW_SINGLE_LINE:
                return new CommandSender(connection).sendAndParse(new MultiLineRequest(this, payload));
            // SHOW_MULTI_LINE is handled by SingleLineRequest, which sends a list of DisplayLines
            // without coordinates.
            case DisplayCommand.SHOW_MULTI_LINE:
                return new CommandSender(connection).sendAndParse(new SingleLineRequest(this, payload));

        }
        // Reached for any operator outside 1 to 6; the payload is then ignored.
        return null;
    }

}
