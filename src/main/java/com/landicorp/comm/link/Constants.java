/*
 * Declares no fields or methods; the final class body is empty.
 */
package com.landicorp.comm.link;

public final class Constants {
}
