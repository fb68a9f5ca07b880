/*
 * A Parcelable value for a found device whose setters store values as given. writeToParcel writes
 * only type, name and address, so known and connected are not carried across a parcel and come
 * back false.
 */
package com.landicorp.robert.comm.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device to connect to: its transport, name and address (the Bluetooth MAC; unused for the
 * audio jack). Parcelled as type, name, address, the order DeviceInfoCreator reads.
 */
public final class DeviceInfo implements Parcelable {
    /**
     * The creator rebuilds an instance from a parcel, so any field added to writeToParcel must be
     * read back there at the same position.
     */
    public static final Parcelable.Creator CREATOR = new DeviceInfoCreator();

    private ConnectionType type;
    private String name;
    private String address;
    private boolean known;
    private boolean connected;

    public ConnectionType getType() {
        return type;
    }

    public void setType(ConnectionType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** Found before, in an earlier search. */
    public void setKnown(boolean known) {
        this.known = known;
    }

    /** Connected when found. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors, only a serializable and two
        // strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The type is written first, as a Serializable holding the enum value itself rather than
        // its ordinal.
        parcel.writeSerializable(type);
        parcel.writeString(name);
        parcel.writeString(address);
    }
}
