/*
 * A checked exception that is built only with a message and a cause.
 */
package com.lanlador.framework.exception;

/** A gateway call that failed: the network, or a reply that could not be read. */
public class PayException extends Exception {
    public PayException(String message, Throwable cause) {
        super(message, cause);
    }
}
