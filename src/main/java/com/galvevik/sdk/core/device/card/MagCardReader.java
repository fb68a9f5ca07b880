/*
 * Handler for the magnetic card reader: the constructor keeps the transport and labels the device
 * MAG_CARD, getDescription sends an AuthRequestEncoder frame through a CommandSender and returns
 * the CardResponse result, and handle returns null for every action.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.a.DeviceType;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.Transport;

public final class MagCardReader extends CardCommandHandler {
    public MagCardReader(Transport conn) {
        this.connection = conn;
        deviceType = DeviceType.MAG_CARD;
        name = "MAG_CARD";
    }


    @Override
    public final String getDescription() {
        return new CommandSender(connection).sendAndParse(new AuthRequestEncoder(this), new CardResponse());
    }

    @Override
    public final String handle(int action, String payload) {
        return null;
    }

}
