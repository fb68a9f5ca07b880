/*
 * Marker interface with no methods, used as the type of the manager's callback fields.
 */
package com.landicorp.bluetooth.comm;

public abstract interface ConnectionListener
{
}
