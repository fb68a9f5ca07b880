/*
 * Rebuilds a DeviceInfo from a Parcel by reading type, name and address in that order, which must
 * match the order in which they were written.
 */
package com.landicorp.robert.comm.api;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceInfoCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        DeviceInfo deviceinfo = new DeviceInfo();
        deviceinfo.setType((ConnectionType) parcel.readSerializable());
        deviceinfo.setName(parcel.readString());
        deviceinfo.setAddress(parcel.readString());
        return deviceinfo;
    }

    public final Object[] newArray(int i) {
        return new DeviceInfo[i];
    }

}
