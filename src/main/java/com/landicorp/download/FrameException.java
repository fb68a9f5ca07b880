/*
 * Checked exception for frame errors that carries an optional message and an error type code
 * stored by setErrorType.
 */
package com.landicorp.download;

public final class FrameException extends Exception {
    private static final long serialVersionUID = -1972772397310692462L;
    @SuppressWarnings("unused")
	private int errorType;
 
    public FrameException() {
        super();
    }

    public FrameException(String message) {
        super(message);
    }
    
    public final void setErrorType(int errorType) {
    	this.errorType = errorType;
	}
}
