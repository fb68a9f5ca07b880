/*
 * Checked exception carrying a download status code, which getCode reads back.
 */
package com.landicorp.bluetooth.comm;

/**
 * The failure a download reports: COMM_ERROR_NOT_CONNECTED when the link dropped, else
 * COMM_ERROR_DOWNLOAD_ERROR. The values follow the download's own return codes (-1 error, -2 not
 * connected).
 */
final class CommException extends Exception
{
	static final int COMM_ERROR_DOWNLOAD_ERROR = -1;
	static final int COMM_ERROR_NOT_CONNECTED = -2;

	private final int code;

	CommException(int code)
	{
		// The message repeats the code, for example "download error -2" for a dropped link.
		super("download error " + code);
		this.code = code;
	}

	final int getCode()
	{
		return this.code;
	}
}
