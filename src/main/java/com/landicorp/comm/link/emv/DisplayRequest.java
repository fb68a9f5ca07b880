/*
 * Public mutable fields. tagFF42 is a boxed Byte, so null leaves it out.
 */
package com.landicorp.comm.link.emv;

/**
 * What BasicReader.requestText sends: FF07 text, FF42 option, FF03 text; null parts stay out.
 */
public final class DisplayRequest {
    public String tagFF07;
    public Byte tagFF42;
    public String tagFF03;
}
