/*
 * Gson type token for LengthParser, used by MposApi.startQpboc before it takes the reply's data
 * bytes.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.melnonex.sdk.device.comm.command.LengthParser;

final class QpbocResultToken extends TypeToken<LengthParser> {

    final MposApi api;

     QpbocResultToken(MposApi api) {
        this.api = api;
    }

}
