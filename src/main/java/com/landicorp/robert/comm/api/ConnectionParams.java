/*
 * Empty interface with no members; AudioJackManager holds a field of this type.
 */
package com.landicorp.robert.comm.api;

public interface ConnectionParams {
}
