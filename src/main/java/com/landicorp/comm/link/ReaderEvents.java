/*
 * Empty interface with no supertype and no members at all.
 */
package com.landicorp.comm.link;

public abstract interface ReaderEvents {}
