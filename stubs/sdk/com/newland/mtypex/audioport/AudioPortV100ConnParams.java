// Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.audioport), not the vendor's code.
package com.newland.mtypex.audioport;

import com.newland.mtype.conn.DeviceConnParams;

public class AudioPortV100ConnParams implements DeviceConnParams {
}
