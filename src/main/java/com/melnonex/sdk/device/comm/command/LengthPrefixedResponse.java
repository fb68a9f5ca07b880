/*
 * Adds a length-prefixed payload after the status byte read by BaseResponse. Status, text, length,
 * payload and headerSize all appear in the JSON.
 */
package com.melnonex.sdk.device.comm.command;

import android.util.Log;

import com.pos.sdk.hub.util.HexFormatter;

public final class LengthPrefixedResponse extends BaseResponse {
    private int length;
    private byte[] payload;
    private int headerSize=2;

    public LengthPrefixedResponse() {
    }

    public LengthPrefixedResponse(String[] statusMap) {
        super(statusMap);
    }

    @Override
    public final void parseHeader(byte[] data) {
        super.parseHeader(data);
        Log.e("test",""+headerSize);
        // With a one-byte length, data[1] is the length and the payload starts at index 2.
        if(headerSize==1){
            if (data.length >= 2) {
                byte header=0;
                length = HexFormatter.bytesToInt(header, data[1]);
                Log.i("test","length:"+length);
                if (length > 0) {
                    length = Math.min(length, data.length - 2);
                    payload = new byte[length];
                    System.arraycopy(data, 2, payload, 0, length);
                }
            }
        }
        else{
            // The default two-byte length sits at indexes 1 and 2, and the payload starts at index
            // 3. It is clamped to what arrived: six bytes declaring 5 keep 3.
            if (data.length >= 3) {
                length = HexFormatter.bytesToInt(data[1], data[2]);
                Log.i("test","length:"+length);
                if (length > 0) {
                    length = Math.min(length, data.length - 3);
                    payload = new byte[length];
                    System.arraycopy(data, 3, payload, 0, length);
                }
            }
        }

    }
}
