/*
 * Gson type token for CardResponse, used by MposApi.getPbocInfo; api is only stored.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.galvevik.sdk.core.device.card.CardResponse;

final class CardInfoToken extends TypeToken<CardResponse> {
    final MposApi api;

    CardInfoToken(MposApi api) {
        this.api = api;
    }

}
