// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.pin), not the vendor's code.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, DATAENCRYPT, MAC
}
