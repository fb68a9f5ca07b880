/*
 * Plain holder with public mutable string fields plus raw bytes.
 */
package com.landicorp.comm.link.emv;

public final class AppInfo {

    public String aid;

    public String name;

    public String label;

    public String issuer;

    public String version;
    public byte[] raw;
}
