/*
 * Public mutable fields: a tag string, a boxed length byte (null when unset) and text.
 */
package com.landicorp.comm.link.emv;

public final class TlvEntry {
    public String tag;
    public Byte length;
    public String text;
}
