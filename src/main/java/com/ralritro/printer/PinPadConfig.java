/*
 * Empty settings holder with no fields, kept by each PinPadExtension.
 */
package com.ralritro.printer;

public final class PinPadConfig
{
}
