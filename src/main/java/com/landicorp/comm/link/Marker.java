/*
 * Empty interface with no supertype; AbstractReader keeps one in marker.
 */
package com.landicorp.comm.link;

public abstract interface Marker {}
